/*
 * Builds the shopping user's personal center: a row of order-status tabs, a short list of shortcut
 * entries, and a header with avatar, nickname and address. The views and click handlers are set up
 * first, then one request fills the header. Each tab opens the order list at the tab's own index,
 * except the last, which opens the refund screen by class name. Shortcut rows open their screens
 * according to their position in a list built in fixed order.
 */
package com.velnemex.mall.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.mall.R;
import com.velnemex.mall.adapter.Buy9580ContextAdapter;
import com.velnemex.mall.info.InfoMallContext;
import com.velnemex.mall.info.InfoMallContextAddress;

import java.util.ArrayList;

public class MallCenterActivity extends BaseActivity {

    /* 地址 */
    private TextView buy9580Address;
    /* 上方tab */
    private TabLayout buy9580SelTab;
    /* 昵称 */
    private TextView buy9580NickName;
    /* 头像 */
    private ImageView buy9580HeadImage;
    /* 内容列表 */
    private RecyclerView buy9580ContextArray;
    /* 内容列表数据 */
    private ArrayList<InfoMallContext> mallContextArray = new ArrayList<>();

    /**
     * CreateView runs before initData so the header views exist by the time the request callback
     * writes to them.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mall_center);

        CreateView();
        initData();
    }

    private void CreateView() {
        buy9580Address = (TextView) findViewById(R.id.buy9580_address);
        buy9580SelTab = (TabLayout) findViewById(R.id.buy9580_sel_tab);
        buy9580NickName = (TextView) findViewById(R.id.buy9580_nick_name);
        buy9580HeadImage = (ImageView) findViewById(R.id.buy9580_head_image);
        buy9580ContextArray = (RecyclerView) findViewById(R.id.buy9580_context_array);
        // A RecyclerView shows nothing without a layout manager; this one lays the shortcuts out
        // in a vertical list.
        buy9580ContextArray.setLayoutManager(new LinearLayoutManager(this));

        // The order of addTab calls fixes the tab positions 0 to 4 that the listener below relies
        // on.
        buy9580SelTab.addTab(buy9580SelTab.newTab().setText("待付款").setIcon(R.drawable.buy9580_icon_schedule1));
        buy9580SelTab.addTab(buy9580SelTab.newTab().setText("待发货").setIcon(R.drawable.buy9580_icon_schedule2));
        buy9580SelTab.addTab(buy9580SelTab.newTab().setText("待收货").setIcon(R.drawable.buy9580_icon_schedule3));
        buy9580SelTab.addTab(buy9580SelTab.newTab().setText("待评价").setIcon(R.drawable.buy9580_icon_schedule5));
        buy9580SelTab.addTab(buy9580SelTab.newTab().setText("退款/退货").setIcon(R.drawable.buy9580_icon_schedule4));

        buy9580SelTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {

                // Position 4 is the refund tab and is opened by class name under the app's own id;
                // any other position is passed as "Position", e.g. 待收货 sends 2.
                if (tab.getPosition() == 4) {
                    final Intent intent = new Intent();
                    intent.setClassName(Tools.getApplicationId(), "com.callalio.mallcenter.UI.Buy9580RefundIndexActivity");
                    startActivity(intent);
                } else {
                    final Intent intent = new Intent(context, OrderListIndexActivity.class);
                    intent.putExtra("Position", tab.getPosition());
                    startActivity(intent);
                }
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
                // Tapping the tab that is already selected fires only the reselect event, so it
                // repeats the same navigation to let the user open it again.
                if (tab.getPosition() == 4) {
                    final Intent intent = new Intent();
                    intent.setClassName(Tools.getApplicationId(), "com.callalio.mallcenter.UI.Buy9580RefundIndexActivity");
                    startActivity(intent);
                } else {
                    final Intent intent = new Intent(context, OrderListIndexActivity.class);
                    intent.putExtra("Position", tab.getPosition());
                    startActivity(intent);
                }
            }
        });

        // These three entries fill positions 0 to 2 in the click switch below, so reordering them
        // means changing the cases too.
        mallContextArray.add(new InfoMallContext("收货地址", R.drawable.buy9580_icon_address));
        mallContextArray.add(new InfoMallContext("购物车", R.drawable.buy9580_icon_cart));
        mallContextArray.add(new InfoMallContext("我的收藏", R.drawable.buy9580_icon_collection));

        final Buy9580ContextAdapter buy9580ContextAdapter = new Buy9580ContextAdapter(R.layout.item_mall_context_item, mallContextArray);
        // The rows slide in from the right as they first appear.
        buy9580ContextAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        buy9580ContextArray.setAdapter(buy9580ContextAdapter);

        buy9580ContextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(context, AddressActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(context, ShoppingCartActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(context, CollectionIndexActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(context, CollectionIndexActivity.class));
                        break;
                }
            }
        });
    }

    private void initData() {
        // No parameters are sent; only onSuccess is overridden, so a failure goes to
        // HttpCallback's own onError and the header views are left untouched.
        ToolsHttp.post(this, "https://api.shop.example/Api/mall/mallcenter", new HttpCallback<InfoMallContextAddress>() {
            @Override
            public void onSuccess(final int code, final String msg, final InfoMallContextAddress data) {

                // The avatar URL is loaded as a circular image straight into the header view.
                ToolsImage.loaderCircle(context, data.getHeadimgurl(), buy9580HeadImage);
                buy9580NickName.setText(data.getNickname());
                buy9580Address.setText(data.getAddress());
            }
        });
    }

}
