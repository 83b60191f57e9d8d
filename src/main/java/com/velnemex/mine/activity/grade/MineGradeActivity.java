/*
 * Lists the member's grade information from the server and sends taps on its rows to web pages or
 * to other screens. Data loads once on creation and again whenever a started screen reports
 * success through SkipResult, so a finished upgrade refreshes the list.
 */
package com.velnemex.mine.activity.grade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.velnemex.base.BaseRecyclerActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.web.WebHelper;
import com.velnemex.mine.activity.generalize.MineGeneralizeActivity;
import com.velnemex.mine.adapter.AdapterMineGrade;
import com.velnemex.mine.info.InfoMineGrade;

/**
 * 名称：等级-首页
 */
public class MineGradeActivity extends BaseRecyclerActivity {

    private AdapterMineGrade mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    private void initData() {
        ToolsHttp.post(context, "https://app.example/Api/user/level",
                new HttpCallback<InfoMineGrade>() {
            @Override
            public void onSuccess(int code, String msg, InfoMineGrade data) {
                // A null response keeps whatever the adapter already shows.
                if (data != null) {
                    mAdapter.setData(data);
                }
            }
        });
    }

    private void initView() {
        setTitleText("会员等级");
        // Pull-to-refresh is turned off, so a reload happens only through onActivityResult.
        mSwipe.setEnabled(false);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterMineGrade(new AdapterMineGrade.OnGradeClickListener() {
            @Override
            public void onWebClick(int itemViewType, int index, String url) {
                WebHelper.toWeb(context, url);
            }

            @Override
            public void onOtherClick(int itemViewType, int index, String url) {
                // Row type 1 with index 1 opens the upgrade screen for a result and passes it the
                // url; other indexes of type 1 open the promotion screen, type 2 opens the friends
                // list, and other types do nothing.
                if (1 == itemViewType) {
                    if (1 == index) {
                        Intent intent = new Intent(context, MineGradeUpgradeActivity.class);
                        intent.putExtra("wannooData", url);

                        startActivityForResult(intent, 299);
                    } else {
                        startActivity(new Intent(context, MineGeneralizeActivity.class));
                    }
                } else if (2 == itemViewType) {
                    startActivity(new Intent(context, MineGradeFriendsActivity.class));
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so a success result from any screen started for a
        // result, not only request 299, triggers a reload.
        if (SkipResult.isSuccess(resultCode)) {
            initData();
        }
    }

}
