/*
 * Lists team counts for one time value taken from the intent extra, which defaults to 1, using a
 * single request with no paging. Tapping a row opens the team list for that time value and row.
 * initView must run before initData, because the callback writes into the adapter created there.
 */
package com.velnemex.mine.activity.team;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.velnemex.base.BaseRecyclerActivity;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.mine.info.InfoMineTeamCount;

import java.util.List;

/**
 * Description: 团队总人数
 * 1:累计
 * 2:今日
 * 3:本月
 * <p/>
 * method
 */
public class MineTeamCountActivity extends BaseRecyclerActivity {

    // 标题名称积累的位置
    private int extraTime;
    // 适配器
    private AdapterMineTeamCount mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extraTime = getIntent().getIntExtra(MineTeamHelper.EXTRA_TIME, 1);
        initView();
        initData();
    }

    private void initData() {
        ToolsHttpMap map = new ToolsHttpMap();
        // The time value is sent as given and no page parameter is added, so all rows arrive in
        // one response.
        map.put("timetype", extraTime);
        ToolsHttp.post(context,
                "https://api.example/Api/user/teamcount",
                map,
                new HttpCallback<List<InfoMineTeamCount>>() {
                    @Override
                    public void onSuccess(int code, String msg, List<InfoMineTeamCount> data) {
                        // The adapter gets the data even when it is null or empty, and only after
                        // that is the empty hint shown.
                        mAdapter.setData(data);
                        if (data == null || data.isEmpty()) {
                            setEmptyHint("当前分类还没有数据");
                        }
                    }
                });
    }

    //----------------------------------------------------------------------------------------------
    // 初始化组件

    private void initView() {
        setTitleText(MineTeamHelper.getTitleName(extraTime));
        // Pull-to-refresh is turned off, so the list loads once per screen.
        mSwipe.setEnabled(false);
        mAdapter = new AdapterMineTeamCount(new OnItemListener<InfoMineTeamCount>() {
            @Override
            public void click(View v, int position, InfoMineTeamCount e) {
                MineTeamHelper.toTeamListActivity(context, extraTime, e);
            }
        });
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(mAdapter);
    }
}
