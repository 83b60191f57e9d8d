/*
 * Shows the order confirmation screen for either a single goods item (goods_id, sku_id and
 * quantity extras) or a set of cart items (cart_ids), and places the order. CreateView reads the
 * extras and wires the buttons, then CreateData posts them to the confirm endpoint and fills the
 * address, goods list and totals from the reply. The reduce and add buttons change the on-screen
 * count and post it to the chg_num endpoint to refresh the totals. The address id stored by
 * initAddress is what the buy button sends to the build endpoint, whose reply opens the payment
 * screen. Returning from the address picker reloads the whole page.
 */
package com.velnemex.mall.UI;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.BaseApplication;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.mall.R;
import com.velnemex.mall.adapter.Buy9580OrderConfirmAdapter;
import com.velnemex.mall.info.InfoChgNum;
import com.velnemex.mall.info.InfoOrderBuild;
import com.velnemex.mall.info.InfoOrderConfirm;
import com.velnemex.mall.info.InfoOrderConfirmAddressBean;

import java.util.List;

/**
 * 结算
 */

public class OrderConfirmActivity extends BaseActivity {

    private TextView buy9580Num;
    /**
     * Looked up in initAddress rather than CreateView, so these two stay null until the first
     * confirm reply arrives.
     */
    private TextView buy9580UserName;
    private TextView buy9580Address;
    private TextView buy9580Phone;
    private TextView buy9580Quantity;
    private RecyclerView buy9580Goods;
    private TextView buy9580Amount;
    private TextView buy9580Price;
    private TextView buy9580Fare;
    private EditText buy9580Remark;
    //商品ID
    private String goods_id;
    //数量
    private String quantity;
    //sku_id
    private String sku_id;
    //购物车ID
    private String cart_ids;
    //地址ID
    private String usad_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_order_confirm);
        // CreateView must run first because it reads the intent extras that CreateData posts to
        // the server.
        CreateView();
        CreateData();
    }

    private void CreateView() {
        Intent intent = getIntent();
        goods_id = intent.getStringExtra("goods_id");
        quantity = intent.getStringExtra("quantity");
        sku_id = intent.getStringExtra("sku_id");
        cart_ids = intent.getStringExtra("cart_ids");
        buy9580Remark = (EditText) findViewById(R.id.buy9580_remark);
        buy9580Phone = (TextView) findViewById(R.id.buy9580_phone);
        buy9580Quantity = (TextView) findViewById(R.id.buy9580_quantity);
        buy9580Goods = (RecyclerView) findViewById(R.id.buy9580_goods);
        buy9580Amount = (TextView) findViewById(R.id.buy9580_amount);
        buy9580Price = (TextView) findViewById(R.id.buy9580_price);
        buy9580Fare = (TextView) findViewById(R.id.buy9580_fare);
        buy9580Num = (TextView) findViewById(R.id.buy9580_num);
        // Starts from the quantity passed in; when that extra is absent getStringExtra gives null
        // and the text is empty.
        buy9580Num.setText(quantity);

        // With no quantity extra, as in a checkout driven by cart_ids, the count editor is hidden,
        // so the reduce and add buttons, which parse this text as a number, cannot be reached.
        if (TextUtils.isEmpty(quantity)) {
            this.findViewById(R.id.buy9580_edit_num).setVisibility(View.GONE);
        }

        this.findViewById(R.id.buy9580_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer intNum = Integer.valueOf(buy9580Num.getText().toString());
                // The count never goes below 1: from 1 it stays at 1 and a toast says the minimum
                // is reached, while 3 becomes 2. The totals are requested again in both cases.
                if (intNum <= 1) {
                    intNum = 1;
                    buy9580Num.setText(intNum + "");
                    ToolsToast.showLongToast("当前已经时最小购买数量");
                } else {
                    intNum = --intNum;
                    buy9580Num.setText(intNum + "");
                }
                initOrderChgNum();
            }
        });

        this.findViewById(R.id.buy9580_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer intNum = Integer.valueOf(buy9580Num.getText().toString());
                // For example 4 becomes 5, then chg_num recomputes the totals for 5.
                intNum = ++intNum;
                buy9580Num.setText(intNum + "");
                initOrderChgNum();
            }
        });

        this.findViewById(R.id.buy9580_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initOrderBuild();
            }
        });

    }

    // 订单确认并验证
    private void initOrderBuild() {
        // Sends only the chosen address id and the remark; usad_id is filled by initAddress and is
        // not set while the confirm reply reports no saved address ("0").
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("usad_id", usad_id);
        httpMap.put("remark", buy9580Remark.getText().toString());
        ToolsHttp.post(this, "https://oem.shop.example/Api/order/build", httpMap, new HttpCallback<InfoOrderBuild>() {
            @Override
            public void onSuccess(int code, String msg, InfoOrderBuild data) {
                Intent intent = new Intent();
                // The payment screen is started by class name within this application id, so this
                // module needs no compile-time reference to it; it receives the order name, amount
                // and order number from the build reply.
                intent.setClassName(Tools.getApplicationId(), "com.callalio.pay.UI.Buy9580PayDialog");
                intent.putExtra("order_name", data.getOrder_name());
                intent.putExtra("pay_amount", data.getPay_amount());
                intent.putExtra("order_sn", data.getOrder_sn());
                startActivity(intent);
            }
        });

    }


    //重新请求 总计
    private void initOrderChgNum() {
        // Posts the current on-screen count with goods_id and sku_id; cart_ids is not part of this
        // request.
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("quantity", buy9580Num.getText().toString());
        httpMap.put("goods_id", goods_id);
        httpMap.put("sku_id", sku_id);

        ToolsHttp.post(this, "https://oem.shop.example/Api/order/chg_num", httpMap, new HttpCallback<InfoChgNum>() {
            @Override
            public void onSuccess(int code, String msg, InfoChgNum data) {

                // Overwrites the totals that initText set with the recomputed values; the address
                // and goods list are left as they were.
                buy9580Fare.setText(data.getTotal_fare());
                buy9580Amount.setText(BaseApplication.CURRENCY + data.getTotal_amount());
                buy9580Price.setText("实付" + BaseApplication.CURRENCY + data.getTotal_amount());
                buy9580Quantity.setText("共" + data.getTotal_quantity() + "商品 合计：");
            }
        });

    }

    /**
     * Called from onCreate and again after an address is picked; each successful reply rebuilds
     * the address block, the goods list and the totals.
     */
    private void CreateData() {
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("goods_id", goods_id);
        httpMap.put("quantity", quantity);
        httpMap.put("cart_ids", cart_ids);
        httpMap.put("sku_id", sku_id);
        ToolsHttp.post(OrderConfirmActivity.this, "https://oem.shop.example/Api/order/confirm", httpMap, new HttpCallback<InfoOrderConfirm>() {
            @Override
            public void onSuccess(int code, String msg, InfoOrderConfirm data) {
                initAddress(data);
                initGoods(data);
                initText(data);
            }

            @Override
            public void onError(int code, String msg, Throwable e) {

                // Without the confirm data the page cannot be shown, so a hint dialog carrying the
                // server message closes the activity when its button is clicked.
                ToolsDialog.showHintDialog(context, msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                });
            }
        });
    }

    //初始化价格
    private void initText(InfoOrderConfirm data) {
        buy9580Fare.setText(BaseApplication.CURRENCY + data.getTotal_fare());
        buy9580Amount.setText(BaseApplication.CURRENCY + data.getTotal_amount());
        buy9580Price.setText("实付" + BaseApplication.CURRENCY + data.getTotal_amount());
        buy9580Quantity.setText("共" + data.getTotal_quantity() + "件商品  合计：");
    }

    //初始化商品
    private void initGoods(InfoOrderConfirm data) {
        List<InfoOrderConfirm.GoodsBean> goods = data.getGoods();
        // A new layout manager and adapter are set on every confirm reply, replacing the previous
        // list rather than updating it.
        buy9580Goods.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false; //关闭  recycleView 上下滑动事件
            }
        });
        Buy9580OrderConfirmAdapter buy9580OrderConfirmAdapter = new Buy9580OrderConfirmAdapter(R.layout.include_order_list_detail, goods);
        buy9580Goods.setAdapter(buy9580OrderConfirmAdapter);
    }

    private void initAddress(InfoOrderConfirm data) {
        buy9580UserName = (TextView) findViewById(R.id.buy9580_username);
        buy9580Address = (TextView) findViewById(R.id.buy9580_address);
        final View buy9580SelAddress = findViewById(R.id.buy9580_sel_address);
        View buy9580AddAddress = findViewById(R.id.buy9580_add_address);
        Gson gson = new Gson();
        JsonObject address = data.getAddress();
        // The address arrives as a raw JsonObject and is mapped onto InfoOrderConfirmAddressBean
        // here with Gson.
        InfoOrderConfirmAddressBean infoOrderConfirmAddressBean = gson.fromJson(address, InfoOrderConfirmAddressBean.class);
        //是否设置地址
        if ("0".equals(infoOrderConfirmAddressBean.getUsad_id())) {
            // A usad_id of "0" means no address: only the add-address view shows, and the usad_id
            // field keeps whatever value it had before.
            buy9580SelAddress.setVisibility(View.GONE);
            buy9580AddAddress.setVisibility(View.VISIBLE);
        } else {
            buy9580SelAddress.setVisibility(View.VISIBLE);
            buy9580AddAddress.setVisibility(View.GONE);
            //地址ID
            usad_id = infoOrderConfirmAddressBean.getUsad_id();
            //地址
            buy9580UserName.setText("收货人：" + infoOrderConfirmAddressBean.getUsad_surename());
            buy9580Phone.setText(infoOrderConfirmAddressBean.getUsad_phone());
            // The full address is province, city, prefecture and street joined with no separator.
            buy9580Address.setText(infoOrderConfirmAddressBean.getProvince() + infoOrderConfirmAddressBean.getCity()
                    + infoOrderConfirmAddressBean.getPrefecture() + infoOrderConfirmAddressBean.getUsad_address());
        }
        //跳转
        View.OnClickListener Click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderConfirmActivity.this.context, AddressActivity.class);
                intent.putExtra("Type","OrderConfirm");
                // Both address views open the picker with request code 9938, which
                // onActivityResult checks together with SkipResult.ADDRESS.
                startActivityForResult(intent, 9938);
            }
        };
        buy9580SelAddress.setOnClickListener(Click);
        buy9580AddAddress.setOnClickListener(Click);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as leaving the picker without choosing, leaves the page
        // unchanged.
        if (9938 == requestCode && SkipResult.ADDRESS == resultCode) {
            // The reload posts the original intent extras, but the count edited with the reduce and
            // add buttons in place of the original quantity.
            if (!TextUtils.isEmpty(quantity)) quantity = buy9580Num.getText().toString();
            CreateData();
        }
    }
}
