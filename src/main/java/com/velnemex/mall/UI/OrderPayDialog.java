/*
 * Shows a payment-method picker as a full-width panel anchored to the bottom of the screen.
 * onCreate sizes and pins the window, fills a fixed list of three methods, then builds the list
 * view, so the adapter receives a list that already has its rows. Each entry pairs a display
 * label, a string code and an icon resource.
 */
package com.velnemex.mall.UI;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.base.BaseActivity;
import com.velnemex.mall.R;
import com.velnemex.mall.adapter.Buy9580OrderPayAdapter;
import com.velnemex.mall.info.InfoPayList;

import java.util.ArrayList;

public class OrderPayDialog extends BaseActivity {

    private RecyclerView payList;
    /**
     * Holds the rows in display order, and this list is what the adapter is given, so it has to be
     * filled before CreateView runs.
     */
    private ArrayList<InfoPayList> payArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_pay);

        // 设置dialog在屏幕底部
        Window window = this.getWindow();
        // A MATCH_PARENT width with a WRAP_CONTENT height lets the panel span the screen while
        // growing only as tall as its list.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        // CreateData must come first, because CreateView passes payArray to the adapter when it
        // constructs it.
        this.CreateData();
        this.CreateView();
    }

    private void CreateData() {
        // The codes follow display order: the first row carries "1", the second "2" and the third
        // "3".
        payArray.add(new InfoPayList("微信", "1", R.drawable.buy9580_pay_wepay));
        payArray.add(new InfoPayList("支付宝", "2", R.drawable.buy9580_pay_alipay));
        payArray.add(new InfoPayList("银联", "3", R.drawable.buy9580_pay_union));
    }

    private void CreateView() {
        payList = this.findViewById(R.id.buy9580_pay_list);
        payList.setLayoutManager(new LinearLayoutManager(this));

        Buy9580OrderPayAdapter buy9580OrderPayAdapter = new Buy9580OrderPayAdapter(R.layout.buy9580_item_pay, payArray);
        buy9580OrderPayAdapter.openLoadAnimation();
        payList.setAdapter(buy9580OrderPayAdapter);

        buy9580OrderPayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }
}
