/*
 * Hosts two tabs of promotion material in a ViewPager, each backed by a
 * MineGeneralizeDatabaseFragment kept in the fragments array by tab index. A fragment asks for
 * data through its change listener; getData posts the request for that tab and page, and the
 * callback pushes the footer state or the result back into the same fragment. Selecting a tab
 * calls setPageChange on that tab's fragment. The shared nine-grid image loader is set in
 * onCreate, before the views are built.
 */
package com.velnemex.mine.activity.generalize;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lzy.ninegrid.NineGridView;
import com.lzy.okgo.request.base.Request;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoBase;
import com.velnemex.base.tools.ToolsColor;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineGeneralizeDatabase;
import com.velnemex.mine.info.InfoMineTeamList;

public class MineGeneralizeDatabaseActivity extends BaseActivity {

    /**
     * Tab titles; their count sizes the fragments array and the pager.
     */
    private static final String[] tabName = {"图文推广", "下载物料"};
    final MineGeneralizeDatabaseFragment[] fragments = new MineGeneralizeDatabaseFragment[tabName.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_generalize_database);
        // The loader is set through a static call, so it applies to every NineGridView; returning
        // null from getCacheImage offers no cached bitmap.
        NineGridView.setImageLoader(new NineGridView.ImageLoader() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url) {
                ToolsImage.loader(url, imageView);
            }

            @Override
            public Bitmap getCacheImage(String url) {
                return null;
            }
        });
        initView();
    }

    /**
     * index is the tab and is sent as type index + 1, so tab 0 sends 1; page 1 is the first page.
     */
    private void getData(final int index, final int page) {
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("type", index + 1);
        map.put("page", page);
        // Captured before the request, so the callback updates the tab that asked even if the user
        // has switched tabs since.
        final MineGeneralizeDatabaseFragment fragment = fragments[index];
        ToolsHttp.post(context, "https://app.example/Api/user/promotion_repository", map
                , new HttpCallback<InfoMineGeneralizeDatabase>() {
                    @Override
                    public void onStart(Request<InfoBase<InfoMineGeneralizeDatabase>, ? extends Request> request) {
                        super.onStart(request);
                        // Only later pages show the loading footer; for the first page, true is
                        // passed as the last argument of post instead.
                        if (1 != page) {
                            fragment.setMoreMode(EnumListMore.LOADING);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, Throwable e) {
                        super.onError(code, msg, e);
                        // Any failure puts the footer in ERROR, and the adapter forwards taps on
                        // it.
                        fragment.setMoreMode(EnumListMore.ERROR);
                    }

                    @Override
                    public void onSuccess(int code, String msg, InfoMineGeneralizeDatabase data) {
                        fragment.setInfo(data, page);
                    }


                }, 1 == page);
    }

    private void initView() {
        setTitleText("图文资料库");
        int len = tabName.length;
        for (int i = 0; i < len; i++) {
            // After a recreation the pager shows the fragment restored under its tag and never
            // calls getItem, so that one is set up here and kept in fragments[].
            MineGeneralizeDatabaseFragment fragment = (MineGeneralizeDatabaseFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.wannoo_mine_generalize_database_pager + ":" + i);
            if (fragment == null) fragment = new MineGeneralizeDatabaseFragment();
            // Index and listener are set on restored and new fragments alike, so both route their
            // loads to this activity's getData.
            fragment.setIndex(i);
            fragment.setOnChangeListener(new OnMineGeneralizeDatabaseFragmentChangeListener() {
                @Override
                public void onDataLoad(MineGeneralizeDatabaseFragment fragment, int index, int page) {
                    getData(index, page);
                }

                @Override
                public void onItemClick(View v, int position, InfoMineTeamList e) {
                }
            });
            fragments[i] = fragment;
        }
        ViewPager mPager = findViewById(R.id.wannoo_mine_generalize_database_pager);
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return tabName[position];
            }

            @Override
            public int getCount() {
                return tabName.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the prepared fragment and is called only for pages the fragment manager
                // has not restored.
                return fragments[position];
            }
        };
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                fragments[position].setPageChange();
            }
        });
        mPager.setAdapter(mAdapter);
        TabLayout mTab = findViewById(R.id.wannoo_mine_generalize_database_tab);
        mTab.setTabTextColors(ToolsColor.getColor(context, R.color.wannoo_black_text)
                , ToolsColor.getColor(context, R.color.wannoo_blue_text));
        // Fixed mode with fill gravity gives both tabs an equal share of the width.
        mTab.setTabGravity(TabLayout.GRAVITY_FILL);
        mTab.setTabMode(TabLayout.MODE_FIXED);
        // Run after setAdapter so the tabs take their titles from getPageTitle.
        mTab.setupWithViewPager(mPager);
    }
}
