/*
 * Drives the account details screen under Robolectric against a scripted backend. setUp logs a
 * user in, scripts the reply for the user_edit endpoint and opens the screen by class name, the
 * way the mine page's header does. Each test taps a row and checks which editor or upload screen
 * was started for a result. It then feeds a result back and waits for the request, the stored
 * login info and the visible text to change. The nickname, head picture and WeChat QR code saves
 * all go through the same user_edit reply, told apart by the type field of the request.
 */
package com.velnemex.mine.activity.details;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velnemex.base.info.InfoLogin;
import com.velnemex.base.info.InfoUpload;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.edit.WannooEditActivity;
import com.velnemex.base.user.edit.WannooEditExtra;
import com.velnemex.base.user.upload.WannooUploadActivity;
import com.velnemex.base.user.web.WebIdentifyName;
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

import static com.velnemex.mine.MineTests.awaitText;
import static com.velnemex.mine.MineTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineDetailsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private Activity activity;
    private View root;

    @Before
    public void setUp() {
        // This login has no QR code picture, which is why the first test expects the QR image to
        // start hidden. Its auth status of "1" is the value that test expects to appear as "已认证".
        MineTests.login("{\"token\":\"t1\",\"phone_nickname\":\"小明\",\"phone_wechat_id\":\"wx001\",\"phone_auth_status\":\"1\"}");
        // This single reply answers the nickname, picture and QR code saves alike, so each test
        // needs to set it only once.
        backend.reply("user/user_edit", "{\"code\":0,\"msg\":\"ok\"}");
        // As the mine page's header opens it.
        Intent intent = new Intent().setClassName(Tools.getApplicationId(), WebIdentifyName.details.getName());
        activity = Robolectric.buildActivity(MineDetailsActivity.class, intent).setup().get();
        root = activity.findViewById(android.R.id.content);
    }

    /**
     * Taps the row whose text is row, takes the next activity started for a result, and fails
     * unless it is the expected class. The returned record keeps the intent so the test can answer
     * it with receiveResult.
     */
    private ShadowActivity.IntentForResult clickAndGetStarted(String row, Class<?> expected) {
        click(root, row);
        ShadowActivity.IntentForResult start = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(expected.getName(), start.intent.getComponent().getClassName());
        return start;
    }

    /**
     * Builds the answer an upload screen gives: an InfoUpload with the picture's id and URL under
     * "wannooData". The save request sends the id as its data, and the URL is what ends up in the
     * login info.
     */
    private static Intent uploaded(String id, String url) {
        InfoUpload upload = new InfoUpload();
        upload.setImage_id(id);
        upload.setImage_url(url);
        return new Intent().putExtra("wannooData", upload);
    }

    @Test
    public void editsNicknameAndPictureThroughUserEdit() {
        // texts joins the visible strings with "|", so this checks the four rows' labels and
        // values in their order on screen.
        assertTrue(MineTests.texts(root).contains("昵称|小明|微信号|wx001|微信二维码|实名认证|已认证|"));
        assertEquals(View.GONE, activity.findViewById(R.id.wannoo_mine_details_qrcode_image).getVisibility());

        ShadowActivity.IntentForResult edit = clickAndGetStarted("昵称", WannooEditActivity.class);
        assertEquals("小明", ((WannooEditExtra) edit.intent.getParcelableExtra("wannooData")).getStrEdit());
        // The editor answers with the new nickname as a plain string extra, not as a
        // WannooEditExtra.
        shadowOf(activity).receiveResult(edit.intent, SkipResult.SUCCESS, new Intent().putExtra("wannooData", "大明"));
        awaitText(root, "大明");
        // A nickname save goes out as type=2. The closing brace makes the match end at the last
        // field of the recorded form.
        MineTests.assertRequested(backend, "token=t1,type=2,data=大明}");
        assertEquals("恭喜！修改成功", MineTests.toast());
        assertEquals("大明", ToolsUser.getLoginInfo().getPhone_nickname());
        // A successful edit leaves result code 523 on the screen for whoever opened it.
        assertEquals(523, shadowOf(activity).getResultCode());

        ShadowActivity.IntentForResult upload = clickAndGetStarted("头像", WannooUploadActivity.class);
        // The head picture is saved as type=1 with upload id "77". The login info only takes the
        // new URL once the request returns, so the test waits for it rather than checking at once.
        shadowOf(activity).receiveResult(upload.intent, SkipResult.SUCCESS, uploaded("77", "http://h.example/p.png"));
        BackendRule.await("picture saved",
                () -> "http://h.example/p.png".equals(ToolsUser.getLoginInfo().getPhone_headimgurl()));
        MineTests.assertRequested(backend, "type=1,data=77}");
    }

    @Test
    public void anEditAnsweredToTheRecreatedScreenAsksToTryAgain() {
        ShadowActivity.IntentForResult edit = clickAndGetStarted("昵称", WannooEditActivity.class);
        // The screen was recreated while the editor was open, so it no longer knows the field.
        Activity recreated = Robolectric.buildActivity(MineDetailsActivity.class, activity.getIntent()).setup().get();
        // Answering the recreated instance with the first instance's request code models a result
        // that reaches a screen with no record of which field was being edited.
        shadowOf(recreated).callOnActivityResult(edit.requestCode, SkipResult.SUCCESS,
                new Intent().putExtra("wannooData", "大明"));
        assertEquals("修改失败！请重试", MineTests.toast());
        // After the failed answer, the stored nickname is left as it was at login.
        assertEquals("小明", ToolsUser.getLoginInfo().getPhone_nickname());
    }

    @Test
    public void wechatQrcodeIsUploadedOnItsScreenAndSavedByDetails() {
        // Details does not upload the QR code itself; it only starts its QR screen for a result.
        ShadowActivity.IntentForResult start = clickAndGetStarted("微信二维码", MineWechatQrcodeActivity.class);
        Activity qrcode = Robolectric.buildActivity(MineWechatQrcodeActivity.class, start.intent).setup().get();
        View qrRoot = qrcode.findViewById(android.R.id.content);

        // That screen starts the upload itself. After "确定" it finishes with 523 and a result
        // intent that carries the upload.
        click(qrRoot, "上传二维码");
        ShadowActivity.IntentForResult upload = shadowOf(qrcode).getNextStartedActivityForResult();
        assertEquals(WannooUploadActivity.class.getName(), upload.intent.getComponent().getClassName());
        shadowOf(qrcode).receiveResult(upload.intent, SkipResult.SUCCESS, uploaded("88", "http://h.example/q.png"));
        click(qrRoot, "确定");
        assertTrue(qrcode.isFinishing());
        assertEquals(523, shadowOf(qrcode).getResultCode());

        // Forwarding that intent to details with 523 is what triggers the save as type=4 with id
        // "88". Afterwards the login info holds the new URL and the QR image is visible.
        shadowOf(activity).receiveResult(start.intent, 523, shadowOf(qrcode).getResultIntent());
        BackendRule.await("qrcode saved", () -> {
            InfoLogin info = ToolsUser.getLoginInfo();
            return "http://h.example/q.png".equals(info.getPhone_wechat_qrcode());
        });
        MineTests.assertRequested(backend, "type=4,data=88}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wannoo_mine_details_qrcode_image).getVisibility());
    }
}
