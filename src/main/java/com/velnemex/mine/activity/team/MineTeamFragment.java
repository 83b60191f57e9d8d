/*
 * A paged list for one team tab that never fetches data itself: every load goes through the
 * listener to the activity, which later calls setMoreMode and setInfo on it. setIndex and
 * setOnChangeListener must be called before the fragment initialises, since init and every load
 * use both. Tab 0 loads on init; the other tabs load when selected, until a page-1 result has been
 * applied.
 */
package com.velnemex.mine.activity.team;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnemex.base.BaseFragment;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineTeam;
import com.velnemex.mine.info.InfoMineTeamList;

public class MineTeamFragment extends BaseFragment {

    // 自刷新控件索引
    private int index;
    // 当前的页数
    private int page = 1;
    // 适配器
    private AdapterMineTeam mAdapter;
    // 监听
    private OnMineTeamFragmentChangeListener mListener;
    // 是否加载成功过
    private boolean isSuccess;

    @Override
    protected int getLayoutId() {
        return R.layout.wannoo_fragment_mine_team;
    }

    @Override
    protected void init() {
        initView(inflate);
        // Only the first tab loads itself here; the others wait for setPageChange.
        if (index == 0) refreshData();
    }

    private void refreshData() {
        // Resets to 1 so the scroll check counts from the first page again.
        page = 1;
        initData(page);
    }

    private void initData(final int page) {
        mListener.onDataLoad(this, index, page);
    }

    //----------------------------------------------------------------------------------------------
    // 实例化组件

    private void initView(View inflate) {
        // 刷新
        final SwipeRefreshLayout mSwipe = initSwipe(inflate, R.id.wannoo_mine_team_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                // The spinner is stopped at once, without waiting for the response.
                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView mRecycler = (RecyclerView) inflate.findViewById(R.id.wannoo_mine_team_recycler);
        mAdapter = new AdapterMineTeam(new OnItemListener<InfoMineTeamList>() {
            @Override
            public void click(View v, int position, InfoMineTeamList e) {
                // A position of -1 reloads the current page number instead of opening an item.
                if (-1 == position) {
                    initData(page);

                } else {
                    mListener.onItemClick(v, position, e);
                }
            }
        });
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(manager);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastPosition = manager.findLastVisibleItemPosition();
                // Requests the next page once the last visible position reaches page times
                // PAGE_COUNT. With a page size of 10, seeing position 10 on page 1 sets page to 2
                // and loads it, and the next load then needs position 20.
                if (page * MineTeamHelper.PAGE_COUNT <= lastPosition) {
                    page++;
                    initData(page);
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    //----------------------------------------------------------------------------------------------
    // 初始化

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnChangeListener(OnMineTeamFragmentChangeListener mListener) {
        this.mListener = mListener;
    }

    public void setPageChange() {
        // Refreshes only while no page-1 result has been applied; after that, switching back to
        // the tab keeps its existing list.
        if (!isSuccess) refreshData();
    }

    //----------------------------------------------------------------------------------------------
    // 获取属性值

    public int getIndex() {
        return index;
    }

    //----------------------------------------------------------------------------------------------
    // 设置词条状态

    public void setMoreMode(EnumListMore mode) {
        MineTeamHelper.setMoreMode(mAdapter, mode);
    }

    //----------------------------------------------------------------------------------------------
    // 设置数据

    public void setInfo(InfoMineTeam data, int page) {
        // Only page 1 marks the tab as loaded, so a failed first load leaves it to be retried on
        // the next selection.
        if (1 == page) isSuccess = true;
        MineTeamHelper.setData(mAdapter, data, page);
    }

}
