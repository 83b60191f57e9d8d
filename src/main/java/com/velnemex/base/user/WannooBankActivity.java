/*
 * Bank picker: it posts to the bank list endpoint, shows each bank's name in a clickable list, and
 * on a tap returns the chosen InfoBank to the caller and closes.
 */
package com.velnemex.base.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.R;
import com.velnemex.base.adapter.AdapterTextClick;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoBank;
import com.velnemex.base.tools.skip.SkipResult;

import java.util.List;

public class WannooBankActivity extends BaseActivity {

    private AdapterTextClick<InfoBank> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_bank);

        initView();
        initData();
    }

    private void initData() {
        String url = "https://oem.mall.example/Api/bank/bank_list";
        ToolsHttp.post(context, url, new HttpCallback<List<InfoBank>>() {
            @Override
            public void onSuccess(int code, String msg, List<InfoBank> data) {
                // The adapter gets the list only when the request succeeds; until then the list is
                // empty.
                mAdapter.setData(data);
            }
        });
    }

    private void initView() {
        setTitleText("银行选择");

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_bank_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterTextClick<>(new AdapterTextClick.OnTextItemListener<InfoBank>() {
            @Override
            public void setText(TextView text, InfoBank e) {
                text.setText(e.getBank_name());
            }

            @Override
            public void click(View v, int position, InfoBank e) {
                Intent data = new Intent();
                data.putExtra("wannooData", e);
                // SkipResult.SUCCESS (523) is the result code, so callers must test it with
                // SkipResult.isSuccess rather than against RESULT_OK; the bank travels under
                // wannooData.
                setResult(SkipResult.SUCCESS, data);
                finish();
            }
        });
        mRecycler.setAdapter(mAdapter);
    }
}
