package com.velnemex.mine.activity.team;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnemex.base.user.search.WannooSearchActivity;
import com.velnemex.mine.MineTests;
import com.velnemex.mine.R;
import com.velnemex.mine.activity.details.MineWechatQrcodeActivity;
import com.velnemex.mine.info.InfoMineTeamCount;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTeamActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** A team reply: the inviter and counts, and members u1… (u0 first_count 3) from a count on. */
    static String team(int from, int count) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            list.append(i == from ? "" : ",").append("{\"user_id\":\"u").append(i).append("\",\"user_nickname\":\"成员")
                    .append(i).append("\",\"user_phone\":\"1370000000").append(i % 10).append("\",\"first_count\":\"3\"}");
        }
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"parent_nickname\":\"老王\",\"parent_level_name\":\"VIP\","
                + "\"parent_phone\":\"13900000000\",\"parent_wechat_qrcode\":\"http://img.example/q.png\","
                + "\"total_invite\":\"12\",\"today_invite\":\"2\",\"month_invite\":\"5\",\"invite_list\":[" + list + "]}}";
    }

    static final int[] ROW = {R.id.wannoo_list_mine_team_name, R.id.wannoo_list_mine_team_phone,
            R.id.wannoo_list_mine_team_number0, R.id.wannoo_list_mine_team_number1};

    private MineTeamActivity open(Intent intent) {
        return Robolectric.buildActivity(MineTeamActivity.class, intent).setup().get();
    }

    private static RecyclerView list(MineTeamActivity activity, int tab) {
        return activity.fragments[tab].getView().findViewById(R.id.wannoo_mine_team_recycler);
    }

    @Before
    public void setUp() {
        MineTests.logout();
    }

    @Test
    public void teamShowsInviterCountsAndTabsOpensMembersCountsAndSearch() {
        backend.reply("user/team", team(0, 2));
        MineTeamActivity activity = open(new Intent());
        RecyclerView recycler = list(activity, 0);
        Ui.awaitRows(recycler, "成员1", ROW);
        assertEquals("成员0|13700000000|直接：3|间接：0|\n成员1|13700000001|直接：3|间接：0|\n", Ui.rows(recycler, ROW));
        assertEquals("我的团队", Ui.text(activity, com.velnemex.base.R.id.wannoo_title_text));
        assertEquals("我的邀请人|老王|VIP|13900000000|12|会员人数|2|本日新增|5|本月新增|",
                MineTests.texts(activity.findViewById(R.id.wannoo_mine_team_head)));
        TabLayout tabs = activity.findViewById(R.id.wannoo_mine_team_tab);
        assertEquals("已通过", tabs.getTabAt(3).getText().toString());
        MineTests.assertRequested(backend, "/Api/user/team form{");
        assertTrue(backend.requests().contains("type=0,page=1}"));

        // A member opens their details; the counts open the count screen or the day's and
        // month's members; the inviter shows their WeChat QR code.
        recycler.getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MineTeamDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("u1", details.getStringExtra("wannooData"));
        activity.findViewById(R.id.wannoo_mine_team_item0).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra(MineTeamHelper.EXTRA_TIME, 0));
        activity.findViewById(R.id.wannoo_mine_team_item2).performClick();
        Intent month = shadowOf(activity).getNextStartedActivity();
        assertEquals(MineTeamListActivity.class.getName(), month.getComponent().getClassName());
        InfoMineTeamCount count = month.getParcelableExtra(MineTeamHelper.EXTRA_GRADE);
        assertEquals("-1|本月新增|5", count.getRole() + "|" + count.getLevel_name() + "|" + count.getTotal_count());
        activity.findViewById(R.id.wannoo_mine_team_invite).performClick();
        Intent qrcode = shadowOf(activity).getNextStartedActivity();
        assertEquals(MineWechatQrcodeActivity.class.getName(), qrcode.getComponent().getClassName());
        assertEquals("http://img.example/q.png", qrcode.getStringExtra("wannooData"));

        // The last tab, "passed", asks for type 1 when first shown.
        ((ViewPager) activity.findViewById(R.id.wannoo_mine_team_pager)).setCurrentItem(3);
        MineTests.awaitRequest(backend, "type=1,page=1}");

        // Search: the word found opens a results screen that shows it, without the header.
        activity.findViewById(com.velnemex.base.R.id.wannoo_title_right_image).performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WannooSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(search.intent, 523, new Intent().putExtra("wannooData", "成员"));
        Intent found = shadowOf(activity).getNextStartedActivity();
        assertEquals("成员", found.getStringExtra(MineTeamHelper.EXTRA_SEARCH));
        MineTeamActivity results = open(found);
        MineTests.awaitRequest(backend, "keyword=成员");
        assertEquals(View.GONE, results.findViewById(R.id.wannoo_mine_team_head).getVisibility());
        assertEquals(View.VISIBLE, results.findViewById(R.id.wannoo_mine_team_title_search).getVisibility());
        assertEquals("成员", MineTests.texts(results.findViewById(R.id.wannoo_mine_team_title_search)).split("\\|")[1]);
    }

    @Test
    public void membersPageOnScrollRetryAFailedPageAndStopAfterAShortOne() {
        backend.reply("user/team", team(0, 10));
        MineTeamActivity activity = open(new Intent());
        RecyclerView recycler = list(activity, 0);
        // On the screen (smaller than ten rows) page 1 stays alone.
        BackendRule.await("page 1", () -> recycler.getAdapter().getItemCount() == 11);
        assertEquals(-1, backend.requests().indexOf("page=2"));

        // Reaching row 10 asks for page 2; it fails and its footer asks for it again.
        backend.reply("user/team", "{\"code\":1,\"msg\":\"网络繁忙\"}");
        recycler.scrollToPosition(10);
        Ui.awaitRows(recycler, "[加载失败！]", ROW);
        assertEquals("网络繁忙", MineTests.toast());
        backend.reply("user/team", team(10, 3));
        recycler.findViewHolderForAdapterPosition(10).itemView.performClick();
        BackendRule.await("page 2", () -> recycler.getAdapter().getItemCount() == 14);
        assertEquals(2, backend.requests().split("page=2").length - 1);
        recycler.scrollToPosition(13);
        assertTrue(Ui.rows(recycler, ROW).endsWith("成员12|13700000002|直接：3|间接：0|\n[只有这么多数据…]\n"));

        // Nothing more is asked for at the end.
        ShadowLooper.idleMainLooper();
        assertEquals(-1, backend.requests().indexOf("page=3"));
    }
}
