package com.velnemex.mine.activity.credit;

import android.content.Intent;
import android.os.Bundle;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.mine.info.InfoMineCredit;

import java.util.List;

/**
 * What the card list and the card picker share: their layout and views, the bound cards loaded
 * from the server, and the add screen, after which the cards are loaded again.
 */
public abstract class MineCreditBaseActivity extends BaseActivity {

    private static final int REQUEST_ADD = 191;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        initView();
        initData();
    }

    abstract int setLayoutId();

    abstract void initView();

    abstract void setData(List<InfoMineCredit> data);

    void initData() {
        ToolsHttp.post(context, "https://oem.example/Api/credit/index", new HttpCallback<List<InfoMineCredit>>() {
            @Override
            public void onSuccess(int code, String msg, List<InfoMineCredit> data) {
                setData(data);
            }
        });
    }

    void toAddCredit() {
        startActivityForResult(new Intent(context, MineCreditAddActivity.class), REQUEST_ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_ADD == requestCode && SkipResult.isSuccess(resultCode)) {
            initData();
        }
    }
}
