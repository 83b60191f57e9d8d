/*
 * Shows the user's collected products as a paged list with pull-to-refresh, long-press removal and
 * tap-to-open detail. initData requests page pager and, on success, initCollectionList builds a
 * new adapter around the result and rewires its click, long-press, load-more and refresh
 * listeners. Load-more raises pager and appends the next page, undoing the raise on error; refresh
 * and removal reset pager to 1 and rerun initData, which replaces the list.
 */
package com.velnemex.mall.UI;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.mall.R;
import com.velnemex.mall.adapter.CollectionIndexAdapter;
import com.velnemex.mall.info.InfoCollectionIndex;

import java.util.ArrayList;

public class CollectionIndexActivity extends BaseActivity {

    /**
     * 1-based page shared by first load, load-more, refresh and removal; sent to the server as a
     * string.
     */
    private int pager = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_index);
        initData();
    }

    /**
     *  收藏列表
     */
    private void initData() {
        final String url = "https://api.mall.example/Api/collection/index";
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("page",""+pager);
        ToolsHttp.post(context, url, map, new HttpCallback<ArrayList<InfoCollectionIndex>>() {
            @Override
            public void onSuccess(int code, String info, ArrayList<InfoCollectionIndex> data) {
                // Every first-page result goes through initCollectionList, so the list and its
                // listeners are rebuilt rather than updated.
                initCollectionList(data);
            }
        });
    }

    /**
     * 收藏列表
     * @param data
     */
    private void initCollectionList(final ArrayList<InfoCollectionIndex> data) {
        RecyclerView
                recyclerCollection = (RecyclerView) findViewById(R.id.recycler_collection);
        // Looked up here because the list is only set up once data arrives.
        SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerCollection.setLayoutManager(new LinearLayoutManager(this));
        final CollectionIndexAdapter
                collectionIndexAdapter = new CollectionIndexAdapter(R.layout.item_collection_index,data);
        recyclerCollection.setAdapter(collectionIndexAdapter);
        collectionIndexAdapter.isFirstOnly(false);
        collectionIndexAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        collectionIndexAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData(collectionIndexAdapter);
            }
        },recyclerCollection);
        //----------------------点击事件------------------
        collectionIndexAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context,GoodsDetailActivity.class);
                // The id comes from the list this method received, looked up by the tapped
                // position.
                String goods_id = data.get(position).getGoods_id();
                intent.putExtra("GoodsID",goods_id);
                startActivity(intent);
            }
        });
        collectionIndexAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                ToolsDialog.showDialog(context, "是否取消当前收藏？", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming removes the item on the server and reloads from page 1,
                        // rebuilding the list.
                        unFollow(data.get(position).getGoods_id());
                        pager = 1;
                        initData();
                    }
                });
                // Returning true consumes the long press so the item's click does not also fire.
                return true;
            }
        });

        // The refresh listener is set again each time a first page arrives.
        initUpRefresh(mSwipeRefreshLayout);

    }

    /**
     * 下拉刷新
     */
    private void initUpRefresh(final SwipeRefreshLayout mSwipeRefreshLayout) {

        // 设置颜色（会循环显示）
        mSwipeRefreshLayout.setColorSchemeResources(R.color.wannoo_theme);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared as soon as the request is sent, not when its response
                // arrives.
                pager = 1;
                initData();
                // 结束刷新
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * 取消收藏
     * @param goods_id
     */
    private void unFollow(String goods_id) {
        final String url = "https://api.mall.example/Api/collection/goods";
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("goods_id",goods_id);
        map.put("type",2);
        ToolsHttp.post(context, url, map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, String info, Object data) {
                // Shows the server's message for the removal.
                ToolsToast.showLongToast(info);
            }
        });
    }

    /**
     * 加载更多数据
     * @param collectionIndexAdapter
     */
    private void loadMoreData(final CollectionIndexAdapter collectionIndexAdapter) {
        // Raised before the request so the callback sees the page it asked for; onError lowers it
        // again.
        pager ++;
        final String url = "https://api.mall.example/Api/collection/index";
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("page",""+pager);
        ToolsHttp.post(context, url, map, new HttpCallback<ArrayList<InfoCollectionIndex>>() {
            @Override
            public void onSuccess(int code, String info, ArrayList<InfoCollectionIndex> data) {
                // A full page of 10 keeps loading open; 1 to 9 items are appended and loading
                // ends; an empty page only ends it. Example: 23 favorites give 10 first, 10 on
                // page 2 with loading kept open, then 3 on page 3 and the end footer.
                if(pager == 1 && data.size() != 10) {
                    collectionIndexAdapter.addData(data);
                    collectionIndexAdapter.loadMoreEnd();
                }else if(data.size() == 10) {
                    collectionIndexAdapter.addData(data);
                    collectionIndexAdapter.loadMoreComplete();
                }else if(data.size()>0 && data.size()<10){
                    collectionIndexAdapter.addData(data);
                    collectionIndexAdapter.loadMoreEnd();
                } else {
                    collectionIndexAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(int code, String info, Throwable data) {
                // The base handler runs first, then the server's message is shown.
                super.onError(code, info, data);
                ToolsToast.showLongToast(info);
                // Marking the load as failed lets the user ask for the same page again.
                pager --;
                collectionIndexAdapter.loadMoreFail();
            }
        });
    }

}
