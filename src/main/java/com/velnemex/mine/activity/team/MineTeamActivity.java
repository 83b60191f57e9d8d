/*
 * Shows the team screen: a four-tab pager of MineTeamFragment lists, plus a header with the
 * inviter's profile and three invite counts when not in search mode. A non-empty search extra in
 * the intent switches on search mode. In that mode the header stays hidden, the title shows the
 * keyword, and every list request adds it as a keyword. Each fragment asks for data through its
 * listener, and getData posts the request and returns the result through setMoreMode and setInfo.
 * A page-1 response can also fill the header. A new keyword from the search screen reopens this
 * activity with that keyword.
 */
package com.velnemex.mine.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.request.base.Request;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoBase;
import com.velnemex.base.tools.ToolsColor;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.ToolsPhone;
import com.velnemex.base.user.search.WannooSearchExtra;
import com.velnemex.base.user.search.WannooSearchHelper;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineTeam;
import com.velnemex.mine.info.InfoMineTeamCount;
import com.velnemex.mine.info.InfoMineTeamList;

/**
 * Description: 我的团队
 * <p/>
 * method
 */
public class MineTeamActivity extends BaseActivity {

    // 标题栏的集合
    private static final String[] tabName = {"全部", "待完善", "待审核", "已通过"};
    // 搜索的关键字
    private String extraSearch;

    // 头的组件
    private View headView;
    /**
     * Header views are looked up only in initViewHead, so they stay null in search mode; onSuccess
     * checks headView before it touches any of them.
     */
    private ImageView headInviteImage;
    private ImageView headInviteGradeImage;
    private TextView headInviteName;
    private TextView headInviteGradeName;
    private TextView headInvitePhone;
    /**
     * Holds the QR code from the first header load. It is also the guard that keeps later page-1
     * responses from rewriting the header. The invite button passes it as is, so the button passes
     * null until a load succeeds.
     */
    private String headInviteQrcode;
    /**
     * Filled with the total, today and month invite values in that order; items 1 and 2 copy their
     * shown text into the list screen they open.
     */
    private TextView countText0;
    private TextView countText1;
    private TextView countText2;

    // 所有的fragment
    final MineTeamFragment[] fragments = new MineTeamFragment[tabName.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView branches on the keyword that
        // initData reads.
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        extraSearch = intent.getStringExtra(MineTeamHelper.EXTRA_SEARCH);
    }

    /**
     * Search mode means a non-null, non-empty keyword; both null and an empty string mean the
     * normal team view.
     */
    private boolean isModeSearch() {
        return !TextUtils.isEmpty(extraSearch);
    }

    //----------------------------------------------------------------------------------------------
    // 初始化组件

    private void initView() {
        setContentView(R.layout.wannoo_activity_mine_team);
        // Search mode swaps the title bar and skips the header, so the header fields remain null.
        if (isModeSearch()) {
            initViewSearch();
        } else {
            setTitleText("我的团队");
            View btnRight = findViewById(R.id.wannoo_title_right_image);
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSearch();
                }
            });
            initViewHead();
        }
        // The pager is set up in both modes; only the request parameters differ between them.
        initViewPage();
    }

    private void initViewPage() {
        // All fragments are created up front and stored by tab index, so getItem, the page
        // listener and getData all reach the same instances.
        for (int i = 0, len = tabName.length; i < len; i++) {
            MineTeamFragment fragment = new MineTeamFragment();
            fragment.setIndex(i);
            fragment.setOnChangeListener(new OnMineTeamFragmentChangeListener() {

                @Override
                public void onDataLoad(MineTeamFragment fragment, int index, int page) {
                    // Routes the fragment's load request to getData, which finds the fragment
                    // again by index.
                    getData(index, page);
                }

                @Override
                public void onItemClick(View v, int position, InfoMineTeamList e) {
                    MineTeamHelper.toTeamDetailsActivity(context, e);
                }
            });
            fragments[i] = fragment;
        }

        ViewPager mPager = (ViewPager) findViewById(R.id.wannoo_mine_team_pager);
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
                // Returns the prebuilt instance instead of creating a new one.
                return fragments[position];
            }
        };
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Lets a tab that has not yet had a successful first page load it when the user
                // switches to it; tab 0 loads itself in its own init.
                fragments[position].setPageChange();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mPager.setAdapter(mAdapter);

        TabLayout mTab = (TabLayout) findViewById(R.id.wannoo_mine_team_tab);
        mTab.setTabTextColors(
                ToolsColor.getColor(context, R.color.wannoo_black_text),
                ToolsColor.getColor(context, R.color.wannoo_blue_text));
        // Fixed mode with fill gravity spreads the four tabs evenly across the width.
        mTab.setTabGravity(TabLayout.GRAVITY_FILL);
        mTab.setTabMode(TabLayout.MODE_FIXED);
        mTab.setupWithViewPager(mPager);
    }

    private void initViewSearch() {
        // Hides the normal title and shows the search title, whose text is the current keyword;
        // its search button reopens search prefilled with that keyword.
        findViewById(R.id.wannoo_mine_team_title).setVisibility(View.INVISIBLE);
        View viewById = findViewById(R.id.wannoo_mine_team_title_search);
        viewById.setVisibility(View.VISIBLE);

        TextView mText = (TextView) viewById.findViewById(R.id.wannoo_title_text);
        mText.setText(extraSearch);

        View btnSearch = findViewById(R.id.wannoo_title_search);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearch();
            }
        });
    }

    private void initViewHead() {
        headView = findViewById(R.id.wannoo_mine_team_head);
        headView.setVisibility(View.VISIBLE);

        initViewInvite();
        initViewCount();
    }

    private void initViewInvite() {
        findViewById(R.id.wannoo_mine_team_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // headInviteQrcode is null until the first header load succeeds.
                MineTeamHelper.toQrcodeActivity(context, headInviteQrcode);
            }
        });

        headInviteImage = (ImageView) findViewById(R.id.wannoo_mine_team_invite_image);
        headInviteName = (TextView) findViewById(R.id.wannoo_mine_team_invite_name);

        headInvitePhone = (TextView) findViewById(R.id.wannoo_mine_team_invite_phone);
        headInvitePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever phone text the header currently shows, which is empty before the
                // data arrives.
                ToolsPhone.toPhoneActivity(context, headInvitePhone.getText().toString());
            }
        });
        headInviteGradeImage = (ImageView) findViewById(R.id.wannoo_mine_team_invite_grade_image);
        headInviteGradeName = (TextView) findViewById(R.id.wannoo_mine_team_invite_grade_text);
    }

    private void initViewCount() {
        findViewById(R.id.wannoo_mine_team_item0)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first count item opens the count screen with time value 1, while
                        // items 1 and 2 open the list screen directly with 2 and 3.
                        MineTeamHelper.toCountActivity(context, 1);
                    }
                });
        findViewById(R.id.wannoo_mine_team_item1)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a count record by hand: role "-1", the currently displayed number
                        // as the total, and the title for value 2. This gives the list screen the
                        // same kind of record the count screen passes.
                        InfoMineTeamCount count = new InfoMineTeamCount();
                        count.setRole("-1");
                        count.setTotal_count(countText1.getText().toString());
                        count.setLevel_name(MineTeamHelper.getTitleName(2));
                        MineTeamHelper.toTeamListActivity(context, 2, count);
                    }
                });
        findViewById(R.id.wannoo_mine_team_item2)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InfoMineTeamCount count = new InfoMineTeamCount();
                        count.setRole("-1");
                        count.setTotal_count(countText2.getText().toString());
                        count.setLevel_name(MineTeamHelper.getTitleName(3));
                        MineTeamHelper.toTeamListActivity(context, 3, count);
                    }
                });

        countText0 = (TextView) findViewById(R.id.wannoo_mine_team_item0_number);
        countText1 = (TextView) findViewById(R.id.wannoo_mine_team_item1_number);
        countText2 = (TextView) findViewById(R.id.wannoo_mine_team_item2_number);
    }

    //----------------------------------------------------------------------------------------------
    // 事件管理

    private void toSearch() {
        // Prefills the search screen with the current keyword, which is null outside search mode;
        // the result comes back through onActivityResult.
        WannooSearchExtra search = new WannooSearchExtra();
        search.setSearchStr(extraSearch);
        search.setSearchHint("搜索姓名或电话");
        WannooSearchHelper.toSearch(context, search);
    }

    //----------------------------------------------------------------------------------------------
    // 加载数据

    private void getData(final int index, final int page) {
        ToolsHttpMap map = new ToolsHttpMap();
        // Maps the tab index to the request type: index 1 sends "2", index 2 sends "3" and index 3
        // sends "1". Index 0 or any other value sends "0".
        String ty;
        if (1 == index) {
            ty = "2";
        } else if (2 == index) {
            ty = "3";
        } else if (3 == index) {
            ty = "1";
        } else {
            ty = "0";
        }
        map.put("type", ty);

        // Only search mode adds the keyword, so the same tabs list either the whole team or only
        // the matches.
        if (isModeSearch()) {
            map.put("keyword", extraSearch);
        }
        map.put("page", page);

        // Captured now so the callback updates the tab that asked, even if the user has switched
        // tabs by the time the response returns.
        final MineTeamFragment fragment = fragments[index];
        ToolsHttp.post(context,
                "https://api.example/Api/user/team",
                map,
                new HttpCallback<InfoMineTeam>() {

                    @Override
                    public void onStart(Request<InfoBase<InfoMineTeam>, ? extends Request> request) {
                        super.onStart(request);
                        // Only pages after the first set the list footer to loading. The final
                        // post argument is likewise true only for page 1.
                        if (1 != page) fragment.setMoreMode(EnumListMore.LOADING);
                    }

                    @Override
                    public void onError(int code, String msg, Throwable e) {
                        super.onError(code, msg, e);
                        // Any failure, on any page, marks the footer of the requesting tab as
                        // ERROR.
                        fragment.setMoreMode(EnumListMore.ERROR);
                    }

                    // The header is filled from a page-1 response only while it is visible and
                    // headInviteQrcode is still null. For example, tab 2 loading page 1 after tab
                    // 0 filled the header leaves it alone, unless the earlier response carried a
                    // null QR code.
                    @Override
                    public void onSuccess(int code, String msg, InfoMineTeam data) {
                        // 判断头部
                        if (headInviteQrcode == null && 1 == page && headView != null && headView.getVisibility() == View.VISIBLE) {
                            ToolsImage.loaderCircle(context, data.getParent_headimgurl(), headInviteImage);
                            headInviteName.setText(data.getParent_nickname());
                            headInviteGradeName.setText(data.getParent_level_name());
                            ToolsImage.loader(context, data.getParent_level_logo(), headInviteGradeImage);
                            headInvitePhone.setText(data.getParent_phone());
                            countText0.setText(data.getTotal_invite());
                            countText1.setText(data.getToday_invite());
                            countText2.setText(data.getMonth_invite());
                            headInviteQrcode = data.getParent_wechat_qrcode();
                        }

                        // The list is updated on every successful response, whether or not the
                        // header was filled.
                        fragment.setInfo(data, page);
                    }
                },
                (1 == page));
    }

    //----------------------------------------------------------------------------------------------
    // 生命周期

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-empty keyword that differs from the current one opens a new screen;
        // cancelling or repeating the same search does nothing.
        String search = WannooSearchHelper.getSearchStr(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(search) &&
                !TextUtils.equals(search, extraSearch)) {
            MineTeamHelper.toTeamActivity(context, search);
            // A search-mode screen replaces itself with no transition animation, so repeated
            // searches do not stack, while the normal team screen stays underneath.
            if (isModeSearch()) {
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }
}
