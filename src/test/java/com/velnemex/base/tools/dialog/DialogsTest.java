/*
 * Drives the dialogs that the payment, withdraw-password and approval flows show, plus the custom
 * two-button dialog and the amount keypad, through Robolectric. The first two tests borrow the pay
 * screen's helpers from WannooPayActivityTest. They answer a balance payment with a chosen server
 * reply, then follow each dialog the reply leads to through ShadowDialog.getLatestDialog. Clicks
 * that post work are followed by idling the main looper before the next dialog is read. Replies
 * are registered on the backend rule before the click that sends their request.
 */
package com.velnemex.base.tools.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnemex.base.R;
import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.user.pay.WannooPayActivity;
import com.velnemex.base.user.pay.WannooPayActivityTest;
import com.velnemex.base.view.GatheringInputView;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Used only as a helper; payFromBalance points its backend field at this class's rule before
     * any of its methods open a screen.
     */
    private final WannooPayActivityTest payScreen = new WannooPayActivityTest();

    /** Pays from the balance, which the server answers with this reply. */
    private WannooPayActivity payFromBalance(String reply) {
        payScreen.backend = backend;
        // Row 0 is the balance way with id "3" and row 1 a native one, so choosing row 0 is what
        // makes the request carry pay_way=3.
        WannooPayActivity pay = payScreen.open(WannooPayActivityTest.way("3", "余额支付", "balance"),
                WannooPayActivityTest.way("2", "alipay", "native"));
        WannooPayActivityTest.row(pay, 0).performClick();
        // Registered before the pay click, because that click sends the request this reply
        // answers.
        backend.reply("recharge/pay", reply);
        pay.findViewById(R.id.wannoo_pay_btn).performClick();
        BackendRule.await("the pay request", () -> backend.requests().contains("pay_way=3"));
        // The reply's dialog follows the progress dialog shown while the request runs.
        BackendRule.await("the reply", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return pay;
    }

    /**
     * Clicks one keypad key per character: c - '0' turns '7' into index 7, so the keys must stay
     * in digit order, and a non-digit would throw ArrayIndexOutOfBoundsException.
     */
    private static void type(Dialog dialog, String digits) {
        int[] keys = {R.id.wannoo_password_input0, R.id.wannoo_password_input1, R.id.wannoo_password_input2,
                R.id.wannoo_password_input3, R.id.wannoo_password_input4, R.id.wannoo_password_input5,
                R.id.wannoo_password_input6, R.id.wannoo_password_input7, R.id.wannoo_password_input8,
                R.id.wannoo_password_input9};
        for (char c : digits.toCharArray()) dialog.findViewById(keys[c - '0']).performClick();
    }

    @Test
    public void withdrawPasswordIsSetWhenTheServerAsksForIt() {
        payFromBalance("{\"code\":404001,\"msg\":\"请先设置提现密码\"}");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先设置提现密码", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the password dialog is the latest one when it is read
        // below.
        ShadowLooper.idleMainLooper();

        Dialog password = ShadowDialog.getLatestDialog();
        assertEquals("设置提现密码", ((TextView) password.findViewById(R.id.wannoo_password_title)).getText().toString());
        ViewFlipper pages = password.findViewById(R.id.wannoo_password_flipper);
        type(password, "123456");
        // Six digits move the flipper from page 0 to page 1, where the password is typed a second
        // time.
        assertEquals(1, pages.getDisplayedChild());

        // A repeat that differs is refused and cleared.
        type(password, "654321");
        AlertDialog differs = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("抱歉,两次输入的密码不一致!", ((TextView) differs.findViewById(android.R.id.message)).getText().toString());
        differs.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Once the mismatch notice is dismissed, the password dialog stays open for another
        // repeat.
        assertTrue(password.isShowing());

        // Set before typing, because the sixth matching digit sends the request at once.
        backend.reply("public/set_pay_pwd", "{\"code\":0,\"msg\":\"ok\"}");
        type(password, "123456");
        // The dialog closes on the sixth digit, before the reply arrives, so the toast is awaited
        // separately.
        assertFalse(password.isShowing());
        BackendRule.await("the set request", () -> "恭喜!提现密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The form holds only the app id and pay_pwd, and pay_pwd is not the digits as typed.
        assertTrue(backend.requests().contains("/Api/public/set_pay_pwd form{appid="
                + com.velnemex.base.http.ToolsRequest.VALUE.APPID + ",pay_pwd=e10adc3949ba59abbe56e057f20f883e}"));
    }

    @Test
    public void approvalIsAskedForAndStartsTheFirstMissingStep() {
        // A saved auth whose cert status is false makes ApproveFirstActivity the step that the
        // dialog starts.
        InfoUserAuth auth = new InfoUserAuth();
        auth.setAuthStatusCert(false);
        ToolsUser.saveUserAuth(auth);
        WannooPayActivity pay = payFromBalance("{\"code\":402001,\"msg\":\"请先完成实名认证\"}");
        Dialog approve = ShadowDialog.getLatestDialog();
        assertEquals("请先完成实名认证", ((TextView) approve.findViewById(R.id.wannoo_dialog_approve_message)).getText().toString());

        // btn1 closes the dialog and also starts the step for a result, and the screen passes
        // request code 302.
        approve.findViewById(R.id.wannoo_dialog_approve_btn1).performClick();
        assertFalse(approve.isShowing());
        ShadowActivity.IntentForResult step = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals("com.velnemex.approve.ApproveFirstActivity", step.intent.getComponent().getClassName());
        assertEquals(302, step.requestCode);
    }

    @Test
    public void wannooDialogButtonsRunWhatTheyAreGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicked = new ArrayList<>();
        // Only btn1 gets a listener; btn0 is left as the builder sets it.
        new DialogWannoo.Builder(activity).setMessage("换一张卡？")
                .setBtn1("换卡", v -> clicked.add("btn1")).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView btn1 = dialog.findViewById(R.id.wannoo_dialog_approve_btn1);
        assertEquals("换卡", btn1.getText().toString());
        btn1.performClick();
        assertEquals("[btn1]", clicked.toString());
        // btn0 was given nothing, yet it still closes the dialog.
        dialog.findViewById(R.id.wannoo_dialog_approve_btn0).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gatheringInputKeepsAnAmount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GatheringInputView input = new GatheringInputView(activity);
        // A one-slot array lets the lambda store the latest amount; it stays null until a key is
        // pressed.
        final String[] money = {null};
        input.setOnInputListener((v, m) -> money[0] = m);
        int[] keys = {R.id.wannoo_view_gathering_input0, R.id.wannoo_view_gathering_input1,
                R.id.wannoo_view_gathering_input2, R.id.wannoo_view_gathering_input3,
                R.id.wannoo_view_gathering_input4, R.id.wannoo_view_gathering_input5,
                R.id.wannoo_view_gathering_input6, R.id.wannoo_view_gathering_input7,
                R.id.wannoo_view_gathering_input8, R.id.wannoo_view_gathering_input9};
        // keys typed, then the amount expected: a leading 0 is replaced, at most six whole digits
        // and two decimals, "." and "del" as the keys.
        String[][] steps = {{"05", "5"}, {"123456", "512345"}, {".", "512345."}, {"678", "512345.67"},
                {"del", "512345.6"}};
        // Each step builds on the previous amount. '05' leaves 5, and of 123456 only 12345 fit
        // beside it, giving 512345. The point then adds '.', only 67 of 678 fit as decimals, and
        // del drops the last character.
        for (String[] step : steps) {
            if (step[0].equals(".")) input.findViewById(R.id.wannoo_view_gathering_input_point).performClick();
            else if (step[0].equals("del")) input.findViewById(R.id.wannoo_view_gathering_input_del).performClick();
            else for (char c : step[0].toCharArray()) input.findViewById(keys[c - '0']).performClick();
            assertEquals(step[1], money[0]);
        }
        input.clearMoney();
        // A point on an empty amount starts it with 0, giving "0.".
        input.findViewById(R.id.wannoo_view_gathering_input_point).performClick();
        assertEquals("0.", money[0]);
        input.findViewById(R.id.wannoo_view_gathering_input_del).performClick();
        // After two deletes from "0." the reported amount is "0", not empty.
        input.findViewById(R.id.wannoo_view_gathering_input_del).performClick();
        assertEquals("0", money[0]);
    }
}
