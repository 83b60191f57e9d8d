/*
 * Shows the paged list of one member's subordinates. onCreate reads an ExtraMineTeamJunior from
 * the Intent and finishes through showDataErrorMustFinish if it is absent. Otherwise it builds the
 * header, swipe refresh, adapter and scroll listener before fetching page 1. Each fetch posts the
 * user id, time code and current page, and the callbacks hand results to MineTeamHelper, which
 * replaces or appends based on that same page field. Refresh resets page to 1, and scrolling past
 * the loaded rows increments it.
 */
package com.velnemex.mine.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.request.base.Request;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoBase;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineTeam;
import com.velnemex.mine.info.InfoMineTeamList;

/**
 * 下级成员列表界面
 */
public class MineTeamJuniorActivity extends BaseActivity {

    /**
     * Set in onCreate; initView and getData run only when it is non-null.
     */
    private ExtraMineTeamJunior junior;
    private AdapterMineTeam mAdapter;

    private int page = 1;   // 当前页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_team_list);

        Intent intent = getIntent();
        // Same key that MineTeamHelper.toTeamJuniorActivity writes.
        junior = intent.getParcelableExtra("wannooData");
        if (junior == null) {
            showDataErrorMustFinish();
        } else {
            initView();
            // initView must run first, because the request callbacks use mAdapter, which initView
            // creates.
            getData();
        }
    }

    private void getData() {
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("uid", junior.getUserId());
        map.put("timetype", junior.getTime());
        map.put("page", page);
        // The trailing flag passed to post is true only when fetching page 1.
        ToolsHttp.post(context, "https://oem.shop.example/Api/user/subteam", map, new HttpCallback<InfoMineTeam>() {
            @Override
            public void onStart(Request<InfoBase<InfoMineTeam>, ? extends Request> request) {
                super.onStart(request);
                // A first-page load has no footer to update, so LOADING is shown only for later
                // pages.
                if (1 != page) {
                    MineTeamHelper.setMoreMode(mAdapter, EnumListMore.LOADING);
                }
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                super.onError(code, msg, e);
                // After an error the footer shows ERROR. A footer tap (position -1) calls getData
                // again without changing page, so the same page is requested again.
                MineTeamHelper.setMoreMode(mAdapter, EnumListMore.ERROR);
            }

            @Override
            public void onSuccess(int code, String msg, InfoMineTeam data) {
                // setData reads page to choose between replacing the list (page 1) and appending
                // to it.
                MineTeamHelper.setData(mAdapter, data, page);
            }
        }, 1 == page);
    }

    private void initView() {
        setTitleText(junior.getUserName());
        TextView textName = (TextView) findViewById(R.id.wannoo_mine_team_list_name);
        textName.setText(MineTeamHelper.getTitleName(junior.getTime()));
        TextView textNumber = (TextView) findViewById(R.id.wannoo_mine_team_list_number);
        textNumber.setText(junior.getNumber() + "人");

        final SwipeRefreshLayout mSwipe = initSwipe(R.id.wannoo_mine_team_list_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes setData replace the list instead of appending to it.
                page = 1;
                getData();
                // The spinner is dismissed immediately rather than when the response arrives.
                mSwipe.setRefreshing(false);
            }
        });

        mAdapter = new AdapterMineTeam(new OnItemListener<InfoMineTeamList>() {
            @Override
            public void click(View v, int position, InfoMineTeamList e) {
                // Position -1 is handled as the load-more footer; any other position opens that
                // member's details.
                if (-1 == position) {
                    // 加载更多
                    getData();
                } else {
                    // 个人详情
                    MineTeamHelper.toTeamDetailsActivity(context, e);
                }
            }
        });

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_mine_team_list_recycler);
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(manager);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = manager.findLastVisibleItemPosition();
                // Example: on page 1 with 10 rows, reaching position 10 requests page 2. The next
                // request then waits for position 20.
                if (page * MineTeamHelper.PAGE_COUNT <= lastPosition) {
                    page++;
                    getData();
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

}
