/*
 * A drill-down region picker. Each level's list is posted for from region/index, with the clicked
 * parent's id for lower levels, and shown in one RecyclerView. mListShow is a stack of loaded
 * levels, and its size decides whether a pick fills the province, city or area and when picking is
 * finished. The picks collect in the ExtraRegion from the intent, or a new one, which is returned
 * with SkipResult.SUCCESS. The back key pops one level.
 */
package com.velnemex.base.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.R;
import com.velnemex.base.adapter.AdapterTextClick;
import com.velnemex.base.extra.ExtraRegion;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoRegion;
import com.velnemex.base.tools.skip.SkipResult;

import java.util.ArrayList;
import java.util.List;

public class WannooRegionActivity extends BaseActivity {

    private ExtraRegion region;
    /**
     * One list per loaded level, with the top level at index 0. onCreate replaces it with one
     * sized by region.getSum().
     */
    private ArrayList<List<InfoRegion>> mListShow = new ArrayList<>(3);
    private AdapterTextClick<InfoRegion> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_region);

        this.region = getIntent().getParcelableExtra("wannooData");
        if (region == null) {
            region = new ExtraRegion();
        }
        mListShow = new ArrayList<>(region.getSum());
        initView();
        initData(null);
    }

    /**
     * The parameter hides the field. Null means the top level, so no id is sent.
     */
    private void initData(final InfoRegion region) {
        ToolsHttpMap map = new ToolsHttpMap();
        if (region != null) {
            map.put("id", region.getRegion_id());
        }
        ToolsHttp.post(context, "https://shop.example/Api/region/index", map, new HttpCallback<List<InfoRegion>>() {
            @Override
            public void onSuccess(int code, String msg, List<InfoRegion> data) {
                // An empty or null reply becomes a single "全部地区" entry with id "-1", so the user
                // can still pick at this level and reach the end of the chain.
                if (data == null || data.isEmpty()) {
                    data = new ArrayList<>();

                    InfoRegion infoRegion = new InfoRegion();
                    infoRegion.setRegion_name("全部地区");
                    infoRegion.setRegion_id("-1");
                    if (region != null) {
                        infoRegion.setRegion_parent_id(region.getRegion_id());
                    }
                    data.add(infoRegion);
                }
                mAdapter.setData(data);

                // The clicked parent is recorded before its children are pushed, so the stack size
                // gives its level. A top-level click at size 1 sets the province, and a
                // second-level click at size 2 sets the city.
                if (region != null) {
                    addExtraRegion(region);
                }

                mListShow.add(data);
            }
        });
    }

    private void initView() {
        setTitleText("地区选择");

        RecyclerView mRecycler = findViewById(R.id.wannoo_region_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterTextClick<>(new AdapterTextClick.OnTextItemListener<InfoRegion>() {
            @Override
            public void setText(TextView text, InfoRegion item) {
                text.setText(item.getRegion_name());
            }

            @Override
            public void click(View v, int position, final InfoRegion item) {
                // With getSum() of 3, clicks at sizes 1 and 2 load the next level. A click at size
                // 3 stores the item as the area and returns. This last pick is recorded here
                // because no further load follows.
                if (mListShow.size() == region.getSum()) {
                    addExtraRegion(item);
                    Intent data = new Intent();
                    data.putExtra("wannooData", region);
                    setResult(SkipResult.SUCCESS, data);
                    finish();
                } else {
                    initData(item);
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * Stack sizes 1, 2 and 3 map to province, city and area; any other size sets nothing.
     */
    private void addExtraRegion(InfoRegion region) {
        int size = mListShow.size();
        String id = region.getRegion_id();
        String name = region.getRegion_name();

        if (1 == size) {
            this.region.setProvince(id, name);
        } else if (2 == size) {
            this.region.setCity(id, name);
        } else if (3 == size) {
            this.region.setArea(id, name);
        }
    }

    @Override
    public void onBackPressed() {
        int size = mListShow.size();
        // At the top level, or before the first load, the activity closes. Otherwise the current
        // level is dropped and the parent list is shown again. Earlier picks stay in region until
        // a new click overwrites them.
        if (size < 2) {
            super.onBackPressed();
        } else {

            mListShow.remove(size - 1);
            List<InfoRegion> infoRegions = mListShow.get(size - 2);
            mAdapter.setData(infoRegions);
        }
    }
}
