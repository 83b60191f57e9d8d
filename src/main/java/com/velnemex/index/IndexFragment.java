/*
 * Shows the home page as a two-column list. One request fetches the banners, buttons and content
 * blocks, then a second, paged request appends goods below them. The index reply decides whether
 * goods page 1 is fetched at once or only when the list is scrolled to its more row. After that,
 * each time the more row comes into view, the page counter is advanced and the next page is
 * requested. Taps from the adapter and the top bar arrive here and become activity launches, web
 * opens or retries.
 */
package com.velnemex.index;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.user.search.WannooSearchHelper;
import com.velnemex.base.user.web.WebHelper;
import com.velnemex.index.adapter.OnItemClickListenerIndex;
import com.velnemex.index.adapter.index.AdapterIndex;
import com.velnemex.index.extra.ExtraCommodity;
import com.velnemex.index.info.InfoIndex;
import com.velnemex.index.info.InfoIndexFoot;
import com.velnemex.index.info.InfoIndexRecommend;

import java.util.List;

public class IndexFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.wannoo_fragment_index;
    }

    @Override
    protected void init() {
        // Views and the adapter must exist before initData runs, since its reply writes into
        // mAdapter.
        initView(inflate);
        initData();
    }

    private AdapterIndex mAdapter;

    /**
     * Set by the first index reply. Before it the list holds only the head, title and more rows,
     * whose more row would meet the page 0 threshold and ask for page 1 ahead of the index.
     */
    private boolean isIndexLoaded;

    private void initData() {
        ToolsHttp.post(context, "https://oem.mall.example/Api/Mall/index", new HttpCallback<InfoIndex>() {
            @Override
            public void onSuccess(int code, String msg, InfoIndex data) {
                // setData returns true when there are fewer than three blocks, and goods page 1 is
                // then fetched at once. Otherwise page stays 0 and the scroll listener asks for
                // page 1 once the more row, at block count + 2, comes into view.
                isIndexLoaded = true;
                // 设置资源
                boolean isGetRecommend = mAdapter.setData(data);
                // 是否需要分页
                if (isGetRecommend) {
                    page = 1;
                    getRecommend();
                } else {
                    page = 0;
                }
            }
        });
    }

    /**
     * Goods page last requested; 0 means none yet. It is advanced before the request is sent, so
     * isCanNeedFoot's threshold moves past the current rows and further scrolling cannot repeat
     * the request until that page arrives.
     */
    private int page;

    /**
     * Requests the goods page held in page; the more row shows loading at start and error on
     * failure.
     */
    private void getRecommend() {
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("page", page);
        ToolsHttp.post(context, "https://oem.mall.example/Api/mall/index_goods", map, new HttpCallback<InfoIndexRecommend>() {

            @Override
            public void onStart(Request<InfoBase<InfoIndexRecommend>, ? extends Request> request) {
                super.onStart(request);
                mAdapter.setMoreMode(EnumListMore.LOADING);
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                mAdapter.setMoreMode(EnumListMore.ERROR);
            }

            @Override
            public void onSuccess(int code, String msg, InfoIndexRecommend data) {
                // Page 1 also carries the price display flag, which the adapter keeps for all
                // later goods rows. Fewer than 10 goods, the adapter's page size, ends paging: 7
                // goods on page 2 leave the more row 3 rows short of the next threshold, so page 3
                // is not asked for.
                List<InfoIndexFoot> goodsList = data.getGoods_list();
                // 设置商品
                if (1 == page) {
                    mAdapter.addFoot(data.getPrice_display(), goodsList);
                } else {
                    mAdapter.addFoot(goodsList);
                }
                // 设置更多模式
                mAdapter.setMoreMode(goodsList.size() < 10 ? EnumListMore.NONE : EnumListMore.SUCCEED);
            }
        }, false);
    }

    private void initView(View inflate) {
        inflate.findViewById(R.id.wannoo_index_top_left).setOnClickListener(this);
        inflate.findViewById(R.id.wannoo_index_top_center).setOnClickListener(this);
        // 下拉刷新
        final SwipeRefreshLayout mSwipe = initSwipe(inflate, R.id.wannoo_index_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                // The spinner is hidden at once; the index reply clears and refills the lists,
                // goods included, when it arrives.
                mSwipe.setRefreshing(false);
            }
        });
        mAdapter = new AdapterIndex(new OnItemClickListenerIndex() {
            @Override
            public void onCommodityClick(ExtraCommodity commodity) {
                Intent intent = new Intent();
                // Targets are named by class string under the application id, so this module holds
                // no compile-time reference to them.
                intent.setClassName(Tools.getApplicationId(), "com.velnemex.mall.UI.GoodsDetailActivity");
                intent.putExtra("GoodsID", commodity.getId());
                startActivity(intent);
            }

            @Override
            public void onWebClick(ExtraWeb web) {
                WebHelper.toWeb(context, web);
            }

            @Override
            public void onOtherClick(int mode, int position, String message) {
                Intent intent = new Intent();
                // Mode 999 comes from a tap on the more row; it re-requests the current page
                // without advancing it.
                if (999 == mode) {
                    getRecommend();
                } else if (888 == mode) {// 搜索
                    // Mode 888 is sent by a block's more tile and opens search with no extra.
                    intent.setClassName(Tools.getApplicationId(), "com.velnemex.mall.UI.Buy9580SearchActivity");
                    startActivity(intent);
                } else if (777 == mode) {// 搜索分类
                    // Modes 777 and 666 come from head buttons of type 1 and 2, and each carries
                    // the button's type_id under its own extra.
                    intent.setClassName(Tools.getApplicationId(), "com.velnemex.mall.UI.Buy9580SearchActivity");
                    intent.putExtra("cate", message);
                    startActivity(intent);
                } else if (666 == mode) {// 搜索活动
                    intent.setClassName(Tools.getApplicationId(), "com.velnemex.mall.UI.Buy9580SearchActivity");
                    intent.putExtra("activity_id", message);
                    startActivity(intent);
                }
            }
        });
        // Two spans: goods rows take one span each, so two sit side by side, and every other row
        // fills the width.
        final GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isGrid(position) ? 1 : manager.getSpanCount();
            }
        });

        RecyclerView mRecycler = (RecyclerView) inflate.findViewById(R.id.wannoo_index_recycler);
        mRecycler.setLayoutManager(manager);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The more row sits at block count + 2 + goods count, which equals isCanNeedFoot's
                // threshold once page × 10 goods are loaded. With 4 blocks and page 1 complete,
                // the more row is at 16, and reaching it requests page 2.
                int lastPosition = manager.findLastVisibleItemPosition();
                if (isIndexLoaded && mAdapter.isCanNeedFoot(lastPosition, page)) {
                    page++;
                    getRecommend();
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-empty string from a returning screen only goes to ToolsToast.showToast; no
        // navigation follows.
        String searchStr = WannooSearchHelper.getSearchStr(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(searchStr)) {
            ToolsToast.showToast("跳转搜索" + searchStr);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wannoo_index_top_center) {// 搜索
            Intent intent = new Intent();
            intent.setClassName(Tools.getApplicationId(), "com.velnemex.mall.UI.Buy9580SearchActivity");
            startActivity(intent);
        } else if (id == R.id.wannoo_index_top_left) {// 商城中心
            Intent intent = new Intent();
            intent.setClassName(Tools.getApplicationId(), "com.velnemex.mall.UI.MallCenterActivity");
            startActivity(intent);
        }
    }

}
