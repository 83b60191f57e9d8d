/*
 * Home screen with four bottom tabs, each pairing a button with a fragment built from a class
 * name. cutTab is the single switch point: it adds a fragment on first use, shows it, hides the
 * previous one, marks the buttons and recolors the status bar. mTabIndex holds the current tab
 * across calls and across recreation. Back returns to the first tab and then needs a second press
 * to leave.
 */
package com.velnemex.base.user;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.BaseApplication;
import com.velnemex.base.R;
import com.velnemex.base.tools.ToolsColor;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.base.tools.statusbar.StatusbarColorUtils;
import com.velnemex.base.user.upgrade.WannooUpgradeHelper;

import java.util.Arrays;

public class MainActivity extends BaseActivity {

    private View[] mTabsView;
    /**
     * mTabsViewIds, routeNames, fragments and mTabsView line up by index, one tab per index;
     * routeNames also serve as the fragment tags.
     */
    private final int[] mTabsViewIds = new int[]{
            R.id.wannoo_main_bottom_btn0,
            R.id.wannoo_main_bottom_btn1,
            R.id.wannoo_main_bottom_btn2,
            R.id.wannoo_main_bottom_btn3
    };
    private Fragment[] fragments;
    private final String[] routeNames = new String[]{
            "com.velnemex.index.IndexFragment",//首页
            "com.velnemex.mine.activity.generalize.MineGeneralizeFragment",//赚钱
            "com.velnemex.earnings.EarningsFragment",//流水
            "com.velnemex.mine.MineFragment",//我的
    };

    /**
     * -1 means no tab is shown yet, so the first cutTab(0) is never skipped as a repeat.
     */
    private int mTabIndex = -1;

    /**
     * 标志是否可以关闭应用程序
     */
    private boolean isCloseApplication = false;

    /**
     * 接口获取升级数据
     */
    private void getUpgradeInfoByPhp() {
        boolean isWifi = false;
        try {
            // With no active network, getActiveNetworkInfo returns null and the call on it throws;
            // the catch leaves isWifi false, so the upgrade request runs only on Wi-Fi.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                isWifi = true;
            } else {
                isWifi = false;
            }
        } catch (Exception es) {
        }
        if (isWifi) {
            WannooUpgradeHelper.getUpgradeInfo(context, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("wannoo", "首页_onNewIntent");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("wannoo", "首页_onCreate");
        // The foreground flag follows this activity's lifetime: it is set here and cleared in
        // onDestroy.
        BaseApplication.setIsAppForeground(true);
        setContentView(R.layout.wannoo_activity_main);
        initView();
        getUpgradeInfoByPhp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BaseApplication.setIsAppForeground(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onRestoreInstanceState can switch back to the same tab after recreation.
        outState.putInt("tabIndex", mTabIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored fragments keep their shown/hidden state, so the tab shown before comes back.
        cutTab(savedInstanceState.getInt("tabIndex", 0));
    }

    private void initView() {
        mTabsView = initTabView();
        fragments = initFragment();
        cutTab(0);
    }

    private View[] initTabView() {
        int len = mTabsViewIds.length;
        View[] views = new View[len];
        for (int i = 0; i < len; i++) {
            View view = findViewById(mTabsViewIds[i]);
            view.setOnClickListener(tabClick);
            views[i] = view;
        }
        return views;
    }

    private Fragment[] initFragment() {
        Fragment[] f = new Fragment[routeNames.length];
        for (int i = 0; i < routeNames.length; i++) {
            // After recreation the fragment the manager restored (tagged with its route) is used
            // again instead of adding a second one. getFragment never returns null, so fragments
            // has no null slots even when a class cannot be loaded.
            f[i] = getSupportFragmentManager().findFragmentByTag(routeNames[i]);
            if (f[i] == null) f[i] = ToolsSkip.getFragment(context, routeNames[i]);
        }
        return f;
    }

    private View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Arrays.binarySearch expects mTabsViewIds in ascending order; the index it finds
            // picks the fragment and button at the same position.
            int indexNow = Arrays.binarySearch(mTabsViewIds, v.getId());
            cutTab(indexNow);
        }
    };

    protected void cutTab(int indexNow) {
        if (indexNow != mTabIndex) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction trx = manager.beginTransaction();
            // A fragment is added only once, under its route tag; later switches only show and
            // hide it, so its views and state stay alive.
            if (!fragments[indexNow].isAdded()) {
                int id = R.id.wannoo_main_container;
                trx.add(id, fragments[indexNow], routeNames[indexNow]);
            }
            trx.show(fragments[indexNow]);
            mTabsView[indexNow].setSelected(true);
            // On the first call mTabIndex is -1, so fragments[-1] throws and the catch skips
            // hiding. For example, cutTab(0) at start only adds and shows tab 0.
            try {
                trx.hide(fragments[mTabIndex]);
                mTabsView[mTabIndex].setSelected(false);
            } catch (Exception e) {
            }
            trx.commit();
            mTabIndex = indexNow;

            setStatusBarColor(indexNow);
        }
    }

    private void setStatusBarColor(int indexNow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 on, tab 3 passes false to setBarDark and gets wannoo_mine_bg, while tabs
            // 0 to 2 pass true and get wannoo_grey_title; older versions leave the status bar
            // unchanged.
            StatusbarColorUtils.setBarDark(this, 3 != indexNow);
            if (3 == indexNow) {
                getWindow().setStatusBarColor(ToolsColor.getColor(context, R.color.wannoo_mine_bg));
            } else {
                getWindow().setStatusBarColor(ToolsColor.getColor(context, R.color.wannoo_grey_title));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // On any tab but the first, back switches to tab 0. On tab 0, the first press arms
        // isCloseApplication, and a second press within 1000 ms calls super to leave.
        if (mTabIndex != 0) {
            cutTab(0);
        } else if (!isCloseApplication) {
            isCloseApplication = true;
            ToolsToast.showToast("再点一下！");
            // The delayed task disarms the flag, so a press after 1000 ms starts over with the
            // toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isCloseApplication = false;
                }
            }, 1000);
        } else {
            super.onBackPressed();
        }
    }
}
