/*
 * Shows the reviews of one product, filtered by a tab row, by posting the product id from the
 * GbcID extra with the tab's type and page, and replacing the list with each response.
 */
package com.velnemex.mall.UI;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.mall.R;
import com.velnemex.mall.adapter.CommentRecyclerAdapter;
import com.velnemex.mall.info.InfoGoodsComment;

import java.util.ArrayList;

/**
 * 商品评价界面
 */
public class CommentActivity extends BaseActivity {

    /**
     * type is the selected tab position, 0 to 3 in tab order; page starts at 1 and is only ever
     * set back to 1 here.
     */
    private int type = 0, page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // The first request goes out before the tabs exist; since tabs are added before the
        // listener, selecting the first tab does not send a second one.
        initData();
        initView();

    }

    /**
     * 请求数据
     */
    private void initData() {
        // Read again on each request, so every tab asks about the same product.
        String gbcID = getIntent().getStringExtra("GbcID");
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("goods_id",gbcID);
        map.put("page",page);
        map.put("type",type);
        final String url = "https://api.mall.example/Api/goods/comment";
        ToolsHttp.post(context, url, map, new HttpCallback<ArrayList<InfoGoodsComment>>() {
            @Override
            public void onSuccess(int code, String info, ArrayList<InfoGoodsComment> data) {
                initComment(data);
            }
        });
    }

    /**
     * 展示评论
     * @param data 评论数据
     */
    private void initComment(ArrayList<InfoGoodsComment> data) {
        // Each response sets up a new adapter, so switching tabs replaces the previous tab's
        // reviews instead of adding to them.
        RecyclerView
                CommentRecycler = (RecyclerView) findViewById(R.id.recycler_comment);
        CommentRecycler.setLayoutManager(new LinearLayoutManager(this));
        CommentRecyclerAdapter
                commentRecyclerAdapter = new CommentRecyclerAdapter(R.layout.item_comment_recycler_list, data);
        CommentRecycler.setAdapter(commentRecyclerAdapter);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.layout_tab);
        tabLayout.addTab(tabLayout.newTab().setText("全部"));
        tabLayout.addTab(tabLayout.newTab().setText("好评"));
        tabLayout.addTab(tabLayout.newTab().setText("中评"));
        tabLayout.addTab(tabLayout.newTab().setText("差评"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Unlike the search page's tabs, the position is sent as is, with no plus one.
                type = tab.getPosition();
                page = 1;
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
}
