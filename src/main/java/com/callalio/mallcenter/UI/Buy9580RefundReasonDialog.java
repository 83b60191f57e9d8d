/*
 * Lists the refund reasons handed over by the caller and returns the one the user picks. initView
 * reads the list from the starting intent, docks the window to the bottom of the screen at full
 * width, and shows the reasons with Buy9580RefundReasonAdapter. A tap puts that reason's text in
 * the result intent, sets the result code and closes the screen.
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
import com.callalio.mallcenter.adapter.Buy9580RefundReasonAdapter;
import com.callalio.mallcenter.info.Buy9580InfoRefundApply;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.tools.skip.SkipResult;

import java.util.ArrayList;
import java.util.List;

public class Buy9580RefundReasonDialog extends BaseActivity {
    private RecyclerView buy9580ReasonArray;
    private ArrayList<Buy9580InfoRefundApply.RefundReasonsBean> reasonsBeanArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_dialog_refund_type);

        initView();
    }

    private void initView() {
        // The caller must put a parcelable ArrayList of reasons under "reasonArray"; the adapter
        // shows exactly what that list holds.
        reasonsBeanArrayList = getIntent().getParcelableArrayListExtra("reasonArray");
        Window window = getWindow();
        // Full width, wrap-content height and bottom gravity make the activity appear as a panel
        // along the bottom edge of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        buy9580ReasonArray = (RecyclerView) findViewById(R.id.buy9580_type_array);
        buy9580ReasonArray.setLayoutManager(new LinearLayoutManager(this));

        Buy9580RefundReasonAdapter buy9580RefundReasonAdapter = new Buy9580RefundReasonAdapter(R.layout.buy9580_item_refund_type_refund
                , reasonsBeanArrayList);
        buy9580RefundReasonAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        buy9580ReasonArray.setAdapter(buy9580RefundReasonAdapter);

        buy9580RefundReasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<Buy9580InfoRefundApply.RefundReasonsBean> refundReasonsBeen = adapter.getData();
                Intent intent = new Intent();
                intent.putExtra("text",refundReasonsBeen.get(position).getText());
                // Only the reason text travels back, under "text", with result code
                // SkipResult.REFUND_REASON; the type dialog also sends a value.
                setResult(SkipResult.REFUND_REASON, intent);
                finish();
            }
        });
    }
}
