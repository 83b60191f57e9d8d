/*
 * Exercises the team screens under Robolectric against BackendRule's server. team() builds a
 * user/team reply for any slice of members, so the tests can cover the first page, paging, retry
 * after a failure, a short last page and a reload. Screens are followed by taking each started
 * intent and building the activity it names, so extras such as time type, grade and user id reach
 * the next screen as the app passes them. Rows are read through Ui.rows with the four ROW text
 * views, each followed by "|", and footers are read in brackets.
 */
package com.velnemex.mine.activity.team;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnemex.mine.MineTests;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineTeamCount;
import com.velnemex.mine.info.InfoMineTeamList;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTeamTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The title view comes from the base module's R, not the mine module's.
     */
    private static final int TITLE = com.velnemex.base.R.id.wannoo_title_text;
    /**
     * The order here is the column order in every expected row string: name, phone, direct count,
     * indirect count.
     */
    private static final int[] ROW = {R.id.wannoo_list_mine_team_name, R.id.wannoo_list_mine_team_phone,
            R.id.wannoo_list_mine_team_number0, R.id.wannoo_list_mine_team_number1};

    /** A team reply: the inviter, the counts and the members m{from}… */
    private static String team(int from, int count) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            // No comma goes before the first object, so the invite_list array stays valid JSON.
            // count 0 gives an empty list.
            list.append(i == from ? "" : ",").append("{\"user_id\":\"u" + i + "\",\"user_nickname\":\"m" + i
                    + "\",\"user_phone\":\"p" + i + "\",\"first_count\":\"3\"}");
        }
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"parent_nickname\":\"Wang\","
                + "\"total_invite\":\"12\",\"today_invite\":\"2\",\"month_invite\":\"5\",\"invite_list\":[" + list + "]}}";
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds the screen this one was just asked to start. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * Returns null when the click started nothing.
     */
    private static Intent started(Activity activity, int clicked) {
        activity.findViewById(clicked).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The first tab's fragment view holds the recycler. The fragments array is read directly from
     * the activity.
     */
    private static RecyclerView firstTab(MineTeamActivity activity) {
        return activity.fragments[0].getView().findViewById(R.id.wannoo_mine_team_recycler);
    }

    /** A list's header: the group's name, count and colour. */
    private static String head(Activity list) {
        return MineTests.texts(list.findViewById(R.id.wannoo_mine_team_list_btn))
                + ((ColorDrawable) list.findViewById(R.id.wannoo_mine_team_list_image).getBackground()).getColor();
    }

    @Test
    public void teamShowsInviterCountsAndTabsOpensMembersCountsAndSearch() {
        backend.reply("user/team", team(0, 2));
        MineTeamActivity activity = open(MineTeamActivity.class, new Intent());
        RecyclerView recycler = firstTab(activity);
        Ui.awaitRows(recycler, "m1", ROW);
        // Each member shows first_count as 直接：3. The reply has no indirect field, so 间接 shows 0.
        assertEquals("m0|p0|直接：3|间接：0|\nm1|p1|直接：3|间接：0|\n", Ui.rows(recycler, ROW));
        assertEquals("我的团队", Ui.text(activity, TITLE));
        // Member count, today and month are total_invite 12, today_invite 2 and month_invite 5
        // from the reply.
        assertEquals("我的邀请人|Wang|12|会员人数|2|本日新增|5|本月新增|",
                MineTests.texts(activity.findViewById(R.id.wannoo_mine_team_head)));
        MineTests.assertRequested(backend, "/Api/user/team form{appid=juhuitong,type=0,page=1}");

        // A member opens the details, the counts their screens.
        recycler.getChildAt(1).performClick();
        // Tapping a member passes its user_id as the wannooData extra.
        assertEquals("u1", shadowOf(activity).getNextStartedActivity().getStringExtra("wannooData"));
        assertEquals(1, started(activity, R.id.wannoo_mine_team_item0).getIntExtra(MineTeamHelper.EXTRA_TIME, 0));
        InfoMineTeamCount month = started(activity, R.id.wannoo_mine_team_item2).getParcelableExtra(MineTeamHelper.EXTRA_GRADE);
        // The month item carries an InfoMineTeamCount with role -1, meaning all grades, and
        // month_invite 5 as its total.
        assertEquals("-1|本月新增|5", month.getRole() + "|" + month.getLevel_name() + "|" + month.getTotal_count());

        ((ViewPager) activity.findViewById(R.id.wannoo_mine_team_pager)).setCurrentItem(3);
        // The fourth tab loads its own list with type=1.
        MineTests.awaitRequest(backend, "type=1,page=1}");

        // A search opens a results screen without the header.
        activity.findViewById(com.velnemex.base.R.id.wannoo_title_right_image).performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        // Returning "m" from the search screen starts a new MineTeamActivity that queries with
        // that keyword.
        shadowOf(activity).receiveResult(search.intent, 523, new Intent().putExtra("wannooData", "m"));
        MineTeamActivity results = next(activity, MineTeamActivity.class);
        MineTests.awaitRequest(backend, "keyword=m");
        assertEquals("返回|m|搜索|", MineTests.texts(results.findViewById(R.id.wannoo_mine_team_title_search)));
    }

    @Test
    public void membersPageOnScrollRetryAFailedPageAndStopAfterAShortOne() {
        backend.reply("user/team", team(0, 10));
        RecyclerView recycler = firstTab(open(MineTeamActivity.class, new Intent()));
        // Eleven items are the ten members plus a footer.
        BackendRule.await("page 1", () -> recycler.getAdapter().getItemCount() == 11);
        // Page 2 is asked for only when the footer row is laid out, not right after page 1.
        assertEquals(-1, backend.requests().indexOf("page=2"));

        // Row 10 asks for page 2; it fails, and its footer asks again.
        backend.reply("user/team", "{\"code\":1,\"msg\":\"busy\"}");
        recycler.scrollToPosition(10);
        // The failed reply leaves the footer showing the failure text instead of ending the list.
        Ui.awaitRows(recycler, "[加载失败！]", ROW);
        backend.reply("user/team", team(10, 3));
        recycler.findViewHolderForAdapterPosition(10).itemView.performClick();
        // Fourteen items are thirteen members plus the footer.
        BackendRule.await("page 2", () -> recycler.getAdapter().getItemCount() == 14);
        // Splitting on "page=2" gives one more piece than there are occurrences, so 2 means the
        // failed request plus the retry.
        assertEquals(2, backend.requests().split("page=2").length - 1);

        // A short page ends the list.
        recycler.scrollToPosition(13);
        // Three members are fewer than the ten of a full page, so the footer says there is no more
        // data.
        assertTrue(Ui.rows(recycler, ROW).endsWith("m12|p12|直接：3|间接：0|\n[只有这么多数据…]\n"));
        ShadowLooper.idleMainLooper();
        // The end footer stops further paging, even after the looper runs.
        assertEquals(-1, backend.requests().indexOf("page=3"));
    }

    @Test
    public void aMemberTappedWhileTheListReloadsIsIgnored() {
        backend.reply("user/team", team(0, 2));
        MineTeamActivity activity = open(MineTeamActivity.class, new Intent());
        RecyclerView recycler = firstTab(activity);
        Ui.awaitRows(recycler, "m1", ROW);
        // Pulled down, the list reloads; a row tapped as the new rows come in (before their
        // layout) has no position yet.
        final View row = recycler.getChildAt(1);
        final boolean[] tapped = {false};
        // onItemRangeChanged fires while the refreshed data is being applied, which is the moment
        // the old row view has no adapter position.
        recycler.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // performClick returns true once the row's click listener has run, so the check
                // below shows that the listener ran and opened nothing.
                tapped[0] = row.performClick();
            }
        });
        SwipeRefreshLayout swipe = activity.fragments[0].getView().findViewById(R.id.wannoo_mine_team_swipe);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        BackendRule.await("the reload", () -> tapped[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("m0|p0|直接：3|间接：0|\nm1|p1|直接：3|间接：0|\n", Ui.rows(recycler, ROW));
    }

    @Test
    public void countListsGradesWhoseMembersOpenInTheList() {
        backend.reply("user/teamcount", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"role\":\"1\",\"level_name\":\"VIP\","
                + "\"total_count\":\"4\"},{\"role\":\"2\",\"level_name\":\"P\",\"total_count\":\"1\"}]}");
        backend.reply("user/team", team(0, 2));
        Activity host = open(Activity.class, new Intent());
        // Time type 3 becomes timetype=3 in the teamcount request and gives the count screen the
        // title 本月新增.
        MineTeamHelper.toCountActivity(host, 3);
        MineTeamCountActivity count = next(host, MineTeamCountActivity.class);
        RecyclerView grades = count.findViewById(com.velnemex.base.R.id.wannoo_base_recycler_recycler);
        int[] row = {R.id.wannoo_list_mine_team_count_name, R.id.wannoo_list_mine_team_count_number};
        Ui.awaitRows(grades, "P|", row);
        // Each grade is its level_name and its total_count followed by 人.
        assertEquals("VIP|4人|\nP|1人|\n" + "本月新增", Ui.rows(grades, row) + Ui.text(count, TITLE));
        MineTests.assertRequested(backend, "/Api/user/teamcount form{appid=juhuitong,timetype=3}");

        grades.getChildAt(0).performClick();
        MineTeamListActivity list = next(count, MineTeamListActivity.class);
        Ui.awaitRows(list.findViewById(R.id.wannoo_mine_team_list_recycler), "m1", ROW);
        assertEquals("VIP|4人|-10054943", head(list));
        // The tapped grade's role and the count screen's time type are both sent along with
        // type=0.
        MineTests.assertRequested(backend, "/Api/user/team form{appid=juhuitong,type=0,timetype=3,role=1,page=1}");

        // All grades of today (from the team's header) open today's count.
        InfoMineTeamCount all = new InfoMineTeamCount();
        all.setRole("-1");
        all.setLevel_name("L");
        all.setTotal_count("2");
        MineTeamHelper.toTeamListActivity(host, 2, all);
        MineTeamListActivity today = next(host, MineTeamListActivity.class);
        // Role -1 leaves the role field out of the request, and time 2 is sent as timetype=2.
        MineTests.awaitRequest(backend, "type=0,timetype=2,page=1}");
        assertEquals("会员人数", Ui.text(today, TITLE));
        assertEquals("L|2人|-3946033", head(today));
        // The header button of this list opens the count screen for the same time type, 2.
        assertEquals(2, started(today, R.id.wannoo_mine_team_list_btn).getIntExtra(MineTeamHelper.EXTRA_TIME, 0));
    }

    @Test
    public void detailsShowTheMemberAndTheirCountsOpenTheirMembers() {
        backend.reply("user/detail", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"user_nickname\":\"Li\",\"user_phone\":\"137\","
                + "\"total_invite\":\"9\",\"today_invite\":\"1\",\"month_invite\":\"4\",\"first_child\":\"1\"}}");
        backend.reply("user/subteam", team(0, 1));
        Activity host = open(Activity.class, new Intent());
        InfoMineTeamList member = new InfoMineTeamList();
        member.setUser_id("u7");
        MineTeamHelper.toTeamDetailsActivity(host, member);
        MineTeamDetailsActivity details = next(host, MineTeamDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        MineTests.awaitText(root, "Li");
        assertEquals("返回|客户详情|Li|微信二维码|手机号|137|注册时间|实名认证|会员人数|9|本日新增|1|本月新增|4|交易总额|佣金总额|", MineTests.texts(root));
        // The detail request sends the member's id as uid.
        MineTests.assertRequested(backend, "/Api/user/detail form{appid=juhuitong,uid=u7}");

        // The second number button is today's count, so the juniors list loads with timetype=2.
        details.findViewById(R.id.wannoo_mine_team_details_number1_btn).performClick();
        MineTeamJuniorActivity juniors = next(details, MineTeamJuniorActivity.class);
        Ui.awaitRows(juniors.findViewById(R.id.wannoo_mine_team_list_recycler), "m0", ROW);
        // The juniors screen is titled with the member's nickname and heads its list with
        // today_invite as 1人.
        assertEquals("Li", Ui.text(juniors, TITLE));
        assertEquals("本日新增|1人|", MineTests.texts(juniors.findViewById(R.id.wannoo_mine_team_list_btn)));
        MineTests.assertRequested(backend, "/Api/user/subteam form{appid=juhuitong,uid=u7,timetype=2,page=1}");
    }
}
