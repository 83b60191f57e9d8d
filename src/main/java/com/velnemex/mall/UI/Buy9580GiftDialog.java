/*
 * Shows a full-width panel at the bottom of the screen for the goods details passed in as
 * "goodsBeen"; its next button opens Buy9580SpecDialog with those same details, while this screen
 * stays open.
 */
package com.velnemex.mall.UI;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velnemex.base.BaseActivity;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoGoodsDetail;

public class Buy9580GiftDialog extends BaseActivity {

    private InfoGoodsDetail.GoodsBean goodsBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_dialog_gift);
        initView();
    }

    private void initView() {
        goodsBeen = getIntent().getParcelableExtra("goodsBeen");
        Window window = getWindow();
        // Full width and content height, pinned to the bottom edge of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        findViewById(R.id.buy9580_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Buy9580SpecDialog.class);
                intent.putExtra("goodsBeen", goodsBeen);
                // This screen is not finished, so it stays beneath the spec dialog.
                startActivity(intent);
            }
        });
    }

}
