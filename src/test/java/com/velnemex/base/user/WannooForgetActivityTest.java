package com.velnemex.base.user;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.velnemex.base.R;
import com.velnemex.base.extra.ExtraLoginUser;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WannooForgetActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private WannooForgetActivity activity;

    private EditText edit(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void awaitStep(final int step) {
        final ViewFlipper flipper = activity.findViewById(R.id.wannoo_forget_flipper);
        BackendRule.await("step " + step, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return flipper.getDisplayedChild() == step;
            }
        });
    }

    @Test
    public void resetInThreeStepsHandsTheUserBack() {
        backend.reply("public/forget_phone", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":\"F1\"}}");
        backend.reply("sms/send_sms", "{\"code\":0,\"msg\":\"sent\"}");
        backend.reply("public/forget_pwd", "{\"code\":0,\"msg\":\"ok\"}");
        activity = Robolectric.buildActivity(WannooForgetActivity.class).setup().get();

        edit(R.id.wannoo_forget_phone).setText("13812345678");
        click(R.id.wannoo_forget_btn_next);
        awaitStep(1);
        click(R.id.wannoo_forget_note_btn);
        BackendRule.await("count-down", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "59s".contentEquals(((android.widget.TextView) activity.findViewById(R.id.wannoo_forget_note_btn)).getText());
            }
        });
        edit(R.id.wannoo_forget_note).setText("4321");
        click(R.id.wannoo_forget_btn_next1);
        awaitStep(2);

        edit(R.id.wannoo_forget_password).setText("newpass");
        edit(R.id.wannoo_forget_password1).setText("newpasx");
        click(R.id.wannoo_forget_btn_sure);
        assertEquals("两次输入的密码必须一致", String.valueOf(edit(R.id.wannoo_forget_password1).getError()));
        edit(R.id.wannoo_forget_password1).setText("newpass");
        click(R.id.wannoo_forget_btn_sure);
        BackendRule.await("success dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        String log = backend.requests();
        assertTrue(log, log.contains("POST /Api/public/forget_phone form{appid=juhuitong,phone=13812345678}"));
        assertTrue(log, log.contains("POST /Api/sms/send_sms form{appid=juhuitong,id=F1,type=3}"));
        assertTrue(log, log.contains("POST /Api/public/forget_pwd form{appid=juhuitong,id=F1,sms_code=4321,new_pwd="
                + ToolsEncrypt.getPassword("newpass") + "}"));
        assertEquals(1, log.split("forget_pwd", -1).length - 1);
        assertTrue(activity.isFinishing());
        assertEquals(523, shadowOf(activity).getResultCode());
        ExtraLoginUser user = shadowOf(activity).getResultIntent().getParcelableExtra("ExtraLoginUser");
        assertEquals("13812345678", user.getPhone());
        assertEquals("newpass", user.getPassword());
    }

    @Test
    public void emptyOrUnknownInputStaysOnItsStep() {
        backend.reply("public/forget_phone", "{\"code\":200404,\"msg\":\"手机号未注册\"}");
        activity = Robolectric.buildActivity(WannooForgetActivity.class).setup().get();

        click(R.id.wannoo_forget_btn_next);
        assertEquals("请正确填写电话号码", String.valueOf(edit(R.id.wannoo_forget_phone).getError()));
        edit(R.id.wannoo_forget_phone).setText("13800000000");
        click(R.id.wannoo_forget_btn_next);
        BackendRule.await("server message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "手机号未注册".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, ((ViewFlipper) activity.findViewById(R.id.wannoo_forget_flipper)).getDisplayedChild());

        // Without the user id from step 1 no code is sent and nothing is reset.
        click(R.id.wannoo_forget_btn_next1);
        assertEquals("请正确填写验证码", String.valueOf(edit(R.id.wannoo_forget_note).getError()));
        click(R.id.wannoo_forget_btn_sure);
        ShadowLooper.idleMainLooper();
        assertEquals("号码填写出错！请返回重试", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.requests().contains("send_sms") || backend.requests().contains("forget_pwd"));
    }
}
