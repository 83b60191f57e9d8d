/*
 * Account-security menu with three rows: the first two open the login-password and
 * withdrawal-password screens, and the third only shows a toast. Both screens are started with
 * plain startActivity, so the SUCCESS result they set is not read here.
 */
package com.velnemex.mine.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.mine.R;

public class MineSettingSecurityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_setting_security);
        setTitleText("账户安全");

        findViewById(R.id.wannoo_mine_setting_security_item0)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike MineSettingActivity's 1999 path, a successful password change
                        // started from here does not trigger a logout.
                        startActivity(new Intent(context,
                                MineSettingSecurityPasswordActivity.class));
                    }
                });

        findViewById(R.id.wannoo_mine_setting_security_item1)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context,
                                MineSettingSecurityWithdrawActivity.class));
                    }
                });

        findViewById(R.id.wannoo_mine_setting_security_item2)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolsToast.showToast("修改绑定手机号还没做");
                    }
                });
    }

}
