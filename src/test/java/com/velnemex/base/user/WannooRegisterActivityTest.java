/*
 * Runs WannooRegisterActivity through its two pages under Robolectric. The first page takes the
 * phone, password, picture code and inviter, the second the SMS code, and every server reply is
 * set on the backend rule before start. Each test begins by waiting for the agreement request the
 * screen sends on creation. The tests check the forms sent, the picture code fetched again after
 * page one, the SMS count-down, the local field checks that stop before any request, and the
 * contacts permission path for the inviter.
 */
package com.velnemex.base.user;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.velnemex.base.BaseApplication;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WannooRegisterActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private WannooRegisterActivity activity;

    /**
     * Waits for the agreement request, so each test starts after the screen's first request is
     * logged.
     */
    private void start() {
        activity = Robolectric.buildActivity(WannooRegisterActivity.class).setup().get();
        Ui.awaitLog(backend, "/Api/public/register_agreement");
    }

    /**
     * Used only where next is expected to fail on errorField.
     */
    private void next(int errorField, String error) {
        Ui.click(activity, R.id.wannoo_register_btn_next);
        assertEquals(error, Ui.error(activity, errorField));
    }

    @Test
    public void registerInTwoStepsHandsPhoneAndPasswordBack() {
        // The agreement title is shown wrapped in 《》.
        backend.reply("public/register_agreement", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"title\":\"用户协议\",\"url\":\"http://x.example/a\"}}");
        // index/verify answers with a picture, so its reply file holds PNG bytes.
        backend.write("index/verify.json", Ui.png(90, 30));
        // U9 is the id that the SMS and register forms send.
        backend.reply("public/register_prep", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":\"U9\"}}");
        backend.reply("sms/send_sms", "{\"code\":0,\"msg\":\"sent\"}");
        backend.reply("public/register", "{\"code\":0,\"msg\":\"ok\"}");

        start();
        ImageView verify = activity.findViewById(R.id.wannoo_register_verification_image);
        // Both load at start, and the picture must decode to 90 pixels wide, as Ui.png made it.
        BackendRule.await("agreement and picture code", () -> Ui.text(activity, R.id.wannoo_register_protocol).equals("《用户协议》")
                && verify.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) verify.getDrawable()).getBitmap().getWidth() == 90);
        assertTrue(backend.requests().contains("POST /Api/public/register_agreement form{appid=juhuitong,type=1}"));

        Ui.type(activity, R.id.wannoo_register_phone, "13812345678");
        Ui.type(activity, R.id.wannoo_register_password, "secret1");
        Ui.type(activity, R.id.wannoo_register_verification, "ab12");
        Ui.type(activity, R.id.wannoo_register_invite, "13900000000");
        Ui.click(activity, R.id.wannoo_register_btn_next);
        ViewFlipper flipper = activity.findViewById(R.id.wannoo_register_flipper);
        BackendRule.await("step 2", () -> flipper.getDisplayedChild() == 1);
        // The password is sent through getPassword, and the invite field goes as parent_phone.
        assertTrue(backend.requests().contains("POST /Api/public/register_prep form{appid=juhuitong,phone=13812345678,password="
                + ToolsEncrypt.getPassword("secret1") + ",img_code=ab12,parent_phone=13900000000}"));
        // A used picture code is replaced by a new one.
        BackendRule.await("new picture code", () -> backend.requests().split("GET /Api/index/verify\\?appid=juhuitong").length == 3);

        Ui.click(activity, R.id.wannoo_register_note_btn);
        BackendRule.await("count-down", () -> Ui.text(activity, R.id.wannoo_register_note_btn).equals("59s"));
        // Registration sends SMS type 1, while the reset screen sends type 3.
        assertTrue(backend.requests().contains("POST /Api/sms/send_sms form{appid=juhuitong,id=U9,type=1}"));
        // The button stays disabled while the count-down runs.
        assertFalse(activity.findViewById(R.id.wannoo_register_note_btn).isEnabled());
        // After 60 seconds the count-down has ended, the text reads 重新获取 and the button is enabled
        // again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取", Ui.text(activity, R.id.wannoo_register_note_btn));
        assertTrue(activity.findViewById(R.id.wannoo_register_note_btn).isEnabled());

        Ui.type(activity, R.id.wannoo_register_note, "654321");
        Ui.click(activity, R.id.wannoo_register_btn_sure);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        // The final form sends only the id and the SMS code; the phone and password went with
        // register_prep.
        assertTrue(backend.requests().contains("POST /Api/public/register form{appid=juhuitong,id=U9,sms_code=654321}"));
        assertTrue(activity.isFinishing());
        assertEquals(523, shadowOf(activity).getResultCode());
        ExtraLoginUser user = shadowOf(activity).getResultIntent().getParcelableExtra("ExtraLoginUser");
        // The plain password is handed back together with the phone.
        assertEquals("13812345678 secret1", user.getPhone() + " " + user.getPassword());
    }

    @Test
    public void fieldChecksStopBeforeAnyRequest() {
        start();
        // The checks run in field order, and each failure stops at the first bad field.
        next(R.id.wannoo_register_phone, "请正确填写电话号码");
        Ui.type(activity, R.id.wannoo_register_phone, "13812345678");
        Ui.type(activity, R.id.wannoo_register_password, "12345");
        // A five-character password is refused; six characters pass.
        next(R.id.wannoo_register_password, "请正确设置密码");
        Ui.type(activity, R.id.wannoo_register_password, "123456");
        Ui.type(activity, R.id.wannoo_register_verification, "  ");
        // A code made only of spaces is refused.
        next(R.id.wannoo_register_verification, "请正确填写验证码");
        // Only the bkd app asks for the inviter.
        Ui.type(activity, R.id.wannoo_register_verification, "ab12");
        // With APPID set to "bkd", the empty invite field is refused with the phone-number
        // message.
        BaseApplication.APPID = "bkd";
        next(R.id.wannoo_register_invite, "请正确填写电话号码");
        ShadowLooper.idleMainLooper();
        // None of these refusals sent register_prep.
        assertFalse(backend.requests().contains("register_prep"));
    }

    @Test
    public void inviterFromContactsAsksForThePermission() {
        start();
        // The agreement's error reply toasts too; it must come before the toast read below.
        BackendRule.await("the agreement reply", () -> ShadowToast.getTextOfLatestToast() != null);
        ShadowActivity shadow = shadowOf(activity);
        // The permission is denied first, so the tap asks for READ_CONTACTS instead of opening the
        // picker.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        Ui.click(activity, R.id.wannoo_register_invite_image);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The denied answer is delivered by calling the callback directly with the request's code
        // and permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals("未授权通讯录权限，请收到输入推荐人电话。", ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // With the permission granted, the same tap starts the contact picker for a result.
        Ui.click(activity, R.id.wannoo_register_invite_image);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());

        // A contact without a number gives the hint.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/1")));
        // The picked contact has no number, so a dialog shows and the invite field stays empty.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", Ui.text(activity, R.id.wannoo_register_invite));
    }
}
