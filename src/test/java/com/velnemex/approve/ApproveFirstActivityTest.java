/*
 * Tests step one of identity approval. A bare host activity starts the flow through ApproveHelper.
 * The first screen then collects the card's front (name and number) and back (validity period)
 * through the OCR screen, and a hand-held photo through a camera photo. Each picture is uploaded
 * to file/upload and handed back. Before each tap, the test sets up a camera fixture, the
 * ocr.fields system property and an upload reply. Next saves the draft under approveFirst and
 * hands it to step two. noDevices runs after the test.
 */
package com.velnemex.approve;

import android.app.Activity;

import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.dialog.approve.ApproveHelper;
import com.velnemex.base.tools.save.ToolsSaveCache;
import com.velnemex.mine.MineTests;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApproveFirstActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void noDevices() {
        Screens.noDevices();
    }

    /** The file/upload reply for an uploaded picture. */
    static String uploaded(String id) {
        // The image id given here is what the screen hands on; the URL is built from the api.base
        // system property.
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"image_id\":\"" + id + "\",\"image_url\":\""
                + System.getProperty("api.base") + "/" + id + ".png\"}}";
    }

    @Test
    public void cardSidesAndHandPhotoGoThroughTheOcrScreenThenStepTwoOpens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApproveHelper.toApprove(host, new InfoUserAuth());
        ApproveFirstActivity first = Screens.open(host, ApproveFirstActivity.class).screen;
        assertEquals("实名认证", Ui.text(first, R.id.wannoo_title_text));
        assertEquals("未添加", Ui.text(first, R.id.wannoo_approve_first_picture));

        // Without the camera permission a tap asks for it; once granted, the card's front is read.
        Ui.click(first, R.id.wannoo_approve_first_name_btn);
        // Without the permission, the first tap only shows this toast. The grant at
        // askedForCameraThenGranted is what opens the OCR screen.
        assertEquals("使用摄像头，需要授权应用使用设备的摄像头，请点击允许", MineTests.toast());
        Screens.camera(backend, "card.image", "front.png");
        // The property holds semicolon-separated KEY=value pairs. It is set before the capture
        // that reads it.
        System.setProperty("ocr.fields", "NAME=王小明;NUM=110101199001010011");
        // Upload ids 11, 12 and 13 go to the front, the back and the hand photo, as the draft
        // checked at the end shows.
        backend.reply("file/upload", uploaded("11"));
        Screens.askedForCameraThenGranted(first);
        Screens<ApproveOcrActivity> front = Screens.open(first, ApproveOcrActivity.class);
        Screens.capture(front.screen);
        assertEquals("王小明", Ui.text(front.screen, R.id.wannoo_approve_ocr_name));
        assertEquals("110101199001010011", Ui.text(front.screen, R.id.wannoo_approve_ocr_idcard));
        Ui.click(front.screen, R.id.wannoo_approve_ocr_btn);
        front.answer();

        // The back gives the period.
        System.setProperty("ocr.fields", "PERIOD=2015.01.01-2035.01.01");
        backend.reply("file/upload", uploaded("12"));
        Ui.click(first, R.id.wannoo_approve_first_period_btn);
        Screens<ApproveOcrActivity> back = Screens.open(first, ApproveOcrActivity.class);
        Screens.capture(back.screen);
        assertEquals("2015.01.01-2035.01.01", Ui.text(back.screen, R.id.wannoo_approve_ocr_period));
        Ui.click(back.screen, R.id.wannoo_approve_ocr_btn);
        back.answer();

        // The hand-held photo is a camera photo, uploaded.
        Screens.camera(backend, "takephoto.image", "hand.png");
        backend.reply("file/upload", uploaded("13"));
        Ui.click(first, R.id.wannoo_approve_first_picture_btn);
        Screens<ApproveOcrActivity> hand = Screens.open(first, ApproveOcrActivity.class);
        assertEquals("手持身份证照片", Ui.text(hand.screen, R.id.wannoo_title_text));
        assertEquals("拍照上传", Ui.text(hand.screen, R.id.wannoo_approve_ocr_btn));
        // The hand screen's button reads 拍照上传 until the upload is done and only then 确定, so it is
        // tapped twice.
        Ui.click(hand.screen, R.id.wannoo_approve_ocr_btn);
        Screens.upload(hand.screen);
        assertEquals("确定", Ui.text(hand.screen, R.id.wannoo_approve_ocr_btn));
        Ui.click(hand.screen, R.id.wannoo_approve_ocr_btn);
        hand.answer();

        assertEquals("王小明|110101199001010011|2015.01.01-2035.01.01|已添加", Ui.text(first, R.id.wannoo_approve_first_name)
                + "|" + Ui.text(first, R.id.wannoo_approve_first_idcard) + "|" + Ui.text(first, R.id.wannoo_approve_first_period)
                + "|" + Ui.text(first, R.id.wannoo_approve_first_picture));
        String log = backend.requests();
        // Splitting with limit -1 keeps trailing empty pieces, so the count of pieces minus one is
        // the number of uploads: one for each of the 3 pictures. log is the failure message.
        assertEquals(log, 3, log.split("POST /Api/file/upload form\\{appid=juhuitong,stream=iVBOR", -1).length - 1);

        // Next saves the draft and hands it to step two.
        Ui.click(first, R.id.wannoo_approve_first_next_btn);
        // started.intent is the intent step two was started with. Its wannooData extra carries the
        // draft.
        InfoApproveFirst handed = (InfoApproveFirst) Screens.open(first, ApproveSecondActivity.class)
                .started.intent.getSerializableExtra("wannooData");
        assertEquals("王小明 11 12 13", handed.getUserName() + " " + handed.getFrontImageId() + " "
                + handed.getBackImageId() + " " + handed.getHandImageId());
        InfoApproveFirst saved = (InfoApproveFirst) ToolsSaveCache.get(RuntimeEnvironment.getApplication()).getAsObject("approveFirst");
        assertEquals("2015.01.01-2035.01.01", saved.getUserPeriod());
        assertTrue(log.contains("POST /Api/file/upload"));
    }
}
