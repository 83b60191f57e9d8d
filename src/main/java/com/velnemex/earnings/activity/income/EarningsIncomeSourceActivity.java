/*
 * Shows the list of income sources: the screen sets up a vertical list, then posts once to the
 * income_source endpoint and hands the returned list to the adapter. Tapping a row opens
 * EarningsIncomeSourceQueryActivity with the tapped item under the "wannooData" extra, which that
 * screen reads back as a Parcelable. initView runs before initData because the reply writes into
 * mAdapter, which initView creates.
 */
package com.velnemex.earnings.activity.income;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.earnings.R;
import com.velnemex.earnings.adapter.AdapterEarningsIncomeSource;
import com.velnemex.earnings.info.InfoEarningsIncomeSource;

import java.util.List;

/**
 * 收入来源
 */
public class EarningsIncomeSourceActivity extends BaseActivity {

    private AdapterEarningsIncomeSource mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_earnings_income_source);

        initView();
        initData();
    }

    private void initData() {
        ToolsHttp.post(context,
                "https://api.shop.example/Api/income/income_source",
                new HttpCallback<List<InfoEarningsIncomeSource>>() {
                    @Override
                    public void onSuccess(
                            int code,
                            String msg,
                            List<InfoEarningsIncomeSource> data) {
                        // A null or empty reply makes the empty hint visible; the list is still
                        // handed to the adapter in every case.
                        if (data == null || data.isEmpty()) {
                            findViewById(R.id.wannoo_earnings_income_source_hint).setVisibility(View.VISIBLE);
                        }
                        mAdapter.setData(data);
                    }
                });

    }

    private void initView() {
        setTitleText("收入来源");

        final RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_earnings_income_source_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        // The adapter reports taps through this listener, which gets the tapped source item along
        // with its position.
        mAdapter = new AdapterEarningsIncomeSource(new OnItemListener<InfoEarningsIncomeSource>() {
            @Override
            public void click(View v, int position, InfoEarningsIncomeSource e) {
                // The key "wannooData" must match the getParcelableExtra key in
                // EarningsIncomeSourceQueryActivity, or that screen ends at once with a data
                // error.
                startActivity(new Intent(context, EarningsIncomeSourceQueryActivity.class)
                        .putExtra("wannooData", e));
            }
        });
        mRecycler.setAdapter(mAdapter);

    }

}
