/*
 * Tests the picture approval step under Robolectric, starting from the mine tab. A logged-in user
 * whose account and face are approved, but not the picture, taps a wallet entry, and the approve
 * dialog starts the picture screen. BackendRule answers each API path with queued JSON and logs
 * requests, so each reply is queued before the action that needs it. Screens builds each screen
 * started for a result and later hands its result back to the caller.
 */
package com.velnemex.approve;

import android.content.DialogInterface;
import android.view.View;

import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.user.MainActivity;
import com.velnemex.base.user.web.WebRoute;
import com.velnemex.mine.MineTests;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The picture step, from the mine page: the backend has the account and face approved but not
 * the picture, so the approve dialog opens the picture step.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovePictureActivityTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh rule with its own
     * replies and request log.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void noDevices() {
        // Camera pictures are given as system properties, which outlive a test, so they are
        // cleared after every test.
        Screens.noDevices();
    }

    @Test
    public void mineWalletOpensThePictureStepWhichUploadsAndSubmitsThePicture() {
        MineTests.login("{\"token\":\"t1\",\"phone_nickname\":\"小明\",\"phone_auth_status\":\"0\"}");
        // The list has one entry, and its link points at the card route; tapping it is what brings
        // up the approve dialog.
        backend.reply("template/ucenter", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"title\":\"提现账户\",\"title_img\":\"\","
                + "\"space\":\"1\",\"link_url\":\"" + WebRoute.ROUTE_BASE + "card?from=mine\"}]}");
        // Cert and face are approved but image is not, so the approve dialog picks the picture
        // step and not an earlier one.
        backend.reply("user/refresh_user", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"auth_status\":\"0\",\"cert_status\":\"1\","
                + "\"face_status\":\"1\",\"img_status\":\"0\",\"name\":\"王小明\",\"cert_no\":\"110101199001010011\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.velnemex.base.R.id.wannoo_main_bottom_btn3).performClick();
        ShadowLooper.idleMainLooper();
        View list = main.findViewById(com.velnemex.mine.R.id.wannoo_mine_recycler);
        // The refresh lands asynchronously, so the test waits for the saved auth to show face
        // approval before it reads the header.
        BackendRule.await("the refreshed approval", () -> ToolsUser.getUserAuth().isAuthStatusFace());
        assertTrue(MineTests.texts(list).startsWith("小明|未实名|"));

        MineTests.click(list, "提现账户");
        ShadowDialog.getLatestDialog().findViewById(com.velnemex.base.R.id.wannoo_dialog_approve_btn1).performClick();
        // Queued before the picture screen is built because the screen posts user_certificate on
        // creation; image 31 is then fetched as /31.png.
        backend.reply("user/user_certificate", ApproveFirstActivityTest.uploaded("31"));
        Screens<ApprovePictureActivity> picture = Screens.open(main, ApprovePictureActivity.class);
        Ui.awaitLog(backend, "POST /Api/user/user_certificate form{appid=juhuitong,token=t1}");
        assertEquals("图片认证", Ui.text(picture.screen, R.id.wannoo_title_text));
        Ui.awaitLog(backend, "GET /31.png");

        // Another picture from the camera replaces the one on file.
        Screens.camera(backend, "takephoto.image", "certificate.png");
        // The new upload answers with image 32, which the submit must send as image_id instead of
        // 31.
        backend.reply("file/upload", ApproveFirstActivityTest.uploaded("32"));
        Ui.click(picture.screen, R.id.wannoo_approve_picture_image);
        // Waits for the upload screen, presses its camera button if shown, and hands the upload's
        // result back to the picture screen.
        Screens.upload(picture.screen);

        backend.reply("user/user_certificate_edit", "{\"code\":0,\"msg\":\"ok\"}");
        Ui.click(picture.screen, R.id.wannoo_approve_picture_btn);
        // dialogMessage waits for a non-progress AlertDialog, so this also waits for the edit
        // request to be answered.
        assertEquals("恭喜！图片认证成功。", Screens.dialogMessage());
        MineTests.assertRequested(backend, "POST /Api/user/user_certificate_edit form{appid=juhuitong,token=t1,image_id=32}");
        // The positive button saves the image flag; with cert and face already true, the overall
        // status becomes true as well.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        InfoUserAuth auth = ToolsUser.getUserAuth();
        assertTrue(auth.isAuthStatusImage());
        assertTrue(auth.isAuthStatus());

        // Back on the mine page the header says approved.
        picture.answer();
        ShadowLooper.idleMainLooper();
        // The header changes only after the picture screen's result reaches the main activity.
        assertTrue(MineTests.texts(list).startsWith("小明|已实名|"));
    }
}
