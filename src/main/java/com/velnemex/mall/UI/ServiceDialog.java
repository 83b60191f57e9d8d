/*
 * Shows a sheet at the bottom of the screen that lists service terms passed in by the caller. The
 * list arrives as a parcelable array extra under the key "ServiceArray". CreateView reads it and
 * binds it to a RecyclerView through the inner ServiceAdapter, which writes each entry's title and
 * remark into one row layout. Nothing is fetched or changed here, so the sheet shows exactly what
 * the starting intent carried.
 */
package com.velnemex.mall.UI;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.base.BaseActivity;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoGoodsDetail;

import java.util.ArrayList;
import java.util.List;

public class ServiceDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_goods_service);

        // 设置dialog在屏幕底部
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        this.CreateView();
    }

    private void CreateView() {
        // 服务列表
        ArrayList<InfoGoodsDetail.GoodsBean.ServerBean> serviceArray = getIntent().getParcelableArrayListExtra("ServiceArray");

        RecyclerView Recycler = (RecyclerView) this.findViewById(R.id.recycler);
        Recycler.setLayoutManager(new LinearLayoutManager(this));

        // The extra goes to the adapter as read, so the caller must put ServerBean parcelables
        // under the exact key above for any rows to appear.
        ServiceAdapter serviceAdapter = new ServiceAdapter(R.layout.list_mall_goods_service, serviceArray);
        Recycler.setAdapter(serviceAdapter);
    }

    /**
     * Binds one ServerBean per row: the base adapter inflates the given layout for each row and
     * calls convert with that row's item.
     */
    class ServiceAdapter extends BaseQuickAdapter<InfoGoodsDetail.GoodsBean.ServerBean, BaseViewHolder> {

        public ServiceAdapter(@LayoutRes int layoutResId, @Nullable List<InfoGoodsDetail.GoodsBean.ServerBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, InfoGoodsDetail.GoodsBean.ServerBean item) {
            // The row layout must contain TextViews with the ids name and hint, which receive the
            // title and the remark.
            TextView name = helper.getView(R.id.name);
            name.setText(item.getTitle());

            TextView hint = helper.getView(R.id.hint);
            hint.setText(item.getRemark());
        }
    }
}
