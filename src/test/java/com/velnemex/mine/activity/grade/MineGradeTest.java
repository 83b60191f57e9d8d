package com.velnemex.mine.activity.grade;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velnemex.base.extra.ExtraWeb;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.user.pay.WannooPayActivity;
import com.velnemex.base.user.pay.WannooPayActivityTest;
import com.velnemex.base.user.pay.WannooPayExtra;
import com.velnemex.juhuitong.wxapi.WXPayEntryActivity;
import com.velnemex.mine.MineTests;
import com.velnemex.mine.R;
import com.velnemex.mine.activity.generalize.MineGeneralizeActivity;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;
import com.velnemex.test.WeChatApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineGradeTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";

    @Before
    public void setUp() {
        MineTests.logout();
    }

    @Test
    public void gradeShowsLevelsAndOpensUpgradeInviteFriendsAndPages() {
        backend.reply("user/level", OK + "{\"user_nickname\":\"小明\",\"level_name\":\"V1\",\"grow_desc\":\"再邀请3人升级\","
                + "\"level_count\":\"3\",\"current_level\":\"1\",\"url\":\"https://web.example/level\",\"level_list\":["
                + "{\"id\":\"2\",\"name\":\"VIP\",\"desc1\":\"一\",\"desc2\":\"二\",\"url\":\"https://web.example/vip\",\"upway\":\"1\"},"
                + "{\"id\":\"3\",\"name\":\"合伙人\",\"upway\":\"2\"},{\"id\":\"1\",\"name\":\"会员\",\"upway\":\"0\"}]}}");
        MineGradeActivity grade = Robolectric.buildActivity(MineGradeActivity.class, new Intent()).setup().get();
        RecyclerView recycler = grade.findViewById(com.velnemex.base.R.id.wannoo_base_recycler_recycler);
        MineTests.awaitText(recycler, "合伙人");
        Ui.rows(recycler);// laid out 480 x 800
        assertEquals("会员等级", Ui.text(grade, com.velnemex.base.R.id.wannoo_title_text));
        assertEquals("小明|V1|等级说明|再邀请3人升级|VIP|一|二|开通VIP|合伙人|邀请注册|会员|帮好友开通|",
                MineTests.texts(recycler));
        ProgressBar progress = recycler.findViewById(R.id.wannoo_list_mine_grade_head_progress);
        assertEquals(3, progress.getMax());
        assertEquals(1, progress.getProgress());

        // The grade page and a level's page open on the web.
        MineTests.click(recycler, "等级说明");
        assertEquals("https://web.example/level", web(grade));
        MineTests.click(recycler, "VIP");
        assertEquals("https://web.example/vip", web(grade));

        // Open buys the level; invite opens the earn page; the foot helps a friend.
        MineTests.click(recycler, "开通VIP");
        ShadowActivity.IntentForResult upgrade = shadowOf(grade).getNextStartedActivityForResult();
        assertEquals(MineGradeUpgradeActivity.class.getName(), upgrade.intent.getComponent().getClassName());
        assertEquals("2", upgrade.intent.getStringExtra("wannooData"));
        MineTests.click(recycler, "邀请注册");
        Intent earn = shadowOf(grade).getNextStartedActivity();
        assertEquals(MineGeneralizeActivity.class.getName(), earn.getComponent().getClassName());
        MineTests.click(recycler, "帮好友开通");
        assertEquals(MineGradeFriendsActivity.class.getName(),
                shadowOf(grade).getNextStartedActivity().getComponent().getClassName());

        // A bought level reloads the grade.
        shadowOf(grade).receiveResult(upgrade.intent, 523, null);
        BackendRule.await("the reload", () -> backend.requests().split("user/level").length == 3);

        // The earn page on its own screen: its title over the earn tab's page.
        backend.reply("user/promotion", OK + "{\"title\":\"热门文章\"}}");
        MineGeneralizeActivity page = Robolectric.buildActivity(MineGeneralizeActivity.class, earn).setup().get();
        MineTests.awaitText(page.getWindow().getDecorView(), "没有可推广的文章");
        assertEquals("推广赚钱", Ui.text(page, com.velnemex.base.R.id.wannoo_title_text));
    }

    private static String web(MineGradeActivity grade) {
        return ((ExtraWeb) shadowOf(grade).getNextStartedActivity().getParcelableExtra("wannooData")).getUrl();
    }

    @Test
    public void upgradeIsBoughtThroughThePayScreenAndStaysUnpaidUntilPaid() throws Exception {
        MineTests.login("{\"token\":\"t1\",\"phone_nickname\":\"小明\",\"phone_level\":\"V1\"}");
        backend.reply("recharge/index", OK + "{\"title\":\"VIP会员\",\"url\":\"https://web.example/vip\","
                + "\"price\":\"￥99.00\",\"tip\":\"开通后立即生效\"}}");
        MineGradeUpgradeActivity upgrade = Robolectric.buildActivity(MineGradeUpgradeActivity.class,
                new Intent().putExtra("wannooData", "2")).setup().get();
        BackendRule.await("the level", () -> "VIP会员".equals(Ui.text(upgrade, com.velnemex.base.R.id.wannoo_title_text)));
        assertEquals("￥99.00", Ui.text(upgrade, R.id.wannoo_mine_grade_upgrade_money));
        assertEquals("开通后立即生效", Ui.text(upgrade, R.id.wannoo_mine_grade_upgrade_hint));
        MineTests.assertRequested(backend, "/Api/recharge/index form{appid=juhuitong,token=t1,id=2}");

        // Buying makes an order and opens the pay screen with it.
        backend.reply("recharge/order", OK + "{\"order_sn\":\"G100\",\"pay_amount\":\"99.00\",\"order_name\":\"VIP会员\","
                + "\"payway\":[{\"id\":\"1\",\"name\":\"wxpay\",\"type\":\"native\"},{\"id\":\"2\",\"name\":\"alipay\",\"type\":\"native\"}]}}");
        Ui.click(upgrade, R.id.wannoo_mine_grade_upgrade_btn);
        BackendRule.await("the pay screen", () -> shadowOf(upgrade).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(upgrade).getNextStartedActivityForResult();
        assertEquals(WannooPayActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("G100", ((WannooPayExtra) asked.intent.getParcelableExtra("wannooData")).getOrder_sn());
        WannooPayActivity pay = Robolectric.buildActivity(WannooPayActivity.class, asked.intent).setup().get();

        // Alipay answers unpaid: the pay screen stays, and leaving it changes nothing.
        backend.reply("recharge/pay", OK + "{\"pay_url\":\"order=G100\"}}");
        Ui.click(pay, com.velnemex.base.R.id.wannoo_pay_btn);
        BackendRule.await("Alipay's answer", () -> "本机未安装支付宝，未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        shadowOf(upgrade).receiveResult(asked.intent, 0, null);
        ShadowLooper.idleMainLooper();
        assertFalse(upgrade.isFinishing());
        assertEquals("V1", ToolsUser.getLoginInfo().getPhone_level());

        // Paid through WeChat, the level is stored and the screen closes after saying so.
        WeChatApp.install();
        backend.reply("recharge/pay", OK + "{\"timestamp\":\"1700000000\",\"noncestr\":\"n1\",\"prepayid\":\"wx1\",\"paysign\":\"S\"}}");
        WannooPayActivityTest.row(pay, 0).performClick();
        Ui.click(pay, com.velnemex.base.R.id.wannoo_pay_btn);
        BackendRule.await("the WeChat request", () -> backend.requests().contains("pay_way=1"));
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer(pay, WXPayEntryActivity.class, resp)).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(pay.isFinishing());
        shadowOf(upgrade).receiveResult(asked.intent, shadowOf(pay).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        assertEquals("恭喜！升级成功。", MineTests.dialogMessage());
        assertEquals("VIP会员", ToolsUser.getLoginInfo().getPhone_level());
        assertEquals(523, shadowOf(upgrade).getResultCode());
        MineTests.confirmDialog();
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void friendsGetAGradeOpenedWithTheirSmsCode() {
        backend.reply("user/privilege", OK + "{\"level_list\":[{\"level\":\"2\",\"name\":\"VIP\",\"word\":\"VIP剩余5个\"},"
                + "{\"level\":\"3\",\"name\":\"合伙人\",\"word\":\"合伙人剩余1个\"}]}}");
        MineGradeFriendsActivity friends = Robolectric.buildActivity(MineGradeFriendsActivity.class, new Intent()).setup().get();
        BackendRule.await("the grades", () -> Ui.text(friends, R.id.wannoo_mine_grade_friends_hint).length() > 0);
        assertEquals("帮好友开通VIP", Ui.text(friends, com.velnemex.base.R.id.wannoo_title_text));
        assertEquals("VIP剩余5个\n合伙人剩余1个", Ui.text(friends, R.id.wannoo_mine_grade_friends_hint));

        // The phone, then the grade, must be given.
        Ui.click(friends, R.id.wannoo_mine_grade_friends_next);
        assertEquals("请正确填写电话号码", Ui.error(friends, R.id.wannoo_mine_grade_friends_phone));
        Ui.type(friends, R.id.wannoo_mine_grade_friends_phone, "13600000000");
        Ui.click(friends, R.id.wannoo_mine_grade_friends_next);
        assertEquals("请选择用户等级", MineTests.toast());
        Ui.click(friends, R.id.wannoo_mine_grade_friends_grade_btn);
        ListView grades = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        grades.performItemClick(grades.getAdapter().getView(1, null, grades), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("合伙人", Ui.text(friends, R.id.wannoo_mine_grade_friends_grade));

        // A friend found moves on to the SMS code, sent after a confirm to the number's last digits.
        backend.reply("user/invite_pre", OK + "{\"id\":\"f9\"}}");
        Ui.click(friends, R.id.wannoo_mine_grade_friends_next);
        ViewFlipper flipper = friends.findViewById(R.id.wannoo_mine_grade_friends_flipper);
        BackendRule.await("the SMS page", () -> flipper.getDisplayedChild() == 1);
        MineTests.assertRequested(backend, "/Api/user/invite_pre form{appid=juhuitong,phone=13600000000,level=3}");
        backend.reply("sms/send_sms", OK + "null}");
        Ui.click(friends, R.id.wannoo_mine_grade_friends_note_btn);
        assertEquals("短信验证码将发送到尾号\"0000\"的手机上。", MineTests.dialogMessage());
        MineTests.confirmDialog();
        BackendRule.await("the countdown", () -> "59s".equals(Ui.text(friends, R.id.wannoo_mine_grade_friends_note_btn)));
        MineTests.assertRequested(backend, "/Api/sms/send_sms form{appid=juhuitong,id=f9,type=11}");
        assertFalse(friends.findViewById(R.id.wannoo_mine_grade_friends_note_btn).isEnabled());

        // The code opens the grade; the screen closes with success after saying so.
        Ui.click(friends, R.id.wannoo_mine_grade_friends_btn);
        assertEquals("请正确填写验证码", Ui.error(friends, R.id.wannoo_mine_grade_friends_note));
        backend.reply("user/invite", OK + "null}");
        Ui.type(friends, R.id.wannoo_mine_grade_friends_note, "1234");
        Ui.click(friends, R.id.wannoo_mine_grade_friends_btn);
        BackendRule.await("the success", () -> "恭喜！已成功帮用户开通。".equals(MineTests.dialogMessage()));
        MineTests.assertRequested(backend, "/Api/user/invite form{appid=juhuitong,phone=13600000000,sms_code=1234,level=3}");
        MineTests.confirmDialog();
        assertEquals(523, shadowOf(friends).getResultCode());
        assertTrue(friends.isFinishing());
    }
}
