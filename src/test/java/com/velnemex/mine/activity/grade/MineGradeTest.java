/*
 * Covers the membership grade screens: the level list, buying an upgrade through the pay screen,
 * and opening a grade for a friend by SMS code. Replies are scripted per endpoint and screens are
 * built with Robolectric. Results are passed between screens by hand with receiveResult, so that
 * the level list reloads and the upgrade screen reacts to the pay screen's result code. The
 * upgrade test makes two payment attempts in turn. An Alipay answer leaves everything unpaid, and
 * a WeChat answer then stores the new level.
 */
package com.velnemex.mine.activity.grade;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.ViewFlipper;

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

    /**
     * A prefix shared by the replies; each reply appends its data value and a closing brace.
     */
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    /**
     * The base module's title text view, used to read each screen's title.
     */
    private static final int TITLE = com.velnemex.base.R.id.wannoo_title_text;

    @Test
    public void gradeShowsLevelsAndOpensUpgradeInviteFriendsAndPages() {
        // Three levels: upway "1" buys, "2" invites, and a level with no upway helps a friend.
        // These match the button labels asserted below.
        backend.reply("user/level", OK + "{\"user_nickname\":\"Ming\",\"level_name\":\"V1\",\"grow_desc\":\"g\",\"level_count\":\"3\","
                + "\"current_level\":\"1\",\"url\":\"https://w.example/level\",\"level_list\":[{\"id\":\"2\",\"name\":\"VIP\","
                + "\"desc1\":\"d1\",\"upway\":\"1\"},{\"name\":\"P\",\"upway\":\"2\"},{\"name\":\"N\"}]}}");
        // The earn page opened later from "邀请注册" reads this reply, which has no list.
        backend.reply("user/promotion", OK + "{}}");
        MineGradeActivity grade = Robolectric.buildActivity(MineGradeActivity.class, new Intent()).setup().get();
        RecyclerView recycler = grade.findViewById(com.velnemex.base.R.id.wannoo_base_recycler_recycler);
        MineTests.awaitText(recycler, "VIP");
        Ui.rows(recycler);// laid out 480 x 800
        assertEquals("会员等级", Ui.text(grade, TITLE));
        // Each level row shows its name and desc, followed by a button label chosen by its upway.
        assertEquals("Ming|V1|等级说明|g|VIP|d1|开通VIP|P|邀请注册|N|帮好友开通|", MineTests.texts(recycler));

        // The page, buying, inviting (earn page) and the friend's grade.
        MineTests.click(recycler, "等级说明");
        assertEquals("https://w.example/level", ((ExtraWeb) next(grade).getParcelableExtra("wannooData")).getUrl());
        MineTests.click(recycler, "开通VIP");
        ShadowActivity.IntentForResult upgrade = shadowOf(grade).getNextStartedActivityForResult();
        assertEquals(MineGradeUpgradeActivity.class.getName(), upgrade.intent.getComponent().getClassName());
        // The upgrade screen gets the level's id "2" as a string extra.
        assertEquals("2", upgrade.intent.getStringExtra("wannooData"));
        MineTests.click(recycler, "邀请注册");
        // Kept so it can be opened as the earn page at the end.
        Intent earn = next(grade);
        MineTests.click(recycler, "帮好友开通");
        assertEquals(MineGradeFriendsActivity.class.getName(), next(grade).getComponent().getClassName());

        // Answering the upgrade with 523 makes the level list load again.
        shadowOf(grade).receiveResult(upgrade.intent, 523, null);
        // Splitting on "user/level" gives 3 parts when the path appears twice: once for the first
        // load and once for the reload.
        BackendRule.await("the reload", () -> backend.requests().split("user/level").length == 3);

        MineGeneralizeActivity page = Robolectric.buildActivity(MineGeneralizeActivity.class, earn).setup().get();
        // The promotion reply has no list, so the earn page shows its empty message.
        MineTests.awaitText(page.getWindow().getDecorView(), "没有可推广的文章");
        assertEquals("推广赚钱", Ui.text(page, TITLE));
    }

    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void upgradeIsBoughtThroughThePayScreenAndStaysUnpaidUntilPaid() throws Exception {
        // The stored level "V1" must stay until a payment succeeds.
        MineTests.login("{\"token\":\"t1\",\"phone_level\":\"V1\"}");
        backend.reply("recharge/index", OK + "{\"title\":\"VIP\",\"price\":\"99.00\",\"tip\":\"tip\"}}");
        // Two pay ways: row 0 is wxpay with id 1, and row 1 is alipay with id 2.
        backend.reply("recharge/order", OK + "{\"order_sn\":\"G100\",\"payway\":[{\"id\":\"1\",\"name\":\"wxpay\",\"type\":\"native\"},{\"id\":\"2\",\"name\":\"alipay\",\"type\":\"native\"}]}}");
        // This first pay reply carries a pay_url and is answered as Alipay. The WeChat reply
        // replaces it later.
        backend.reply("recharge/pay", OK + "{\"pay_url\":\"order=G100\"}}");
        MineGradeUpgradeActivity upgrade = Robolectric.buildActivity(MineGradeUpgradeActivity.class,
                new Intent().putExtra("wannooData", "2")).setup().get();
        // The title becomes the level's title once recharge/index answers.
        BackendRule.await("the level", () -> "VIP".equals(Ui.text(upgrade, TITLE)));
        assertEquals("99.00|tip", Ui.text(upgrade, R.id.wannoo_mine_grade_upgrade_money) + "|" + Ui.text(upgrade, R.id.wannoo_mine_grade_upgrade_hint));
        MineTests.assertRequested(backend, "/Api/recharge/index form{appid=juhuitong,token=t1,id=2}");

        Ui.click(upgrade, R.id.wannoo_mine_grade_upgrade_btn);
        // The pay screen starts only after recharge/order answers with G100. Peeking leaves the
        // record for the next line to take.
        BackendRule.await("the pay screen", () -> shadowOf(upgrade).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(upgrade).getNextStartedActivityForResult();
        assertEquals("G100", ((WannooPayExtra) asked.intent.getParcelableExtra("wannooData")).getOrder_sn());
        MineTests.assertRequested(backend, "/Api/recharge/order form{appid=juhuitong,token=t1,id=2}");
        // The pay screen is built from the very intent the upgrade screen started, as the system
        // would build it.
        WannooPayActivity pay = Robolectric.buildActivity(WannooPayActivity.class, asked.intent).setup().get();

        // Alipay answers unpaid: nothing changes.
        Ui.click(pay, com.velnemex.base.R.id.wannoo_pay_btn);
        // Without Alipay installed, the pay screen stays open and shows this toast.
        BackendRule.await("Alipay's answer", () -> "本机未安装支付宝，未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // Code 0 is Activity.RESULT_CANCELED. The upgrade screen stays open and the level is
        // unchanged.
        shadowOf(upgrade).receiveResult(asked.intent, 0, null);
        assertFalse(upgrade.isFinishing());
        assertEquals("V1", ToolsUser.getLoginInfo().getPhone_level());

        // Paid through WeChat, the level is stored.
        WeChatApp.install();
        backend.reply("recharge/pay", OK + "{\"prepayid\":\"wx1\"}}");
        // Selects row 0, wxpay, which the pay request sends as pay_way=1.
        WannooPayActivityTest.row(pay, 0).performClick();
        Ui.click(pay, com.velnemex.base.R.id.wannoo_pay_btn);
        BackendRule.await("the WeChat request", () -> backend.requests().contains("pay_way=1"));
        PayResp paid = new PayResp();
        // A new PayResp has errCode 0, WeChat's success code. WXPayEntryActivity receives it as
        // WeChat's answer, after which the pay screen finishes.
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer(pay, WXPayEntryActivity.class, paid)).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(pay.isFinishing());
        // The upgrade screen is given the pay screen's own result code, so its success path
        // depends only on what the pay screen set.
        shadowOf(upgrade).receiveResult(asked.intent, shadowOf(pay).getResultCode(), null);
        assertEquals("恭喜！升级成功。", MineTests.dialogMessage());
        assertEquals("VIP", ToolsUser.getLoginInfo().getPhone_level());
        MineTests.confirmDialog();
        assertTrue(upgrade.isFinishing());
        // Confirming the success dialog finishes the upgrade with 523, which is what makes the
        // level list reload.
        assertEquals(523, shadowOf(upgrade).getResultCode());
    }

    @Test
    public void friendsGetAGradeOpenedWithTheirSmsCode() {
        // Two grades. Their word fields become the hint, one per line.
        backend.reply("user/privilege", OK + "{\"level_list\":[{\"level\":\"2\",\"name\":\"VIP\",\"word\":\"VIP剩余5个\"},"
                + "{\"level\":\"3\",\"name\":\"P\",\"word\":\"P\"}]}}");
        backend.reply("user/invite_pre", OK + "{\"id\":\"f9\"}}");
        // A data value of null is enough here, since these calls only need code 0.
        backend.reply("sms/send_sms", OK + "null}");
        backend.reply("user/invite", OK + "null}");
        MineGradeFriendsActivity friends = Robolectric.buildActivity(MineGradeFriendsActivity.class, new Intent()).setup().get();
        BackendRule.await("the grades", () -> Ui.text(friends, R.id.wannoo_mine_grade_friends_hint).length() > 0);
        assertEquals("VIP剩余5个\nP", Ui.text(friends, R.id.wannoo_mine_grade_friends_hint));

        // Next checks the phone first and the grade second, giving one complaint per tap.
        Ui.click(friends, R.id.wannoo_mine_grade_friends_next);
        assertEquals("请正确填写电话号码", Ui.error(friends, R.id.wannoo_mine_grade_friends_phone));
        Ui.type(friends, R.id.wannoo_mine_grade_friends_phone, "13600001234");
        Ui.click(friends, R.id.wannoo_mine_grade_friends_next);
        assertEquals("请选择用户等级", MineTests.toast());
        Ui.click(friends, R.id.wannoo_mine_grade_friends_grade_btn);
        ListView grades = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picking item 1 chooses P, so the later requests carry level=3.
        grades.performItemClick(grades.getAdapter().getView(1, null, grades), 1, 1);
        assertEquals("P", Ui.text(friends, R.id.wannoo_mine_grade_friends_grade));

        // The friend found, the SMS code is sent after a confirm.
        Ui.click(friends, R.id.wannoo_mine_grade_friends_next);
        ViewFlipper flipper = friends.findViewById(R.id.wannoo_mine_grade_friends_flipper);
        // Once invite_pre finds the friend, the flipper turns to the SMS page at child 1.
        BackendRule.await("the SMS page", () -> flipper.getDisplayedChild() == 1);
        MineTests.assertRequested(backend, "/Api/user/invite_pre form{appid=juhuitong,phone=13600001234,level=3}");
        Ui.click(friends, R.id.wannoo_mine_grade_friends_note_btn);
        // The confirm dialog names the phone's last four digits.
        assertEquals("短信验证码将发送到尾号\"1234\"的手机上。", MineTests.dialogMessage());
        MineTests.confirmDialog();
        // The button turns into a countdown, and "59s" is the first value the test waits for.
        BackendRule.await("the countdown", () -> "59s".equals(Ui.text(friends, R.id.wannoo_mine_grade_friends_note_btn)));
        // The SMS request uses the friend's id "f9" from invite_pre rather than the phone.
        MineTests.assertRequested(backend, "/Api/sms/send_sms form{appid=juhuitong,id=f9,type=11}");

        Ui.type(friends, R.id.wannoo_mine_grade_friends_note, "99");
        Ui.click(friends, R.id.wannoo_mine_grade_friends_btn);
        BackendRule.await("the success", () -> "恭喜！已成功帮用户开通。".equals(MineTests.dialogMessage()));
        // The final invite sends the phone and level again, together with the typed code.
        MineTests.assertRequested(backend, "/Api/user/invite form{appid=juhuitong,phone=13600001234,sms_code=99,level=3}");
        MineTests.confirmDialog();
        // Confirming the success dialog leaves 523 as the result.
        assertEquals(523, shadowOf(friends).getResultCode());
    }
}
