/*
 * Lets the user collect up to ten interior photos in a three-column grid and submit their ids
 * together. The last grid item is always a placeholder tile, added first, that opens the uploader.
 * Each uploaded image is inserted at the front, so the placeholder stays last. Submission joins
 * the ids of every item except that last one and posts them. On success the screen returns
 * SkipResult.CUSTOMER_INTERIOR and closes.
 */
package com.callalio.customer.UI;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.callalio.customer.Info.InfoInterior;
import com.callalio.customer.R;
import com.callalio.customer.adapter.Buy9580InteriorAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoUpload;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.statusbar.StatusbarColorUtils;
import com.velnemex.base.user.upload.WannooUploadHelper;

import java.util.ArrayList;

/**
 * 店内景照
 */

public class CustomerInteriorActivity extends BaseActivity {

    private RecyclerView buy9580Interior;
    /**
     * Invariant: the final element is the placeholder tile built from a drawable. The adapter is
     * given this same list, so changes here appear after notifyDataSetChanged.
     */
    private ArrayList<InfoInterior> interiorArray = new ArrayList<>();
    private Buy9580InteriorAdapter buy9580InteriorAdapter;

    private InfoUpload infoUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_activity_interior);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.parseColor("#0d2034"));
            StatusbarColorUtils.setBarDark(this, false);
        }
        initView();
    }

    private void initView() {
        interiorArray.add(new InfoInterior(R.drawable.buy9580_icon_code_photo));
        buy9580Interior = findViewById(R.id.buy9580_interior);
        // The override stops the grid from scrolling vertically on its own.
        buy9580Interior.setLayoutManager(new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        buy9580InteriorAdapter = new Buy9580InteriorAdapter(R.layout.item_interior, interiorArray);
        buy9580Interior.setAdapter(buy9580InteriorAdapter);
        buy9580InteriorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The size counts the placeholder, so the limit is hit at eleven items, which is
                // ten photos. From then on, tapping any tile only shows the toast.
                if (adapter.getData().size() > 10) {
                    ToolsToast.showLongToast("最多上传10张内景照。。。");
                } else if (adapter.getData().size() - 1 == position) {
                    WannooUploadHelper.toUpload(CustomerInteriorActivity.this);
                }
            }
        });

        findViewById(R.id.buy9580_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCustomerImg();
            }
        });
    }

    private void initCustomerImg() {
        StringBuffer interiorID = new StringBuffer();
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("type", 2);
        // Stops one short of the end to skip the placeholder. Each id is followed by a comma, so
        // ids 7 and 9, newest first, give "7,9,", and with no photos the string is empty.
        for (int index = 0; index < interiorArray.size() - 1; index++) {
            interiorID.append(interiorArray.get(index).getInteriorImageID() + ",");
        }
        httpMap.put("img", interiorID.toString());
        ToolsHttp.post(context, "https://api.market.example/Api/customer/imgs", httpMap, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ToolsToast.showLongToast("内景照上传成功");
                setResult(SkipResult.CUSTOMER_INTERIOR);
                finish();
            }

            @Override
            public void onError(int code, String msg, Throwable error) {
                super.onError(code, msg, error);
                if (401001 == code) {
                    ToolsToast.showLongToast(msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x12f && resultCode == SkipResult.SUCCESS) {
            infoUpload = data.getParcelableExtra("wannooData");
            // Inserting at index 0 keeps the placeholder last and puts the newest photo first.
            interiorArray.add(0, new InfoInterior(infoUpload.getImage_url(), infoUpload.getImage_id()));
            buy9580InteriorAdapter.notifyDataSetChanged();
        }
    }
}
