/*
 * Shows a product search list that the user narrows by keyword, sort field and sort direction,
 * loading results page by page from one POST endpoint. Keyword, field and sort live in fields;
 * tapping search or selecting a tab updates one of them and calls initData, which restarts at page
 * 1 and, on success, replaces the whole list with a new adapter. Scrolling to the end of that
 * adapter calls initLoadMore, which asks for the next page with the same filters and appends it.
 * cate and activity_id come from the launching intent and are re-read on every first-page load.
 */
package com.velnemex.mall.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.mall.R;
import com.velnemex.mall.adapter.Buy9580SearchAdapter;
import com.velnemex.mall.info.InfoSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 */
public class Buy9580SearchActivity extends BaseActivity {

    private EditText      buy9580KeyWord;
    private RecyclerView  buy9580SearchArray;
    /**
     * Replaced by a new instance after each first-page result, so load-more state and appended
     * items never outlive a new search.
     */
    private Buy9580SearchAdapter buy9580SearchAdapter;

    /**
     * page is 1-based: initData resets it to 1 and each initLoadMore raises it by one before
     * asking.
     */
    private int type   = 1, page = 1;
    /**
     * Both are tab position plus one; the default 1 matches the first tab of each row, which
     * TabLayout selects when it is added. Example: the third field tab (position 2) sends field 3.
     */
    private int field  = 1, sort = 1;
    private String
            activity_id = "",
            keyword     = "",
            cate        = "";

    private View.OnClickListener
            click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyword only changes here, so typing without tapping search leaves the current
            // results in place.
            keyword = buy9580KeyWord.getText().toString().trim();
            initData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_activity_search);

        initView();
        initData();

    }

    /**
     * 搜索列表
     */
    private void initData() {
        Intent intent = getIntent();
        cate = intent.getStringExtra("cate");
        activity_id = intent.getStringExtra("activity_id");
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("keyword",keyword);
        // Starting over from page 1 keeps a new filter from continuing the previous search's
        // paging.
        page = 1;
        map.put("page",page);
        map.put("field",field);
        map.put("sort",sort);
        map.put("activity_id",activity_id);
        map.put("cate",cate);
        final String url = "https://api.mall.example/Api/goods/more";
        ToolsHttp.post(context, url, map, new HttpCallback<ArrayList<InfoSearch>>() {
            @Override
            public void onSuccess(int code, String info, ArrayList<InfoSearch> data) {
                initSearchAdapter(data);
            }
        });
    }

    private void initView() {
        buy9580KeyWord = (EditText) findViewById(R.id.buy9580_keyword);
        TabLayout buy9580Field = (TabLayout) findViewById(R.id.buy9580_field);
        TabLayout buy9580Sort  = (TabLayout) findViewById(R.id.buy9580_sort);
        TextView  buy9580Search = (TextView) findViewById(R.id.buy9580_search);

        // Tab order fixes the field codes 1 to 6 sent to the server, so inserting or reordering
        // tabs changes what each one asks for.
        buy9580Field.addTab(buy9580Field.newTab().setText("最新"));
        buy9580Field.addTab(buy9580Field.newTab().setText("销量"));
        buy9580Field.addTab(buy9580Field.newTab().setText("价格"));
        buy9580Field.addTab(buy9580Field.newTab().setText("浏览量"));
        buy9580Field.addTab(buy9580Field.newTab().setText("收藏量"));
        buy9580Field.addTab(buy9580Field.newTab().setText("总佣金"));

        buy9580Sort.addTab(buy9580Sort.newTab().setText("降序"));
        buy9580Sort.addTab(buy9580Sort.newTab().setText("升序"));

        buy9580Search.setOnClickListener(click);

        buy9580SearchArray = (RecyclerView) findViewById(R.id.buy9580_search_array);
        buy9580SearchArray.setLayoutManager(new LinearLayoutManager(this));

        // Listeners are attached after the tabs, so the automatic selection of the first tab fires
        // no extra request; reselecting the current tab does nothing.
        buy9580Field.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                field = tab.getPosition() + 1;
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        buy9580Sort.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                sort = tab.getPosition() + 1;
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

    /**
     * 搜索条目
     * @param data
     */
    private void initSearchAdapter(ArrayList<InfoSearch> data) {
        buy9580SearchAdapter = new Buy9580SearchAdapter(
                R.layout.buy9580_item_search_line, data);
        buy9580SearchAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        buy9580SearchAdapter.isFirstOnly(false);
        buy9580SearchArray.setAdapter(buy9580SearchAdapter);
        buy9580SearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter ada, View view, int position) {
                // Reads from the adapter rather than the first response so items appended by
                // load-more are found too.
                List<InfoSearch> list = ada.getData();
                Intent intent = new Intent(context,GoodsDetailActivity.class);
                intent.putExtra("GoodsID",list.get(position).getDbgd_id());
                startActivity(intent);
            }
        });
        buy9580SearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initLoadMore();
            }
        }, buy9580SearchArray);

    }

    /**
     * 上拉加载更多
     */
    private void initLoadMore() {
        page = page + 1;
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("activity_id",activity_id);
        map.put("keyword",keyword);
        map.put("field",field);
        map.put("sort",sort);
        map.put("page",page);
        map.put("cate",cate);
        final String url = "https://api.mall.example/Api/goods/more";
        ToolsHttp.post(context, url, map, new HttpCallback<ArrayList<InfoSearch>>() {
            @Override
            public void onSuccess(int code, String info, ArrayList<InfoSearch> data) {
                // A full page of 10 means more may follow, so loading stays open; 1 to 9 items are
                // appended and loading ends; an empty page just ends it. Example: 25 results give
                // 10 on the first load, 10 here with page 2, then 5 with page 3 and the end
                // footer.
                if(page == 1 && data.size() != 10) {
                    buy9580SearchAdapter.addData(data);
                    buy9580SearchAdapter.loadMoreEnd();
                }else if(data.size() == 10) {
                    buy9580SearchAdapter.addData(data);
                    buy9580SearchAdapter.loadMoreComplete();
                }else if(data.size()>0 && data.size()<10) {
                    buy9580SearchAdapter.addData(data);
                    buy9580SearchAdapter.loadMoreEnd();
                }else {
                    buy9580SearchAdapter.loadMoreEnd();
                }

            }

        });

    }

}
