/*
 * Settings screen that shows cache size, version status, login-dependent rows and a logout button,
 * and sends each row tap to one action. Clicks on every listed row go through one listener, which
 * turns the view id into its position in itemIds; btnItem then switches on that position. On
 * create, the views are bound first, then the cache size is read and upgrade info is fetched in
 * the background into upgradeInfo, which the upgrade row reads later. Logout is reached from the
 * confirm dialog or when the password-change screen, started with request code 1999, returns
 * success; in both cases the server logout runs before local state is cleared.
 */
package com.velnemex.mine.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.info.InfoProtocol;
import com.velnemex.base.info.InfoUpgrade;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.ToolsColor;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.save.ToolsCache;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.login.WannooLoginHelper;
import com.velnemex.base.user.upgrade.WannooUpgradeHelper;
import com.velnemex.base.user.upgrade.WannooUpgradeListener;
import com.velnemex.base.user.web.WebHelper;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoSettingAbout;

public class MineSettingActivity extends BaseActivity {

    private TextView mTextCacheSize;
    private TextView mTextversionsHint;

    private InfoUpgrade upgradeInfo;

    private View btnLayout;

    /**
     * Order is part of the logic: btnItem gets the array index, not the view id, so the logout
     * button is index 6 and item6/item7 become 7 and 8. Inserting or reordering ids shifts every
     * later switch case.
     */
    private final int itemIds[] = {
            R.id.wannoo_mine_setting_item0,
            R.id.wannoo_mine_setting_item1,
            R.id.wannoo_mine_setting_item2,
            R.id.wannoo_mine_setting_item3,
            R.id.wannoo_mine_setting_item4,
            R.id.wannoo_mine_setting_item5,
            R.id.wannoo_mine_setting_btn,
            R.id.wannoo_mine_setting_item6,
            R.id.wannoo_mine_setting_item7,
    };

    /**
     * Linear search of itemIds for the tapped view's id; the first match's index goes to btnItem.
     * For example, a tap on item6 matches at i=7 and opens the user agreement. Ids not in the
     * array do nothing.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            for (int i = 0, len = itemIds.length; i < len; i++) {
                if (id == itemIds[i]) {
                    btnItem(i);
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_setting);
        // initView must run before initData, because getCacheSize and the upgrade callback write
        // into TextViews that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        getCacheSize();
        getUpgradeInfo();
    }

    /**
     * 获取缓存大小
     */
    private void getCacheSize() {
        // Shown exactly as ToolsCache formats it; btnClearCache calls this again to refresh the
        // hint after clearing.
        final String cacheSize = ToolsCache.getTotalCacheSize(context);
        mTextCacheSize.setText(cacheSize);
    }

    /**
     * 获取更新信息
     */
    public void getUpgradeInfo() {
        // Asynchronous: upgradeInfo stays null until this callback fires, so tapping the upgrade
        // row earlier hits the error branch in btnUpgrade.
        WannooUpgradeHelper.getUpgradeInfo(context, new WannooUpgradeListener() {
            @Override
            public void upgradeInfo(InfoUpgrade data) {
                // Kept for btnUpgrade, which checks it again before starting an upgrade.
                MineSettingActivity.this.upgradeInfo = data;

                boolean needUpgrade = WannooUpgradeHelper.isNeedUpgrade(data);

                // A needed upgrade shows the pending text in red; otherwise the up-to-date text
                // shows in grey.
                mTextversionsHint.setText(needUpgrade ? "待更新" : "已是最新");
                mTextversionsHint.setTextColor(needUpgrade
                        ? ToolsColor.getColor(context, R.color.wannoo_red)
                        : ToolsColor.getColor(context, R.color.wannoo_grey_text));
            }
        });
    }

    private void initView() {
        setTitleText("更多设置");

        // 设置点击
        for (int itemId : itemIds) {
            // Every id, including the logout button, must exist in this layout; findViewById
            // returns null for a missing id, and the call on it would throw.
            findViewById(itemId).setOnClickListener(itemClick);
        }

        // 缓存大小
        mTextCacheSize = (TextView) findViewById(R.id.wannoo_mine_setting_item4_hint);

        // 版本
        TextView versionsName = (TextView) findViewById(R.id.wannoo_mine_setting_item5_name);
        // Label is built as 版本( + version name + ), so a version name of 1.2.0 reads 版本(1.2.0).
        versionsName.setText("版本(" +Tools.getVersionName() + ")");

        mTextversionsHint = (TextView) findViewById(R.id.wannoo_mine_setting_item5_hint);

        // 是否登录
        if (!Tools.isLogin()) {
            // btnLayout is assigned only for a logged-out user and then hidden; onActivityResult
            // shows it again after a successful login.
            btnLayout = findViewById(R.id.wannoo_mine_setting_btn_layout);
            btnLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Login results are handled first and return, so they never reach the 1999 password-change
        // check below.
        if (WannooLoginHelper.isLoginBack(requestCode)) {
            if (WannooLoginHelper.isLoginSuccess(resultCode)) {
                btnLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        // 1999 is the request code case 0 uses for the password screen, which sets
        // SkipResult.SUCCESS after a change. That success then runs the same server logout as the
        // logout button.
        if (1999 == requestCode
                && SkipResult.isSuccess(resultCode)) {
            toLogout();
        }
    }

    private void btnItem(int index) {
        switch (index) {
            case 0: // 修改密码
                // Cases 0 and 1 need a logged-in user; otherwise the must-login dialog opens and
                // nothing is started. Only case 0 waits for a result.
                if (!Tools.isLogin()) {
                    WannooLoginHelper.showMustLoginDialog(context);
                    return;
                }
                startActivityForResult(new Intent(context,
                        MineSettingSecurityPasswordActivity.class), 1999);
                break;
            case 1: // 提现密码
                if (!Tools.isLogin()) {
                    WannooLoginHelper.showMustLoginDialog(context);
                    return;
                }
                startActivity(new Intent(context,
                        MineSettingSecurityWithdrawActivity.class));
                break;
            case 2:
                break;
            case 3: // 关于
                getAbout();
                break;
            case 4: // 清除缓存
                btnClearCache();
                break;
            case 5: // 升级
                btnUpgrade();
                break;
            case 6: // 退出登录
                btnLogout();
                break;
            case 7: // 用户协议
                getProtocol();
                break;
            case 8: // 隐私条款
                getClause();
                break;

            default:
                ToolsToast.showToast("升级中…");
                break;
        }
    }

    private void getClause() {
        // Posts with no parameters and opens the returned url in the web helper under a fixed
        // privacy-terms title.
        String url = "https://api.example/Api/public/ystk";
        ToolsHttp.post(context, url, new HttpCallback<InfoSettingAbout>() {
            @Override
            public void onSuccess(int code, String msg, InfoSettingAbout data) {
                WebHelper.toWeb(context,
                        data.getUrl(), "隐私条款");
            }
        });
    }
    private void getProtocol() {
        String url = "https://api.example/Api/public/register_agreement";
        // Unlike the other two pages, the web title here comes from the server response.
        ToolsHttp.post(context, url, new HttpCallback<InfoProtocol>() {
            @Override
            public void onSuccess(int code, String msg, InfoProtocol data) {
                WebHelper.toWeb(context,
                        data.getUrl(), data.getTitle());
            }
        });
    }

    private void getAbout() {
        String url = "https://api.example/Api/public/aboutus";
        ToolsHttp.post(context, url, new HttpCallback<InfoSettingAbout>() {
            @Override
            public void onSuccess(int code, String msg, InfoSettingAbout data) {
                // With a null response, nothing is opened.
                if (data != null) {
                    WebHelper.toWeb(context,
                            data.getUrl(), "关于我们");
                }
            }
        });
    }

    /**
     * 清除缓存
     */
    private void btnClearCache() {
        // Cache is cleared only after the user confirms; getCacheSize then re-reads the size so
        // the hint shows the new value.
        ToolsDialog.showSureDialogCancelableTrue(context,
                "是否清除当前应用的缓存数据？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToolsCache.clearAllCache(context);
                        getCacheSize();
                    }
                });
    }

    /**
     * 升级
     */
    private void btnUpgrade() {
        // Two guards: no upgrade info yet, then no upgrade needed. Each shows a snackbar anchored
        // on the version hint instead of starting an upgrade.
        if (null == upgradeInfo) {
            showSnackbar(mTextversionsHint, "版本更新信息出错！");
            return;
        }
        boolean needUpgrade = WannooUpgradeHelper.isNeedUpgrade(upgradeInfo);
        if (!needUpgrade) {
            showSnackbar(mTextversionsHint, "当前已是最新版！");
            return;
        }

        WannooUpgradeHelper.toUpgrade(context, upgradeInfo);
    }

    /**
     * 退出登录
     */
    private void btnLogout() {
        // Confirmation first; toLogout runs only from the positive button.
        ToolsDialog.showSureDialogCancelableTrue(context,
                "是否退出当前账号？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toLogout();
                    }
                });
    }

    private void toLogout() {
        String url = "https://api.example/Api/public/logout";
        // Local logout happens only in onSuccess. Login state is cleared first, then the LOGOUT
        // result is set before finish, so the calling screen receives it.
        ToolsHttp.post(context, url, new HttpCallbackNull() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                Tools.Logout();
                setResult(SkipResult.LOGOUT);
                finish();
            }
        });
    }

}
