/*
 * Shows the user's cart and lets rows be picked one at a time or all at once, keeping a running
 * price total, then sends the chosen cart ids on to order confirmation. The first request's result
 * builds the adapter and every listener in initCart. Later pages are appended through the
 * adapter's load-more callback. Row taps and the select-all toggle share allPrice, isChecked and
 * cart_ids, so each one adjusts the total and the id map that the other relies on. The checkout
 * button joins the ids in cart_ids into cartID and empties that buffer after starting the next
 * screen.
 */
package com.velnemex.mall.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.BaseApplication;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.mall.R;
import com.velnemex.mall.adapter.Buy9580CartAdapter;
import com.velnemex.mall.info.InfoCart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShoppingCartActivity extends BaseActivity {

    private RecyclerView recyclerCartIndex;
    /**
     * State of the select-all toggle, flipped on each tap of the select-all area.
     */
    private boolean isChecked = false;
    /**
     * Sum of price times quantity over the selected rows; a row tap adds or subtracts that single
     * row's amount.
     */
    private double allPrice = 0.00;
    /**
     * Reused buffer for the comma-joined ids; it is emptied after each checkout so ids do not pile
     * up across taps.
     */
    private StringBuffer cartID = new StringBuffer();
    /**
     * Selected cart ids keyed by adapter position; one position maps to one id, so putting the
     * same position again replaces its entry rather than adding a second one.
     */
    private HashMap<Integer, String> cart_ids = new HashMap<>();
    private Buy9580CartAdapter buy9580CartAdapter;
    /**
     * Starts at 1 and is raised before each load-more request, so the first load-more asks for
     * page 2.
     */
    private int pager = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);

        this.CreateView();
    }

    /*******************************
     * 创建视图
     *******************************/
    private void CreateView() {
        recyclerCartIndex = (RecyclerView) this.findViewById(R.id.buy9580_goods_array);

        this.initCartIndex();
    }

    /*******************************
     * 初始化购物车
     *******************************/
    private void initCartIndex() {
        ToolsHttpMap httpMap = new ToolsHttpMap();
        // The request carries no page parameter; only loadMoreData adds one.
        ToolsHttp.post(this, "https://api.shopmall.example/Api/cart/index", httpMap, new HttpCallback<ArrayList<InfoCart>>() {
            @Override
            public void onSuccess(int code, String msg, final ArrayList<InfoCart> data) {
                // The layout manager, adapter and every listener are created only here, once this
                // response arrives; until then the list has no adapter.
                initCart(data);
            }
        });
    }

    private void initCart(final ArrayList<InfoCart> data) {
        recyclerCartIndex.setLayoutManager(new LinearLayoutManager(this));

        final TextView buy9580AllPrice = this.findViewById(R.id.buy9580_all_price);

        buy9580CartAdapter = new Buy9580CartAdapter(R.layout.item_shopping_cart_item, data);

        buy9580CartAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);

        buy9580CartAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 获取购物车数据
                InfoCart infoCart = buy9580CartAdapter.getData().get(position);
                String cart_id = infoCart.getCart_id();
                DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                boolean select = infoCart.isSelect();
                Double price = infoCart.getPrice();
                // Line amount for this row: a price of 12.50 with quantity 3 gives 37.50, which is
                // added when the row was unselected and subtracted when it was selected.
                Double amount = price * infoCart.getQuantity();
                // select was read before selPosition is called below, so this branch acts on the
                // row's state from before this tap.
                if (select) {
                    allPrice -= amount;
                    buy9580AllPrice.setText(BaseApplication.CURRENCY + decimalFormat.format(allPrice));
                    // The int position autoboxes to an Integer key, so this removes the entry that
                    // the put below made for the same row.
                    cart_ids.remove(position);
                } else {
                    allPrice += amount;
                    buy9580AllPrice.setText(BaseApplication.CURRENCY + decimalFormat.format(allPrice));
                    cart_ids.put(position, cart_id);
                }
                buy9580CartAdapter.selPosition(position);
            }
        });

        // The adapter calls this when the list nears its end; recyclerCartIndex is passed so the
        // adapter is bound to that view.
        buy9580CartAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData(buy9580CartAdapter);
            }
        }, recyclerCartIndex);

        recyclerCartIndex.setAdapter(buy9580CartAdapter);

        final RadioButton buy9580RadioSelAll = this.findViewById(R.id.buy9580_radio_sel_all);
        final TextView buy9580TextSelAll = this.findViewById(R.id.buy9580_text_sel_all);
        this.findViewById(R.id.buy9580_layout_sel_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total is rebuilt from every row and every id is recorded. The toggle then
                // decides whether this total is shown or reset to 0, and whether the ids stay.
                allPrice = 0;
                for (int index = 0; index < data.size(); index++) {
                    InfoCart infoCart = data.get(index);
                    cart_ids.put(index, infoCart.getCart_id());
                    allPrice += infoCart.getPrice() * infoCart.getQuantity();
                }
                isChecked = !isChecked;
                if (!isChecked) cart_ids.clear();
                // Each row's flag is set directly before selAll is called, so later row taps read
                // the new state in their branch.
                for (InfoCart infoCart : buy9580CartAdapter.getData()) {
                    infoCart.setSelect(isChecked);
                }
                buy9580CartAdapter.selAll();
                buy9580RadioSelAll.setChecked(isChecked);
                buy9580TextSelAll.setText(isChecked ? "取消全选" : "全选");
                // The inner assignment zeroes allPrice when deselecting all, so later taps start
                // from 0. Shown with two decimals, as a tap on a row shows it.
                buy9580AllPrice.setText(BaseApplication.CURRENCY + new DecimalFormat("######0.00").format(isChecked ? allPrice : (allPrice = 0.00)));
            }
        });

        this.findViewById(R.id.buy9580_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HashMap iteration order is not tied to position or insertion, so the ids can
                // come out in any order; each is followed by a comma, e.g. ids 7 and 9 give
                // "7,9,".
                for (Map.Entry<Integer, String> entry : cart_ids.entrySet()) {
                    cartID.append(entry.getValue() + ",");
                }
                ToolsToast.showLongToast(cartID.toString());

                Intent intent = new Intent();
                // Opens the confirmation screen by its class name under this app's package id
                // instead of by class reference.
                intent.setClassName(Tools.getApplicationId(), "com.velnemex.mall.UI.OrderConfirmActivity");
                intent.putExtra("cart_ids", cartID.toString());
                startActivity(intent);

                // Empties the buffer for the next checkout; cart_ids and the total are left
                // unchanged.
                cartID.delete(0, cartID.length());
            }
        });
    }

    /*******************************
     * 底部加载更多数据
     *******************************/
    private void loadMoreData(final Buy9580CartAdapter buy9580CartAdapter) {
        // Raised before the request so each load-more asks for the next page; onError lowers it
        // again.
        pager = pager + 1;
        // 接口调用
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("page", "" + pager);
        ToolsHttp.post(context, "https://api.shopmall.example/Api/cart/index", httpMap, new HttpCallback<ArrayList<InfoCart>>() {
            @Override
            public void onSuccess(int code, String msg, ArrayList<InfoCart> data) {
                // A page counts as full at 10 rows. Exactly 10 rows are appended and keep
                // load-more on, 1 to 9 rows are appended and end it, and an empty page only ends
                // it. For example, 10 rows on page 2 reach loadMoreComplete, and 4 rows reach
                // loadMoreEnd.
                if (pager == 1 && data.size() != 10) {
                    buy9580CartAdapter.addData(data);
                    buy9580CartAdapter.loadMoreEnd();
                } else if (data.size() == 10) {
                    buy9580CartAdapter.addData(data);
                    buy9580CartAdapter.loadMoreComplete();
                } else if (data.size() > 0 && data.size() < 10) {
                    buy9580CartAdapter.addData(data);
                    buy9580CartAdapter.loadMoreEnd();
                } else {
                    buy9580CartAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                super.onError(code, msg, e);
                ToolsToast.showLongToast(msg);
                // Puts the adapter's load-more footer into its failed state; a retry asks for the
                // same page again.
                pager = pager - 1;
                buy9580CartAdapter.loadMoreFail();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ToolsToast.showLongToast("123456");
    }
}
