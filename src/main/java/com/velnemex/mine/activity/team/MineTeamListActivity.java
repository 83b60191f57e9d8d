/*
 * Lists team members, optionally filtered by grade and time range, with the same paging scheme as
 * the junior screen. The InfoMineTeamCount passed under EXTRA_GRADE supplies the header (level
 * name, total count, role), and the time code defaults to 1 when it is missing. isModeGrade and
 * isModeTime control both the header behavior and which filters getData adds to the request. The
 * page field is shared between the scroll listener, the refresh handler and the callbacks, which
 * pass it to MineTeamHelper.setData to replace or append.
 */
package com.velnemex.mine.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.velnemex.mine.info.InfoMineTeamCount;
import com.velnemex.mine.info.InfoMineTeamList;

public class MineTeamListActivity extends BaseActivity {

    /**
     * Holds the count record chosen on the statistics screen; its role "-1" means no grade filter.
     */
    private InfoMineTeamCount extraGrade;
    private int extraTime;
    private AdapterMineTeam mAdapter;

    /**
     * One-based page index; 1 means the next response replaces the list.
     */
    private int page = 1;   // 当前页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        extraGrade = intent.getParcelableExtra(MineTeamHelper.EXTRA_GRADE);
        // A missing time extra is treated as cumulative (1), which turns isModeTime off.
        extraTime = intent.getIntExtra(MineTeamHelper.EXTRA_TIME, 1);   // 默认是累计
        // Only the grade record is checked; the layout is inflated only after it passes, so the
        // error path never builds views.
        if (extraGrade == null) {
            showDataErrorMustFinish();
        } else {
            setContentView(R.layout.wannoo_activity_mine_team_list);
            initView();
            getData();
        }
    }

    /**
     * 判断是否是查询指定的等级
     *
     * @return true：查询指定的等级；false：不需要指定等级
     */
    private boolean isModeGrade() {
        // TextUtils.equals is null-tolerant, so a null role is not equal to "-1" and still counts
        // as grade mode.
        return !TextUtils.equals("-1", extraGrade.getRole());
    }

    /**
     * 判断是否不是累计时间
     *
     * @return false：累计；true：非累计
     */
    private boolean isModeTime() {
        // Any code above 1 counts as a time range; getTitleName gives titles only for 2 and 3.
        return extraTime > 1;
    }

    private void initView() {
        setTitleText("会员人数");
        TextView textName = (TextView) findViewById(R.id.wannoo_mine_team_list_name);
        TextView textNumber = (TextView) findViewById(R.id.wannoo_mine_team_list_number);
        // Text later parsed by getColors to choose the badge color.
        String colerIndex;
        if (isModeGrade()) {
            // 指定等级，不能跳转到统计界面
            colerIndex = extraGrade.getRole();
            // With a grade and a time range, the title switches to the daily or monthly heading;
            // with a grade alone it stays the member-count title.
            if (isModeTime()) {
                setTitleText(MineTeamHelper.getTitleName(extraTime));
            }
        } else {
            // 未指定等级，非累计时可以跳转到统计界面
            colerIndex = String.valueOf(extraTime);
            if (isModeTime()) {
                // Only all-grades, non-cumulative mode wires the header button to the count screen
                // and makes the arrow visible. In every other mode the button gets no listener and
                // the arrow keeps its layout visibility.
                findViewById(R.id.wannoo_mine_team_list_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineTeamHelper.toCountActivity(context, extraTime);
                    }
                });
                findViewById(R.id.wannoo_mine_team_list_arrow).setVisibility(View.VISIBLE);
            }
        }
        // getColors wraps the index modulo the color count and falls back to the first color for
        // text that is not a number.
        findViewById(R.id.wannoo_mine_team_list_image).setBackgroundColor(MineTeamHelper.getColors(colerIndex));
        textName.setText(extraGrade.getLevel_name());
        textNumber.setText(extraGrade.getTotal_count() + "人");

        // A pull resets to page 1 and refetches; the spinner is cleared at once, without waiting
        // for the reply.
        final SwipeRefreshLayout mSwipe = initSwipe(R.id.wannoo_mine_team_list_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
                mSwipe.setRefreshing(false);
            }
        });

        mAdapter = new AdapterMineTeam(new OnItemListener<InfoMineTeamList>() {
            @Override
            public void click(View v, int position, InfoMineTeamList e) {
                // Position -1 reloads the current page (footer retry or load-more); other
                // positions open that member's details.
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
                // Requests the next page once the last visible position reaches page × 10. For
                // example, position 10 on page 1 fetches page 2.
                if (page * MineTeamHelper.PAGE_COUNT <= lastPosition) {
                    page++;
                    getData();
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    private void getData() {
        ToolsHttpMap map = new ToolsHttpMap();
        // type 0 is always sent. timetype and role are added only when their filters apply, so a
        // cumulative all-grades request carries just type and page.
        map.put("type", 0);
        if (isModeTime()) {
            map.put("timetype", extraTime);
        }
        if (isModeGrade()) {
            map.put("role", extraGrade.getRole());
        }
        map.put("page", page);
        ToolsHttp.post(context, "https://oem.shop.example/Api/user/team", map, new HttpCallback<InfoMineTeam>() {
            @Override
            public void onStart(Request<InfoBase<InfoMineTeam>, ? extends Request> request) {
                super.onStart(request);
                // The footer LOADING state applies only to pages after the first, which have a
                // footer already showing.
                if (1 != page) {
                    MineTeamHelper.setMoreMode(mAdapter, EnumListMore.LOADING);
                }
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                super.onError(code, msg, e);
                // ERROR lets a footer tap retry the same page, since page is left unchanged.
                MineTeamHelper.setMoreMode(mAdapter, EnumListMore.ERROR);
            }

            @Override
            public void onSuccess(int code, String msg, InfoMineTeam data) {
                // setData uses page to choose between replacing and appending and to set the next
                // footer state.
                MineTeamHelper.setData(mAdapter, data, page);
            }
        }, 1 == page);
    }

}
