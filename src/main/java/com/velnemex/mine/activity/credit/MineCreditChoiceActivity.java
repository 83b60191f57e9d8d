/*
 * Shows the user's credit cards as a centered, dialog-sized list for picking one, with an extra
 * last row that opens the add flow. It fills the same base-class hooks as MineCreditActivity:
 * layout id, view setup and a setData receiver. Picking a real card returns its cb_id under
 * "wannooData" with SkipResult.SUCCESS. Every finish plays a scale-out exit animation.
 */
package com.velnemex.mine.activity.credit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velnemex.base.adapter.AdapterTextClick;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineCredit;

import java.util.ArrayList;
import java.util.List;

public class MineCreditChoiceActivity extends MineCreditBaseActivity {

    private AdapterTextClick<InfoMineCredit> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Full width but only as tall as the content, centered on screen, so the activity looks
        // like a dialog.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        // Touching outside the window does not close it; the user has to pick a row or press back.
        setFinishOnTouchOutside(false);
    }

    @Override
    int setLayoutId() {
        return R.layout.wannoo_activity_mine_credit_choice;
    }

    @Override
    void setData(List<InfoMineCredit> data) {
        // A null list is swapped for an empty one so that the add row can always be appended.
        if (null == data) data = new ArrayList<>();
        InfoMineCredit credit = new InfoMineCredit();
        // The appended row is marked with cb_id "-1", which the click handler checks; it is added
        // to the list it receives, so that list itself grows by one.
        credit.setCb_id("-1");
        credit.setBank_name("添加新的信用卡");
        data.add(credit);
        mAdapter.setData(data);
    }

    @Override
    void initView() {
        setTitleText("选择银行卡");

        mAdapter = new AdapterTextClick<>(new AdapterTextClick.OnTextItemListener<InfoMineCredit>() {
            @Override
            public void setText(TextView text, InfoMineCredit e) {
                text.setText(e.getBank_name());
            }

            @Override
            public void click(View v, int position, InfoMineCredit e) {
                // The marker row opens the add flow and leaves the picker open.
                if (TextUtils.equals("-1", e.getCb_id())) {
                    toAddCredit();
                } else {
                    Intent intent = new Intent();
                    // Only the card's id is returned to the caller, not the whole InfoMineCredit.
                    intent.putExtra("wannooData", e.getCb_id());
                    setResult(SkipResult.SUCCESS, intent);
                    finish();
                }
            }
        });

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_mine_credit_choice_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation (0) and a centered scale-out for this window, applied on every
        // finish, including after a selection.
        overridePendingTransition(0, R.anim.scale_out_center);
    }
}
