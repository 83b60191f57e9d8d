/*
 * Lets a buyer file a refund for one order. The screen fetches the allowed types, reasons and
 * amount ceiling. The user picks a type and a reason in dialog activities, attaches up to five
 * proof photos, and posts the request. onCreate sends the apply request first and then binds the
 * views. The response callback fills the amount fields and wires up the type and reason rows.
 * Dialog and upload results come back through onActivityResult, which updates value, the reason
 * text and the image list that initSubmit reads later.
 */
package com.callalio.mallcenter.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callalio.mallcenter.R;
import com.callalio.mallcenter.adapter.Buy9580RefundImageAdapter;
import com.callalio.mallcenter.info.Buy9580InfoRefundApply;
import com.callalio.mallcenter.info.Buy9580InfoRefundImage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.BaseApplication;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoUpload;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.upload.WannooUploadHelper;

import java.util.ArrayList;

/**
 * @Use   退货申请
 */
public class Buy9580RefundApplyActivity extends BaseActivity {

    /**
     * Refund type code returned by the type dialog. A value of 0 means nothing has been chosen,
     * and initSubmit refuses to send.
     */
    private int value;
    private String order_id;

    private TextView buy9580TextType;
    private TextView buy9580TextReason;
    private EditText buy9580Amount;
    private TextView buy9580Desc;
    private TextView buy9580AmountLimit;

    private RecyclerView buy9580ImageArray;
    private Buy9580RefundImageAdapter buy9580ImageAdapter;
    /**
     * Backing list of the photo grid. Index 0 holds the upload placeholder and uploads are
     * appended after it, so the ids sent are taken from index 1 onward.
     */
    private ArrayList<Buy9580InfoRefundImage> buy9580InfoRefundImages;

    /**
     * Holds the last upload result, which is only read for its image url and id.
     */
    private InfoUpload infoUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.buy9580_activity_refund_apply);

        // initData only starts the request here. Its callback writes to views that initView binds,
        // and it binds the type and reason views itself.
        initData();
        initView();
    }

    private void initView() {

        TextView buy9580Currency = (TextView) findViewById(R.id.buy9580_currency);
        buy9580Currency.setText(BaseApplication.CURRENCY);

        buy9580Desc =  (TextView) findViewById(R.id.buy9580_desc);

        // 退款金额
        buy9580Amount = (EditText) findViewById(R.id.buy9580_amount);

        // 图片数组
        buy9580ImageArray =  (RecyclerView) findViewById(R.id.buy9580_image_array);

        // 退款金额上限
        buy9580AmountLimit =  (TextView) findViewById(R.id.buy9580_refund_amount_limit);

        // 图片集合
        buy9580InfoRefundImages =  new ArrayList<>();

        // 上传凭证图片
        buy9580InfoRefundImages.add(
                new Buy9580InfoRefundImage(R.drawable.buy9580_icon_code_photo)
        );

        // The placeholder built from a drawable resource is added first, so it occupies grid cell
        // 0, the cell that opens the uploader.
        buy9580ImageAdapter = new Buy9580RefundImageAdapter(R.layout.buy9580_item_refund_image,buy9580InfoRefundImages);
        buy9580ImageAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        buy9580ImageAdapter.isFirstOnly(false);
        buy9580ImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The size includes the placeholder, so 6 entries means five photos are already
                // attached. At that point every tap, even one on the placeholder, only shows the
                // limit toast. Below 6, a tap on position 0 starts the upload flow, and a tap on a
                // photo does nothing.
                if (adapter.getData().size() == 6) {
                    ToolsToast.showLongToast("最多上传5张照片");
                }else if (position == 0) {
                    WannooUploadHelper.toUpload(Buy9580RefundApplyActivity.this);
                }
            }
        });

        // Three columns, so the placeholder plus five photos fill two rows.
        buy9580ImageArray.setLayoutManager(new GridLayoutManager(context, 3));
        buy9580ImageArray.setAdapter(buy9580ImageAdapter);

        // 申请退款
        findViewById(R.id.buy9580_refund_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSubmit();
            }
        });
    }

    // 提交后台
    private void initSubmit() {
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("order_id",order_id);
        // The checks run in order and stop at the first failure, each showing its own toast.
        // Nothing is posted unless the type, reason and amount all pass.
        if (value == 0){
            ToolsToast.showLongToast("未选择退款类型");
        }else if ("请选择".equals(buy9580TextReason.getText().toString())){
            ToolsToast.showLongToast("未选择退款原因");
        }else if (TextUtils.isEmpty(buy9580Amount.getText().toString()) || !buy9580Amount.getText().toString().matches(".*\\d.*") || 0.0 == Double.valueOf(buy9580Amount.getText().toString())){
            ToolsToast.showLongToast("未填写退款金额");
        }else {
            // The description is optional and is sent only when its text differs from this
            // literal.
            if (!"选填".equals(buy9580Desc.getText().toString())) {
                httpMap.put("desc",buy9580Desc.getText().toString());
            }
            // Runs only when at least one photo follows the placeholder. Each id is followed by a
            // comma, so ids 7 and 9 become "7,9,".
            if (buy9580InfoRefundImages.size() > 1){
                StringBuffer imageID = new StringBuffer();
                for (Buy9580InfoRefundImage buy9580InfoRefundImage:buy9580InfoRefundImages.subList(1, buy9580InfoRefundImages.size())){
                    imageID.append(buy9580InfoRefundImage.getImageId() +",");
                }
                httpMap.put("images",imageID.toString());
            }
            httpMap.put("type",value);
            httpMap.put("reason",buy9580TextReason.getText().toString());
            httpMap.put("amount",buy9580Amount.getText().toString());

            // On success the server message is shown as a toast and the screen closes.
            ToolsHttp.post(context, "https://oem.mall.example/Api/refund/submit", httpMap, new HttpCallback<Object>() {
                @Override
                public void onSuccess(int code, String msg, Object data) {
                    ToolsToast.showLongToast(msg);
                    finish();
                }
            });
        }
    }

    private void initData() {

        order_id = getIntent().getStringExtra("order_id");

        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("order_id",order_id);
        // The response carries the amount ceiling, the type list and the reason list. The type and
        // reason rows get their click handlers only after it arrives.
        ToolsHttp.post(context, "https://oem.mall.example/Api/refund/apply", httpMap, new HttpCallback<Buy9580InfoRefundApply>() {
            @Override
            public void onSuccess(int code, String msg, Buy9580InfoRefundApply data) {

                initText(data);
                initTypeArray(data.getRefund_types());
                initReasonArray(data.getRefund_reasons());
            }
        });
    }

    // 最大退款额度
    private void initText(Buy9580InfoRefundApply data) {

        buy9580AmountLimit.setText("最多：" + BaseApplication.CURRENCY + data.getRefund_amount_limit());
        // The amount field is prefilled with the ceiling, so a user who leaves it alone asks for
        // the full amount.
        buy9580Amount.setText(data.getRefund_amount_limit());
    }

    // 退款原因
    private void initReasonArray(final ArrayList<Buy9580InfoRefundApply.RefundReasonsBean> reasonsBeanList) {
        buy9580TextReason = (TextView) findViewById(R.id.buy9580_text_reason);
        findViewById(R.id.buy9580_layout_reason).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Buy9580RefundApplyActivity.this,Buy9580RefundReasonDialog.class);
                intent.putParcelableArrayListExtra("reasonArray",reasonsBeanList);
                // Request code 9929 marks the reason dialog's result in onActivityResult. The
                // reason list travels as a parcelable array extra.
                startActivityForResult(intent,9929);
            }
        });
    }

    // 退款类型
    private void initTypeArray(final ArrayList<Buy9580InfoRefundApply.RefundTypesBean> typesBeanList) {
        buy9580TextType = (TextView) findViewById(R.id.buy9580_text_type);
        findViewById(R.id.buy9580_layout_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Buy9580RefundApplyActivity.this,Buy9580RefundTypeDialog.class);
                intent.putParcelableArrayListExtra("typeArray",typesBeanList);
                // Request code 9928 marks the type dialog's result.
                startActivityForResult(intent,9928);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**退款类型*/
        if (9928 == requestCode &&
                SkipResult.REFUND_TYPE == resultCode) {
            // A picked type turns the text to the normal black and stores the dialog's int value.
            // If the extra is missing, value becomes 0, which initSubmit treats as unselected.
            buy9580TextType.setTextColor(getResources().getColor(R.color.wannoo_black_text));
            buy9580TextType.setText(data.getStringExtra("text"));
            value = data.getIntExtra("value", 0);

            /**退款原因*/
        } else if (9929 == requestCode &&
                SkipResult.REFUND_REASON == resultCode) {
            // Only the text is kept for the reason, and initSubmit later sends it as the reason
            // field.
            buy9580TextReason.setTextColor(getResources().getColor(R.color.wannoo_black_text));
            buy9580TextReason.setText(data.getStringExtra("text"));

            /** 上传图片返回*/
        } else if (requestCode == 303 &&
                resultCode == SkipResult.SUCCESS) {

            // 显示到列表
            infoUpload = data.getParcelableExtra("wannooData");
            // The uploaded image is appended after the placeholder, keeping its url for display
            // and its id for submission. notifyDataSetChanged then redraws the whole grid.
            String image_url  = infoUpload.getImage_url();
            String image_id = infoUpload.getImage_id();
            buy9580InfoRefundImages.add(new Buy9580InfoRefundImage(image_url,image_id));
            buy9580ImageAdapter.notifyDataSetChanged();
        }
    }
}
