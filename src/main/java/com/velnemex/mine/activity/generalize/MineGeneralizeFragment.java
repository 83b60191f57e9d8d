/*
 * Shows the promotion screen: a list whose pages are fetched by POST, with page 1 replacing all
 * adapter content and later pages appending list items and updating the footer state. The page
 * field drives both the request parameter and the scroll trigger. Login state is cached in isLogin
 * and compared with Tools.isLogin on resume and whenever the fragment is shown again; it is also
 * set after a successful login result, and any change reloads from page 1. Banner, head and list
 * clicks lead to web pages, the QR code screen, the database screen, sharing or login, with share
 * data built by getShareExtra.
 */
package com.velnemex.mine.activity.generalize;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.request.base.Request;
import com.velnemex.base.BaseFragment;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.base.extra.ExtraWeb;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoBase;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.user.login.WannooLoginHelper;
import com.velnemex.base.user.share.WannooShareExtra;
import com.velnemex.base.user.share.WannooShareHelper;
import com.velnemex.base.user.web.WebHelper;
import com.velnemex.mine.R;
import com.velnemex.mine.adapter.iface.OnMineGeneralizeItemClickListener;
import com.velnemex.mine.info.InfoMineGeneralize;
import com.velnemex.mine.info.InfoMineGeneralizeBanner;
import com.velnemex.mine.info.InfoMineGeneralizeItem;
import com.velnemex.mine.info.InfoMineGeneralizeList;
import com.velnemex.mine.info.InfoMineGeneralizeListShare;

import java.util.List;

public class MineGeneralizeFragment extends BaseFragment {

    private AdapterMineGeneralize mAdapter;
    private int page = 1;
    /**
     * Page size shared by the scroll trigger and the end-of-list check.
     */
    private final int PAGE_COUNT = 10;

    /**
     * Login state as it was when the list was last loaded. It gates sharing and the QR screen, and
     * is compared against Tools.isLogin to detect a change.
     */
    private boolean isLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.wannoo_fragment_mine_generalize;
    }

    @Override
    protected void init() {
        isLogin = Tools.isLogin();
        initView(inflate);
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads from page 1 only when the login state differs from the cached value.
            if (isLogin !=Tools.isLogin()) {
                isLogin = Tools.isLogin();
                refreshData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning from another activity while visible. A hidden fragment is handled by
        // onHiddenChanged instead.
        if (!isHidden()) {
            if (isLogin !=Tools.isLogin()) {
                isLogin = Tools.isLogin();
                refreshData();
            }
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        this.page = 1;
        initData();
    }

    /**
     * 请求数据
     */
    private void initData() {
        //创建请求类
        ToolsHttpMap map = new ToolsHttpMap();
        //设置参数
        map.put("page", page);

        // The last argument is true only for the first request of a list. onStart and onSuccess
        // read the page field, not a copy taken when the request was made.
        ToolsHttp.post(context,
                "https://oem.api.example/Api/user/promotion",
                map, new HttpCallback<InfoMineGeneralize>() {
                    @Override
                    public void onStart(
                            Request<InfoBase<InfoMineGeneralize>, ? extends Request> request) {
                        super.onStart(request);
                        // Page 1 leaves the footer alone; later pages show LOADING in the footer.
                        if (1 != page) {
                            mAdapter.setMoreMode(EnumListMore.LOADING);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, Throwable e) {
                        super.onError(code, msg, e);
                        // Every error, including one on page 1, puts the footer into ERROR.
                        // Clicking the reload row (-1) repeats initData with the same page.
                        mAdapter.setMoreMode(EnumListMore.ERROR);
                    }

                    // Page 1 passes the whole response to setData and leaves the footer state
                    // unchanged. Later pages append only the list, and fewer than PAGE_COUNT rows
                    // marks the end: for example, 7 rows give NONE.
                    @Override
                    public void onSuccess(int code, String msg, InfoMineGeneralize data) {
                        //判断是否是第一页
                        if (1 == page) {
                            //设置数据
                            mAdapter.setData(data);
                        } else {
                            List<InfoMineGeneralizeList> list = data.getList();//列表
                            mAdapter.addData(list);
                            mAdapter.setMoreMode(
                                    list.size() < PAGE_COUNT ? EnumListMore.NONE : EnumListMore.SUCCEED);
                        }
                    }
                }, 1 == page);
    }

    private void initView(View inflate) {
        //下拉刷新
        final SwipeRefreshLayout mSwipe =
                initSwipe(inflate, R.id.wannoo_mine_generalize_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                mSwipe.setRefreshing(false);
            }
        });

        //列表
        RecyclerView mRecycler =
                (RecyclerView) inflate.findViewById(R.id.wannoo_mine_generalize_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);

        //适配器
        mAdapter = new AdapterMineGeneralize(new OnMineGeneralizeItemClickListener() {
            @Override
            public void onBannerClick(InfoMineGeneralizeBanner banner, int pos) {
                ExtraWeb extra = new ExtraWeb();
                extra.setUrl(banner.getUrl());
                extra.setShare(getShareExtra(banner.getShare()));
                WebHelper.toWeb(context, extra);
            }

            @Override
            public void onHeadClick(InfoMineGeneralizeItem head, int pos) {
                // Head position 3 opens the database screen without a login check. Every other
                // position needs both login and share data.
                if (3 == pos) {
                    startActivity(
                            new Intent(context, MineGeneralizeDatabaseActivity.class));
                } else {
                    InfoMineGeneralizeListShare share = head.getShare();
                    if (isLogin && share != null) {
                        // The clicked head position travels as the "wannooData" extra next to the
                        // share data.
                        Intent intent = new Intent(context, MineGeneralizeQrcodeActivity.class);
                        intent.putExtra("wannooData", pos);
                        intent.putExtra("share", getShareExtra(share));
                        startActivity(intent);
                    } else {
                        // Login is started from the fragment, so its result is delivered to
                        // onActivityResult below.
                        WannooLoginHelper.toLogin(MineGeneralizeFragment.this);
                    }
                }
            }

            @Override
            public void click(View v, int position, InfoMineGeneralizeList e) {
                // -1 is the reload row, -2 the share button, and any other position opens the
                // item's URL.
                if (-1 == position) {//重新加载
                    initData();
                } else if (-2 == position) {//分享
                    toShare(e);
                } else {
                    toWeb(e);
                }
            }

            /**
             * 去分享
             */
            private void toShare(InfoMineGeneralizeList e) {
                InfoMineGeneralizeListShare share = e.getShare();
                if (isLogin && share != null) {
                    WannooShareHelper.toShare(context, getShareExtra(share));
                } else {
                    // Here a missing login or missing share data shows the must-login dialog,
                    // instead of opening login directly as the head click does.
                    WannooLoginHelper.showMustLoginDialog(MineGeneralizeFragment.this);
                }
            }

            /**
             * 去WEB
             */
            private void toWeb(InfoMineGeneralizeList e) {
                ExtraWeb extra = new ExtraWeb();
                extra.setUrl(e.getUrl());
                extra.setShare(getShareExtra(e.getShare()));
                WebHelper.toWeb(context, extra);
            }

        });
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Same paging rule as the database list: with PAGE_COUNT 10, page 2 is requested
                // once position 10 becomes visible.
                if (page * PAGE_COUNT <= lastPosition) {
                    page++;//自增

                    //请求数据
                    initData();
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * Never returns null. When logged out or given no share info, it returns an extra whose only
     * value is the URL "-1", and web pages receive that as well.
     */
    private WannooShareExtra getShareExtra(InfoMineGeneralizeListShare shareInfo) {
        WannooShareExtra shareExtra = new WannooShareExtra();
        if (isLogin && shareInfo != null) {
            shareExtra.setShareUrl(shareInfo.getUrl());
            shareExtra.setShareTitle(shareInfo.getTitle());
            shareExtra.setShareDesc(shareInfo.getDesc());
            shareExtra.setShareThumbImage(shareInfo.getLogo());
        } else {
            shareExtra.setShareUrl("-1");
        }

        return shareExtra;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because isLogin is set here, the onResume check that follows finds no change when
        // Tools.isLogin also reports true, so the reload is not repeated.
        boolean isLoginSuccess = WannooLoginHelper.isLoginSuccess(requestCode, resultCode);

        if (isLoginSuccess) {
            isLogin = true;
            refreshData();
        }
    }
}
