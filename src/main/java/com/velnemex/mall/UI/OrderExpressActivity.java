/*
 * Shows the delivery tracking of one order, whose id comes from the OrderId extra. CreateView
 * binds the views and a pull-to-refresh listener, and both the first load and each pull call
 * initOrderExpress, which posts the id to the express endpoint. Its reply fills the tracking
 * number, courier name and delivery state, then hands the tracking entries to the list adapter.
 */
package com.velnemex.mall.UI;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.mall.R;
import com.velnemex.mall.adapter.OrderExpressAdapter;
import com.velnemex.mall.info.InfoOrderExpress;

import java.util.List;

/**
 * 订单物流
 */


public class OrderExpressActivity extends BaseActivity {

    private TextView textNu;
    private TextView textExpressName;
    private TextView textIsCheck;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerOrderExpress;
    private String order_id;
    private OrderExpressAdapter orderExpressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_order_express);
        CreateView();
    }

    private void CreateView() {
        order_id = getIntent().getStringExtra("OrderId");
        // Without an order id there is nothing to query, so a toast is shown and the activity
        // finishes.
        if (TextUtils.isEmpty(order_id)) {
            ToolsToast.showLongToast("订单ID不存在");
            finish();
        }
        textNu = (TextView) findViewById(R.id.text_nu);
        textIsCheck = (TextView) findViewById(R.id.text_ischeck);
        textExpressName = (TextView) findViewById(R.id.text_express_name);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerOrderExpress = (RecyclerView) findViewById(R.id.recycler_order_express);
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.wannoo_theme));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                initOrderExpress();
            }
        });
        initOrderExpress();
    }

    //初始化物流
    private void initOrderExpress() {
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("order_id", order_id);
        ToolsHttp.post(this, "https://oem.shop.example/Api/order/express", httpMap
                , new HttpCallback<InfoOrderExpress>() {

            @Override
            public void onSuccess(int code, String msg, InfoOrderExpress data) {
                textNu.setText(data.getNu());
                // Ends the pull-to-refresh spinner once a reply has arrived.
                swipeRefreshLayout.setRefreshing(false);
                textExpressName.setText(data.getExpress_name());
                // An ischeck of "1" shows the signed-for text in green; any other value, null
                // included, shows the not-signed text in red.
                textIsCheck.setText("1".equals(data.getIscheck()) ? "已签收" : "未签件");
                if ("1".equals(data.getIscheck())) {
                    textIsCheck.setTextColor(getResources().getColor(R.color.wannoo_green));
                } else {
                    textIsCheck.setTextColor(getResources().getColor(R.color.wannoo_red));
                }
                initOrderExpressAdapter(data.getData());
            }
        });


    }

    private void initOrderExpressAdapter(List<InfoOrderExpress.DataBean> dataArray) {
        // The adapter is created on the first reply and reused afterwards, with setNewData
        // swapping in the entries of each refresh.
        if (null == orderExpressAdapter) {
            orderExpressAdapter = new OrderExpressAdapter(R.layout.item_order_express_item, dataArray);
        } else {
            orderExpressAdapter.setNewData(dataArray);
        }
        recyclerOrderExpress.setLayoutManager(new LinearLayoutManager(this));
        orderExpressAdapter.openLoadAnimation(1);
        recyclerOrderExpress.setAdapter(orderExpressAdapter);
    }

}
