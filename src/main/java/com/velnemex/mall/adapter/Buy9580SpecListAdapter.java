/*
 * Builds one row per spec group of a goods item: the group name above a non-scrolling flow of
 * value chips handled by a Buy9580ValuesAdapter. Each chip tap records the group and value pair in
 * selectorArray and highlights the chip. It then stores a ";specId:valueId" piece under the
 * group's position in SkuMap and hands the whole map to the SpecIDCallBack. Rows are rebuilt on
 * each getView, so selectorArray is replayed to restore the highlights.
 */
package com.velnemex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoGoodsDetail;
import com.velnemex.mall.info.InfoSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Buy9580SpecListAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater layoutInflater;
    private List<InfoGoodsDetail.GoodsBean.SpecTextBean> data;
    /**
     * Maps a group position to its ";specId:valueId" piece. A later tap in the same group
     * overwrites the earlier piece, so the map holds at most one value per group.
     */
    private HashMap<Integer, String> SkuMap = new HashMap<>();
    private HashMap<Integer, String> SkuValMap = new HashMap<>();
    /**
     * Every tap is appended and none is removed. When the list is replayed in order, the latest
     * entry for a group wins.
     */
    private ArrayList<InfoSelector> selectorArray = new ArrayList<>();
    private SpecIDCallBack specIDCallBack;

    public Buy9580SpecListAdapter(Context context, List<InfoGoodsDetail.GoodsBean.SpecTextBean> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call, so highlights are restored from selectorArray
        // below rather than kept in the view.
        View inflate = layoutInflater.inflate(R.layout.buy9580_item_specs, null);

        TextView buy9580SpecName = inflate.findViewById(R.id.buy9580_spec_name);
        buy9580SpecName.setText(data.get(position).getSpec_name());

        RecyclerView buy9580SpecContext = inflate.findViewById(R.id.buy9580_spec_context);
        final List<InfoGoodsDetail.GoodsBean.SpecTextBean.ValuesBean> values = data.get(position).getValues();
        final Buy9580ValuesAdapter buy9580ValuesAdapter = new Buy9580ValuesAdapter(R.layout.buy9580_item_values, values);
        final FlowLayoutManager flowLayoutManager = new FlowLayoutManager() {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // E.g. taps on values 0 and then 2 in group 1 replay as setSelector(0) and then
        // setSelector(2), which leaves value 2 highlighted.
        for (InfoSelector infoSelector : selectorArray) {
            if (position == infoSelector.getItemClick()) {
                buy9580ValuesAdapter.setSelector(infoSelector.getItemSelector());
            }
        }
        buy9580SpecContext.addItemDecoration(new SpaceItemDecoration(10));
        buy9580SpecContext.setLayoutManager(flowLayoutManager);
        buy9580SpecContext.setAdapter(buy9580ValuesAdapter);
        buy9580ValuesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int itemPosition) {
                selectorArray.add(new InfoSelector(position, itemPosition));
                buy9580ValuesAdapter.setSelector(itemPosition);
                //将点击的与SkuID存至Map
                SkuMap.put(position, ";" + data.get(position).getSpec_id() + ":" + values.get(itemPosition).getSpec_val_id());
                // The stored piece for spec id 5 and value id 12 is ";5:12". The callback must be
                // set through setSpecIDCallBack before any tap. It receives the adapter's own map,
                // so later taps change what the receiver holds.
                specIDCallBack.CallSpecID(SkuMap, position);
            }
        });

        return inflate;
    }

    public void setSpecIDCallBack(SpecIDCallBack specIDCallBack) {
        this.specIDCallBack = specIDCallBack;
    }

    /**
     * 回调到上一级选择的规格ID信息
     */
    public interface SpecIDCallBack {
        void CallSpecID(HashMap<Integer, String> SkuMap, int position);
    }
}
