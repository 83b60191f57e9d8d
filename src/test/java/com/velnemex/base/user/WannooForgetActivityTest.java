/*
 * Walks WannooForgetActivity through its three-page password reset: phone check, SMS code, then
 * the new password. Replies are set on the backend rule before the screen starts. The id the phone
 * check returns is carried into the SMS and reset forms, and the screen finishes with result 523,
 * the phone and the new password. The second test shows that empty fields and a refused phone keep
 * the flipper where it is and send no later request.
 */
package com.velnemex.base.user;

import android.content.DialogInterface;
import android.widget.ViewFlipper;

import com.velnemex.base.R;
import com.velnemex.base.extra.ExtraLoginUser;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WannooForgetActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private WannooForgetActivity activity;

    /**
     * Reads the flipper's page index, from 0 to 2, from the activity field that each test sets.
     */
    private int step() {
        return ((ViewFlipper) activity.findViewById(R.id.wannoo_forget_flipper)).getDisplayedChild();
    }

    @Test
    public void resetInThreeStepsHandsTheUserBack() {
        // The data.id in this reply, F1, becomes the id sent with send_sms and forget_pwd.
        backend.reply("public/forget_phone", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":\"F1\"}}");
        backend.reply("sms/send_sms", "{\"code\":0,\"msg\":\"sent\"}");
        backend.reply("public/forget_pwd", "{\"code\":0,\"msg\":\"ok\"}");
        activity = Robolectric.buildActivity(WannooForgetActivity.class).setup().get();

        Ui.type(activity, R.id.wannoo_forget_phone, "13812345678");
        Ui.click(activity, R.id.wannoo_forget_btn_next);
        // Awaited because the page flips only once the forget_phone reply has arrived.
        BackendRule.await("step 1", () -> step() == 1);
        Ui.click(activity, R.id.wannoo_forget_note_btn);
        // The button text turns to 59s after the code is sent.
        BackendRule.await("count-down", () -> Ui.text(activity, R.id.wannoo_forget_note_btn).equals("59s"));
        Ui.type(activity, R.id.wannoo_forget_note, "4321");
        Ui.click(activity, R.id.wannoo_forget_btn_next1);
        // Step 2 is reached at once, without waiting on a reply.
        assertEquals(2, step());

        Ui.type(activity, R.id.wannoo_forget_password, "newpass");
        Ui.type(activity, R.id.wannoo_forget_password1, "newpasx");
        Ui.click(activity, R.id.wannoo_forget_btn_sure);
        // The mismatch is shown on the repeat field, and no reset request is sent.
        assertEquals("两次输入的密码必须一致", Ui.error(activity, R.id.wannoo_forget_password1));
        Ui.type(activity, R.id.wannoo_forget_password1, "newpass");
        Ui.click(activity, R.id.wannoo_forget_btn_sure);
        Ui.press(DialogInterface.BUTTON_POSITIVE);

        String log = backend.requests();
        assertTrue(log, log.contains("POST /Api/public/forget_phone form{appid=juhuitong,phone=13812345678}"));
        assertTrue(log, log.contains("POST /Api/sms/send_sms form{appid=juhuitong,id=F1,type=3}"));
        // new_pwd is sent as getPassword of the new password, not as typed.
        assertTrue(log, log.contains("POST /Api/public/forget_pwd form{appid=juhuitong,id=F1,sms_code=4321,new_pwd="
                + ToolsEncrypt.getPassword("newpass") + "}"));
        // A split length of 2 means forget_pwd occurs exactly once, so the mismatched attempt sent
        // nothing.
        assertEquals(2, log.split("forget_pwd").length);
        assertTrue(activity.isFinishing());
        assertEquals(523, shadowOf(activity).getResultCode());
        ExtraLoginUser user = shadowOf(activity).getResultIntent().getParcelableExtra("ExtraLoginUser");
        // The result extra holds the phone and the new password as typed, not its digest.
        assertEquals("13812345678 newpass", user.getPhone() + " " + user.getPassword());
    }

    @Test
    public void emptyOrUnknownInputStaysOnItsStep() {
        backend.reply("public/forget_phone", "{\"code\":200404,\"msg\":\"手机号未注册\"}");
        activity = Robolectric.buildActivity(WannooForgetActivity.class).setup().get();

        Ui.click(activity, R.id.wannoo_forget_btn_next);
        // An empty phone is refused locally with a field error.
        assertEquals("请正确填写电话号码", Ui.error(activity, R.id.wannoo_forget_phone));
        Ui.type(activity, R.id.wannoo_forget_phone, "13800000000");
        Ui.click(activity, R.id.wannoo_forget_btn_next);
        BackendRule.await("server message", () -> "手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // The error reply's msg is toasted, and the flipper stays on page 0.
        assertEquals(0, step());

        // Without the user id from step 1 no code is sent and nothing is reset.
        Ui.click(activity, R.id.wannoo_forget_btn_next1);
        assertEquals("请正确填写验证码", Ui.error(activity, R.id.wannoo_forget_note));
        Ui.click(activity, R.id.wannoo_forget_btn_sure);
        ShadowLooper.idleMainLooper();
        // With no id from step 1, the sure button only toasts, even though the password fields are
        // empty.
        assertEquals("号码填写出错！请返回重试", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.requests().contains("send_sms") || backend.requests().contains("forget_pwd"));
    }
}
