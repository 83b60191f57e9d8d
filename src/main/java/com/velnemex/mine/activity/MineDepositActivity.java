/*
 * Shows the user's current withdrawal account, loaded from the server, and opens
 * MineDepositAccountActivity to change it. The load fills the background image and the account
 * number. It also keeps the holder's name and identity, which are forwarded as extras to the edit
 * screen. Returning from that screen always reloads the data, and a successful result is passed on
 * to this screen's caller.
 */
package com.velnemex.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineDeposit;

public class MineDepositActivity extends BaseActivity {

    private ImageView imageBg;
    private TextView textNumber;

    private String userName;
    private String userIdentity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_deposit);
        initView();
        initData();
    }

    private void initData() {
        ToolsHttp.post(context,
                "https://shop.example/Api/user/user_settle",
                new HttpCallback<InfoMineDeposit>() {
                    @Override
                    public void onSuccess(int code, String msg, InfoMineDeposit data) {

                        // Loads the bank background image, passing a drawable resource to use as
                        // the placeholder.
                        ToolsImage.loader(context, data.getBank_bgimg(),
                                imageBg, R.drawable.wannoo_rectangle_grey_title_dark);

                        userName = data.getAcc_name();
                        userIdentity = data.getCert_no();

                        textNumber.setText(data.getBank_number());

                        // Copies name and identity into the stored user auth only when no user
                        // name is saved yet, so an existing saved name is not overwritten.
                        final InfoUserAuth e = ToolsUser.getUserAuth();
                        if (TextUtils.isEmpty(e.getUserName())) {
                            e.setUserName(userName);
                            e.setUserIdentity(userIdentity);
                            ToolsUser.saveUserAuth(e);
                        }

                    }
                });
    }

    private void initView() {
        setTitleText("提现账户");

        imageBg = (ImageView) findViewById(R.id.wannoo_mine_deposit_bg);
        textNumber = (TextView) findViewById(R.id.wannoo_mine_deposit_number);
        findViewById(R.id.wannoo_mine_deposit_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // userName and userIdentity are null until the load succeeds. A tap before
                        // that makes the edit screen show an error and close.
                        Intent intent = new Intent(context, MineDepositAccountActivity.class);
                        intent.putExtra("userName", userName);
                        intent.putExtra("userIdentity", userIdentity);
                        startActivityForResult(intent, 302);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return, including a cancel, triggers a reload below. Only a success result is
        // forwarded to this activity's caller.
        if (SkipResult.isSuccess(resultCode))
            setResult(SkipResult.SUCCESS);
        initData();
    }

}
