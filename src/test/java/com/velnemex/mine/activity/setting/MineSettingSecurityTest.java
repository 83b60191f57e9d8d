/*
 * Drives the account security screens under Robolectric against the per-test server from
 * BackendRule, checking which screens the settings rows open, what the password and
 * withdraw-password forms send, and what they reject before sending. Each test starts logged in
 * with token t1, and replies are written as files before the screens act on them. Screens are
 * chained by hand: one screen's started intent opens the next, and results are fed back with
 * receiveResult. Request waits idle the main looper, so callbacks from the network threads run
 * before each check.
 */
package com.velnemex.mine.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.mine.MineTests;
import com.velnemex.mine.R;
import com.velnemex.test.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.velnemex.mine.MineTests.awaitRequest;
import static com.velnemex.mine.MineTests.click;
import static com.velnemex.mine.MineTests.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineSettingSecurityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // The phone ending in 1234 is what the forget flow expects to see in its SMS dialog as
        // "尾号\"1234\"".
        MineTests.login("{\"token\":\"t1\",\"phone_number\":\"13800001234\"}");
    }

    /**
     * setup() takes the activity through create, start and resume. A null intent opens the screen
     * with no extras.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Searching from the content container covers the whole inflated layout, so click() can find a
     * row by its text.
     */
    private static View root(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Each call takes the next intent from the shadow's queue, so two clicks in a row are checked
     * in the order they were made. It throws if no screen was started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void securityOpensBothPasswordScreens() {
        Activity activity = open(MineSettingSecurityActivity.class, null);
        click(root(activity), "修改登录密码");
        assertEquals(MineSettingSecurityPasswordActivity.class.getName(), started(activity));
        click(root(activity), "修改提现密码");
        assertEquals(MineSettingSecurityWithdrawActivity.class.getName(), started(activity));
        click(root(activity), "修改绑定手机号");
        // The third row starts nothing and only shows this toast.
        assertEquals("修改绑定手机号还没做", MineTests.toast());
    }

    @Test
    public void passwordChangeSendsEncryptedPasswordsAndSettingsThenLogsOut() {
        // Both replies exist before the first click, because the server answers from the files
        // written here.
        backend.reply("public/edit_pwd", "{\"code\":0,\"msg\":\"ok\"}");
        backend.reply("public/logout", "{\"code\":0,\"msg\":\"ok\"}");
        Activity settings = open(MineSettingActivity.class, null);
        click(root(settings), "修改登录密码");
        ShadowActivity.IntentForResult start = shadowOf(settings).getNextStartedActivityForResult();
        // The settings screen opens the password screen for a result with request code 1999. The
        // same intent is reused below to open it and to return its result.
        assertEquals(1999, start.requestCode);

        Activity activity = open(MineSettingSecurityPasswordActivity.class, start.intent);
        ((EditText) activity.findViewById(R.id.wannoo_mine_setting_security_password_old)).setText("abc123");
        ((EditText) activity.findViewById(R.id.wannoo_mine_setting_security_password_new0)).setText("def456");
        ((EditText) activity.findViewById(R.id.wannoo_mine_setting_security_password_new1)).setText("def456");
        click(root(activity), "确定");
        awaitRequest(backend, "POST /Api/public/edit_pwd");
        // The expected values come from the same ToolsEncrypt.getPassword call, so the test holds
        // whatever the encryption gives.
        MineTests.assertRequested(backend, "old_pwd=" + ToolsEncrypt.getPassword("abc123"));
        MineTests.assertRequested(backend, "new_pwd=" + ToolsEncrypt.getPassword("def456"));
        // Form fields are logged as "key=value,", so "def456," in the log would mean the new
        // password went out in plain text.
        assertFalse(backend.requests().contains("def456,"));
        // 523 is set only after the edit_pwd reply is handled. await keeps idling the looper until
        // then.
        BackendRule.await("the reply", () -> 523 == shadowOf(activity).getResultCode());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A changed password ends the session.
        shadowOf(settings).receiveResult(start.intent, 523, null);
        // Handing 523 back to the settings screen is what triggers the logout request.
        awaitRequest(backend, "POST /Api/public/logout");
        BackendRule.await("logout", () -> !Tools.isLogin());
        // After logging out, the settings screen passes 5232 on to its own caller.
        assertEquals(5232, shadowOf(settings).getResultCode());
    }

    @Test
    public void passwordChecksEmptyOldShortNewAndMismatchLocally() {
        Activity activity = open(MineSettingSecurityPasswordActivity.class, null);
        EditText old = activity.findViewById(R.id.wannoo_mine_setting_security_password_old);
        EditText new0 = activity.findViewById(R.id.wannoo_mine_setting_security_password_new0);
        EditText new1 = activity.findViewById(R.id.wannoo_mine_setting_security_password_new1);
        View btn = activity.findViewById(R.id.wannoo_mine_setting_security_password_btn);

        new0.setText("123456");
        new1.setText("123456");
        btn.performClick();
        // With an empty old password, the error lands on that field first and the new fields are
        // not checked.
        assertEquals("请输入正确的密码", old.getError().toString());

        old.setText("abc");
        new0.setText(" 12345 ");
        btn.performClick();
        // "abc" passes as an old password, so the old field has no minimum length of four or more.
        assertNull(old.getError());
        // " 12345 " is refused while "123456" passes below, so the surrounding spaces don't make a
        // six-character password.
        assertEquals("请输入正确的密码", new0.getError().toString());

        new0.setText("123456");
        new1.setText("123457");
        btn.performClick();
        assertNull(new0.getError());
        assertEquals("两次输入的密码必须一致", new1.getError().toString());
        ShadowLooper.idleMainLooper();
        // Idling the looper first flushes any queued work, so an empty log shows that none of the
        // three failed checks sent a request.
        assertEquals("", backend.requests());
    }

    @Test
    public void withdrawPasswordNeedsTheOldOneThenSendsBoth() {
        backend.reply("public/edit_pay_pwd", "{\"code\":0,\"msg\":\"ok\"}");
        Activity activity = open(MineSettingSecurityWithdrawActivity.class, null);
        TextView old = activity.findViewById(R.id.wannoo_mine_setting_security_withdraw_old);
        TextView now = activity.findViewById(R.id.wannoo_mine_setting_security_withdraw_new);

        // A new password alone submits at once but is stopped for the missing old one.
        now.performClick();
        // Twelve digits are typed but the field shows six dots, and new_pwd below encrypts
        // "222222", so the keypad keeps only six digits.
        typePassword("222222222222");
        assertEquals("******", now.getText().toString());
        // The sixth digit submits the form on its own, and the missing old password stops it with
        // this message.
        assertTrue(MineTests.texts(activity.getWindow().getDecorView()).contains("请输入旧密码"));

        old.performClick();
        typePassword("111111");
        assertEquals("******", old.getText().toString());
        click(root(activity), "确定");
        awaitRequest(backend, "POST /Api/public/edit_pay_pwd");
        MineTests.assertRequested(backend, "old_pwd=" + ToolsEncrypt.getPassword("111111"));
        MineTests.assertRequested(backend, "new_pwd=" + ToolsEncrypt.getPassword("222222"));
        // The edit_pay_pwd reply ends with the same 523 result as the login password screen.
        BackendRule.await("the reply", () -> 523 == shadowOf(activity).getResultCode());
    }

    @Test
    public void forgetFlowSendsCodeAndNewPasswordAndClosesWithdraw() {
        backend.reply("public/forget_pay_pwd_sms", "{\"code\":0,\"msg\":\"ok\"}");
        backend.reply("public/forget_pay_pwd", "{\"code\":0,\"msg\":\"ok\"}");
        Activity withdraw = open(MineSettingSecurityWithdrawActivity.class, null);
        click(root(withdraw), "忘记提现密码？");
        ShadowActivity.IntentForResult start = shadowOf(withdraw).getNextStartedActivityForResult();
        // The forget screen is opened for a result with request code 299, which withdraw uses to
        // close itself below.
        assertEquals(299, start.requestCode);

        Activity activity = open(MineSettingSecurityWithdrawForgetActivity.class, start.intent);
        click(root(activity), "下一步");
        TextView note = activity.findViewById(R.id.wannoo_mine_setting_security_withdraw_forget_note_btn);
        note.performClick();
        // The dialog names the phone's last four digits, taken from the number logged in at setUp.
        assertTrue(MineTests.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("尾号\"1234\""));
        MineTests.confirmDialog();
        awaitRequest(backend, "POST /Api/public/forget_pay_pwd_sms");
        // After the SMS request, the send button counts down and stays disabled until the
        // countdown ends.
        BackendRule.await("countdown", () -> "59s".contentEquals(note.getText()));
        assertFalse(note.isEnabled());

        EditText code = activity.findViewById(R.id.wannoo_mine_setting_security_withdraw_forget_note);
        View btn = activity.findViewById(R.id.wannoo_mine_setting_security_withdraw_forget_btn);
        btn.performClick();
        // With no code typed, the submit button stops at the code field.
        assertEquals("请输入验证码", code.getError().toString());
        code.setText("8888");
        activity.findViewById(R.id.wannoo_mine_setting_security_withdraw_forget_psd).performClick();
        typePassword("333333333333");
        btn.performClick();
        // The trailing space keeps this wait from matching the earlier forget_pay_pwd_sms line in
        // the log.
        awaitRequest(backend, "POST /Api/public/forget_pay_pwd ");
        MineTests.assertRequested(backend, "sms_code=8888");
        MineTests.assertRequested(backend, "new_pwd=" + ToolsEncrypt.getPassword("333333"));
        BackendRule.await("the reply", () -> 523 == shadowOf(activity).getResultCode());

        // Given SkipResult.SUCCESS from the forget screen, withdraw finishes and passes 523 to its
        // own caller.
        shadowOf(withdraw).receiveResult(start.intent, SkipResult.SUCCESS, null);
        assertTrue(withdraw.isFinishing());
        assertEquals(523, shadowOf(withdraw).getResultCode());
    }
}
