package com.velnemex.mine.activity.generalize;

import android.os.Bundle;

import com.velnemex.base.BaseActivity;
import com.velnemex.mine.R;

/**
 * 推广赚钱
 */

public class MineGeneralizeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_generalize);
        initView();
    }

    private void initView() {
        setTitleText("推广赚钱");
        // This activity only sets the title. The page content comes from the fragment placed in
        // wannoo_mine_generalize_frame; after a recreation the restored one stays there.
        MineGeneralizeFragment fragment = new MineGeneralizeFragment();
        if (getSupportFragmentManager().findFragmentById(R.id.wannoo_mine_generalize_frame) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.wannoo_mine_generalize_frame, fragment)
                    .commit();
        }
    }
}
