/*
 * Lets the user pick a refund type from a list handed over by the caller, then closes and returns
 * it. It follows the same steps as the reason dialog, with the same dialog and row layouts: read
 * the list from the starting intent, place the window at the bottom of the screen, and fill a list
 * with Buy9580RefundTypeAdapter. A tap returns the picked entry.
 */
package com.callalio.mallcenter.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.callalio.mallcenter.R;
import com.callalio.mallcenter.adapter.Buy9580RefundTypeAdapter;
import com.callalio.mallcenter.info.Buy9580InfoRefundApply;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.tools.skip.SkipResult;

import java.util.ArrayList;
import java.util.List;

public class Buy9580RefundTypeDialog extends BaseActivity {

    private RecyclerView buy9580TypeArray;
    private ArrayList<Buy9580InfoRefundApply.RefundTypesBean> typesBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_dialog_refund_type);

        initView();
    }

    private void initView() {
        // The caller must put a parcelable ArrayList of types under "typeArray"; the adapter shows
        // exactly what that list holds.
        typesBeanList = getIntent().getParcelableArrayListExtra("typeArray");
        Window window = getWindow();
        // Bottom gravity with full width and wrap-content height shows the activity as a bottom
        // panel sized to its rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        buy9580TypeArray = (RecyclerView) findViewById(R.id.buy9580_type_array);
        buy9580TypeArray.setLayoutManager(new LinearLayoutManager(this));

        Buy9580RefundTypeAdapter buy9580RefundTypeAdapter = new Buy9580RefundTypeAdapter(R.layout.buy9580_item_refund_type_refund
                , typesBeanList);
        buy9580RefundTypeAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        buy9580TypeArray.setAdapter(buy9580RefundTypeAdapter);

        buy9580RefundTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<Buy9580InfoRefundApply.RefundTypesBean> refundTypesBeen = adapter.getData();
                Intent intent = new Intent();
                // Both the value and the display text of the tapped type are returned, under
                // "value" and "text", so the caller gets the shown label and the value to send.
                intent.putExtra("value",refundTypesBeen.get(position).getValue());
                intent.putExtra("text",refundTypesBeen.get(position).getText());
                // Result code SkipResult.REFUND_TYPE marks this result as the chosen type; finish
                // then closes the panel.
                setResult(SkipResult.REFUND_TYPE, intent);
                finish();
            }
        });
    }
}
