package com.velnemex.base.user;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnemex.base.BaseApplication;
import com.velnemex.base.R;
import com.velnemex.base.extra.ExtraLoginUser;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;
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

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WannooRegisterActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private WannooRegisterActivity activity;

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private int count(String what) {
        return backend.requests().split(java.util.regex.Pattern.quote(what), -1).length - 1;
    }

    private void awaitCount(final String what, final int n) {
        BackendRule.await(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(what) >= n;
            }
        });
    }

    private void start() {
        activity = Robolectric.buildActivity(WannooRegisterActivity.class).setup().get();
        awaitCount("/Api/public/register_agreement", 1);
    }

    @Test
    public void registerInTwoStepsHandsPhoneAndPasswordBack() throws Exception {
        backend.reply("public/register_agreement", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"title\":\"用户协议\",\"url\":\"http://x.example/a\"}}");
        // index/verify answers with a picture, so its reply file holds PNG bytes.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new java.awt.image.BufferedImage(90, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        backend.write("index/verify.json", png.toByteArray());
        backend.reply("public/register_prep", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":\"U9\"}}");
        backend.reply("sms/send_sms", "{\"code\":0,\"msg\":\"sent\"}");
        backend.reply("public/register", "{\"code\":0,\"msg\":\"ok\"}");

        start();
        final ImageView verify = activity.findViewById(R.id.wannoo_register_verification_image);
        BackendRule.await("agreement and picture code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(R.id.wannoo_register_protocol).equals("《用户协议》")
                        && verify.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) verify.getDrawable()).getBitmap().getWidth() == 90;
            }
        });
        assertTrue(backend.requests().contains("POST /Api/public/register_agreement form{appid=juhuitong,type=1}"));
        assertTrue(backend.requests().contains("GET /Api/index/verify?appid=juhuitong"));

        type(R.id.wannoo_register_phone, "13812345678");
        type(R.id.wannoo_register_password, "secret1");
        type(R.id.wannoo_register_verification, "ab12");
        type(R.id.wannoo_register_invite, "13900000000");
        activity.findViewById(R.id.wannoo_register_btn_next).performClick();
        final ViewFlipper flipper = activity.findViewById(R.id.wannoo_register_flipper);
        BackendRule.await("step 2", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return flipper.getDisplayedChild() == 1;
            }
        });
        assertTrue(backend.requests().contains("POST /Api/public/register_prep form{appid=juhuitong,phone=13812345678,password="
                + ToolsEncrypt.getPassword("secret1") + ",img_code=ab12,parent_phone=13900000000}"));
        // A used picture code is replaced by a new one.
        awaitCount("GET /Api/index/verify", 2);

        activity.findViewById(R.id.wannoo_register_note_btn).performClick();
        BackendRule.await("count-down", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(R.id.wannoo_register_note_btn).equals("59s");
            }
        });
        assertTrue(backend.requests().contains("POST /Api/sms/send_sms form{appid=juhuitong,id=U9,type=1}"));
        assertFalse(activity.findViewById(R.id.wannoo_register_note_btn).isEnabled());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取", text(R.id.wannoo_register_note_btn));
        assertTrue(activity.findViewById(R.id.wannoo_register_note_btn).isEnabled());

        type(R.id.wannoo_register_note, "654321");
        activity.findViewById(R.id.wannoo_register_btn_sure).performClick();
        BackendRule.await("success dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertTrue(backend.requests().contains("POST /Api/public/register form{appid=juhuitong,id=U9,sms_code=654321}"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(523, shadowOf(activity).getResultCode());
        ExtraLoginUser user = shadowOf(activity).getResultIntent().getParcelableExtra("ExtraLoginUser");
        assertEquals("13812345678", user.getPhone());
        assertEquals("secret1", user.getPassword());
    }

    @Test
    public void fieldChecksStopBeforeAnyRequest() {
        start();
        activity.findViewById(R.id.wannoo_register_btn_next).performClick();
        assertEquals("请正确填写电话号码", String.valueOf(((EditText) activity.findViewById(R.id.wannoo_register_phone)).getError()));

        type(R.id.wannoo_register_phone, "13812345678");
        type(R.id.wannoo_register_password, "12345");
        activity.findViewById(R.id.wannoo_register_btn_next).performClick();
        assertEquals("请正确设置密码", String.valueOf(((EditText) activity.findViewById(R.id.wannoo_register_password)).getError()));

        type(R.id.wannoo_register_password, "123456");
        type(R.id.wannoo_register_verification, "  ");
        activity.findViewById(R.id.wannoo_register_btn_next).performClick();
        assertEquals("请正确填写验证码", String.valueOf(((EditText) activity.findViewById(R.id.wannoo_register_verification)).getError()));

        // Only the bkd app asks for the inviter.
        type(R.id.wannoo_register_verification, "ab12");
        BaseApplication.APPID = "bkd";
        activity.findViewById(R.id.wannoo_register_btn_next).performClick();
        assertEquals("请正确填写电话号码", String.valueOf(((EditText) activity.findViewById(R.id.wannoo_register_invite)).getError()));

        ShadowLooper.idleMainLooper();
        assertFalse(backend.requests().contains("register_prep"));
    }

    @Test
    public void inviterFromContactsAsksForThePermission() {
        start();
        ShadowActivity shadow = shadowOf(activity);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        activity.findViewById(R.id.wannoo_register_invite_image).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        activity.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals("未授权通讯录权限，请收到输入推荐人电话。", ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.findViewById(R.id.wannoo_register_invite_image).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());

        // A contact without a number gives the hint.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/1")));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((EditText) activity.findViewById(R.id.wannoo_register_invite)).getText().toString());
    }
}
