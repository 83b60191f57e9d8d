package com.velnemex.mine.activity.team;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnemex.mine.MineTests;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineTeamCount;
import com.velnemex.mine.info.InfoMineTeamList;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTeamScreensTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private Activity host;

    @Before
    public void setUp() {
        MineTests.logout();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the screen the host was just asked to start. */
    private <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int strip(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void countListsGradesWhoseMembersOpenInTheList() {
        backend.reply("user/teamcount", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"role\":\"1\",\"level_name\":\"VIP\","
                + "\"total_count\":\"4\"},{\"role\":\"2\",\"level_name\":\"合伙人\",\"total_count\":\"1\"}]}");
        MineTeamHelper.toCountActivity(host, 3);
        MineTeamCountActivity count = started(MineTeamCountActivity.class);
        RecyclerView grades = count.findViewById(com.velnemex.base.R.id.wannoo_base_recycler_recycler);
        int[] row = {R.id.wannoo_list_mine_team_count_name, R.id.wannoo_list_mine_team_count_number};
        Ui.awaitRows(grades, "合伙人", row);
        assertEquals("本月新增", Ui.text(count, com.velnemex.base.R.id.wannoo_title_text));
        assertEquals("VIP|4人|\n合伙人|1人|\n", Ui.rows(grades, row));
        MineTests.assertRequested(backend, "/Api/user/teamcount form{appid=juhuitong,timetype=3}");

        // A grade's members of this month: its colour, name and count; the role and time are asked for.
        backend.reply("user/team", MineTeamActivityTest.team(0, 2));
        grades.getChildAt(0).performClick();
        Intent intent = shadowOf(count).getNextStartedActivity();
        MineTeamListActivity list = Robolectric.buildActivity(MineTeamListActivity.class, intent).setup().get();
        RecyclerView members = list.findViewById(R.id.wannoo_mine_team_list_recycler);
        Ui.awaitRows(members, "成员1", MineTeamActivityTest.ROW);
        assertEquals("本月新增", Ui.text(list, com.velnemex.base.R.id.wannoo_title_text));
        assertEquals("VIP|4人|", MineTests.texts(list.findViewById(R.id.wannoo_mine_team_list_btn)));
        assertEquals(-10054943, strip(list, R.id.wannoo_mine_team_list_image));
        MineTests.assertRequested(backend, "/Api/user/team form{appid=juhuitong,type=0,timetype=3,role=1,page=1}");
        assertEquals(View.GONE, list.findViewById(R.id.wannoo_mine_team_list_arrow).getVisibility());
        members.getChildAt(0).performClick();
        assertEquals("u0", shadowOf(list).getNextStartedActivity().getStringExtra("wannooData"));

        // All grades of today (as the team's header opens them): the header opens today's count.
        InfoMineTeamCount all = new InfoMineTeamCount();
        all.setRole("-1");
        all.setLevel_name("本日新增");
        all.setTotal_count("2");
        MineTeamHelper.toTeamListActivity(host, 2, all);
        MineTeamListActivity today = started(MineTeamListActivity.class);
        MineTests.awaitRequest(backend, "type=0,timetype=2,page=1}");
        assertEquals("会员人数", Ui.text(today, com.velnemex.base.R.id.wannoo_title_text));
        assertEquals(-3946033, strip(today, R.id.wannoo_mine_team_list_image));
        assertEquals(View.VISIBLE, today.findViewById(R.id.wannoo_mine_team_list_arrow).getVisibility());
        today.findViewById(R.id.wannoo_mine_team_list_btn).performClick();
        assertEquals(2, shadowOf(today).getNextStartedActivity().getIntExtra(MineTeamHelper.EXTRA_TIME, 0));
    }

    @Test
    public void detailsShowTheMemberAndTheirCountsOpenTheirMembers() {
        backend.reply("user/detail", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"user_nickname\":\"小李\",\"user_level_name\":\"VIP\","
                + "\"user_phone\":\"13700000001\",\"user_register_time\":\"2024-01-02\",\"user_auth_status\":\"已实名\","
                + "\"total_trade_amount\":\"1000.00\",\"total_brokerage_amount\":\"20.00\",\"total_invite\":\"9\","
                + "\"today_invite\":\"1\",\"month_invite\":\"4\",\"first_child\":\"1\",\"user_wechat_qrcode\":\"http://img.example/w.png\"}}");
        InfoMineTeamList member = new InfoMineTeamList();
        member.setUser_id("u7");
        MineTeamHelper.toTeamDetailsActivity(host, member);
        MineTeamDetailsActivity details = started(MineTeamDetailsActivity.class);
        MineTests.awaitText(details.getWindow().getDecorView(), "小李");
        assertEquals("返回|客户详情|小李|VIP|微信二维码|手机号|13700000001|注册时间|2024-01-02|实名认证|已实名|"
                        + "会员人数|9|本日新增|1|本月新增|4|交易总额|1000.00|佣金总额|20.00|",
                MineTests.texts(details.getWindow().getDecorView()));
        MineTests.assertRequested(backend, "/Api/user/detail form{appid=juhuitong,uid=u7}");
        details.findViewById(R.id.wannoo_mine_team_details_btn).performClick();
        assertEquals("http://img.example/w.png", shadowOf(details).getNextStartedActivity().getStringExtra("wannooData"));

        // Today's count opens the member's members of today.
        backend.reply("user/subteam", MineTeamActivityTest.team(0, 1));
        details.findViewById(R.id.wannoo_mine_team_details_number1_btn).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        ExtraMineTeamJunior junior = intent.getParcelableExtra("wannooData");
        assertEquals("小李|u7|1|2", junior.getUserName() + "|" + junior.getUserId() + "|" + junior.getNumber() + "|" + junior.getTime());
        MineTeamJuniorActivity juniors = Robolectric.buildActivity(MineTeamJuniorActivity.class, intent).setup().get();
        RecyclerView members = juniors.findViewById(R.id.wannoo_mine_team_list_recycler);
        Ui.awaitRows(members, "成员0", MineTeamActivityTest.ROW);
        assertEquals("小李", Ui.text(juniors, com.velnemex.base.R.id.wannoo_title_text));
        assertEquals("本日新增|1人|", MineTests.texts(juniors.findViewById(R.id.wannoo_mine_team_list_btn)));
        assertTrue(backend.requests().contains("/Api/user/subteam form{appid=juhuitong,uid=u7,timetype=2,page=1}"));
    }
}
