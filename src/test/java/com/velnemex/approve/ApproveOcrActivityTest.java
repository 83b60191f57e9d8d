/*
 * Each test builds steps one and two through ApproveSecondActivityTest, taps the bank card row,
 * grants the camera, and opens the OCR screen. A debit card is read with its spaces removed,
 * uploaded, and its image id and number are handed back. A credit card is refused with a dialog,
 * and nothing is posted. With no camera fixture, the engine error is shown. On a second visit, a
 * retake that is cancelled or refused leaves the screen open with the earlier number. noDevices
 * runs after each test.
 */
package com.velnemex.approve;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.velnemex.mine.MineTests;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The OCR screen as step two opens it for the bank card: the capture screen reads the card, the
 * picture is uploaded and the number handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class ApproveOcrActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void noDevices() {
        Screens.noDevices();
    }

    private ApproveSecondActivity step;

    /** Taps the bank card row of step two: the camera check, then the OCR screen. */
    private Screens<ApproveOcrActivity> bankCardRow() {
        // Kept in a field so a test can read step two after the OCR screen answers.
        step = ApproveSecondActivityTest.stepTwo(ApproveSecondActivityTest.stepOne()).screen;
        Ui.click(step, R.id.wannoo_approve_second_number_btn);
        assertEquals("使用摄像头，需要授权应用使用设备的摄像头，请点击允许", MineTests.toast());
        Screens.askedForCameraThenGranted(step);
        return Screens.open(step, ApproveOcrActivity.class);
    }

    @Test
    public void debitCardNumberIsReadWithoutSpacesUploadedAndHandedBack() {
        Screens.camera(backend, "card.image", "bank.png");
        System.setProperty("ocr.fields", "TBANK_CLASS=借记卡;TBANK_NUM=6222 0202 0011 2233");
        backend.reply("file/upload", ApproveFirstActivityTest.uploaded("21"));
        Screens<ApproveOcrActivity> ocr = bankCardRow();
        Screens.capture(ocr.screen);
        // The OCR number "6222 0202 0011 2233" is shown with its spaces removed.
        assertEquals("6222020200112233", Ui.text(ocr.screen, R.id.wannoo_approve_ocr_bank));
        assertTrue(backend.requests().contains("POST /Api/file/upload form{appid=juhuitong,stream=iVBOR"));

        Ui.click(ocr.screen, R.id.wannoo_approve_ocr_btn);
        // The result is read before answer() so the image id 21 from the upload reply can be
        // checked.
        InfoApproveOcrBack back = ocr.result().getParcelableExtra("wannooData");
        assertEquals("21", back.getImageId());
        ocr.answer();
        assertEquals("6222020200112233", Ui.text(step, R.id.wannoo_approve_second_number));
    }

    @Test
    public void creditCardIsRefusedAndNotUploaded() {
        Screens.camera(backend, "card.image", "bank.png");
        System.setProperty("ocr.fields", "TBANK_CLASS=贷记卡;TBANK_NUM=4392 2600 1122 3344");
        // No file/upload reply is registered, and the empty log asserted below shows no request
        // was sent at all.
        Screens<ApproveOcrActivity> ocr = bankCardRow();
        Screens.open(ocr.screen, com.turui.bank.ocr.CaptureActivity.class).answer();
        assertEquals(" 请使用借记卡进行认证！", Screens.dialogMessage());
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        // On a first visit, confirming the refusal finishes the OCR screen.
        assertTrue(ocr.screen.isFinishing());
        assertEquals("", backend.requests());
    }

    @Test
    public void withoutACameraTheEngineSaysSo() {
        // Without a Screens.camera call, the capture has no camera, and the dialog carries the
        // engine's message after 识别引擎出错：.
        Screens<ApproveOcrActivity> ocr = bankCardRow();
        Screens.open(ocr.screen, com.turui.bank.ocr.CaptureActivity.class).answer();
        assertEquals("识别引擎出错：\nno camera on this host", Screens.dialogMessage());
    }

    private static boolean progressShowing() {
        // A progress dialog still showing would mean a capture left the screen busy.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    /** The picture's menu, its confirm, and the capture screen, which covers the OCR screen. */
    private static void retake(ActivityController<ApproveOcrActivity> ocr) {
        // Opens the picture's menu and taps its first item, which raises a confirm dialog. Running
        // the looper shows that dialog, and its positive button starts the capture.
        Ui.click(ocr.get(), R.id.wannoo_approve_ocr_picture);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        // Pausing mimics the capture screen covering the OCR screen, and resume() in the test
        // returns it to the front.
        ocr.pause();
    }

    @Test
    public void aSecondVisitShowsTheNumberAndARetakeCancelledOrRefusedLeavesThePageFree() {
        step = ApproveSecondActivityTest.stepTwo(ApproveSecondActivityTest.stepOne()).screen;
        // Fills the bank card once, so the second visit opens with the stored number.
        ApproveSecondActivityTest.bankCard(step);
        Ui.click(step, R.id.wannoo_approve_second_number_btn);
        // The OCR screen is built from the intent step two started for a result, which carries the
        // earlier number.
        ActivityController<ApproveOcrActivity> ocr = Robolectric.buildActivity(ApproveOcrActivity.class,
                shadowOf(step).getNextStartedActivityForResult().intent).setup();
        assertEquals("6222020200112233", Ui.text(ocr.get(), R.id.wannoo_approve_ocr_bank));

        retake(ocr);
        // The dialog count is taken before the cancelled result, so the wait below needs a new
        // dialog and no progress dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(ocr.get()).receiveResult(shadowOf(ocr.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        ocr.resume();
        BackendRule.await("the cancelled capture handled", () -> ShadowDialog.getShownDialogs().size() > shown && !progressShowing());

        Screens.camera(backend, "card.image", "bank.png");
        System.setProperty("ocr.fields", "TBANK_CLASS=贷记卡;TBANK_NUM=4392 2600 1122 3344");
        retake(ocr);
        Screens.open(ocr.get(), com.turui.bank.ocr.CaptureActivity.class).answer();
        ocr.resume();
        assertEquals(" 请使用借记卡进行认证！", Screens.dialogMessage());
        assertFalse(progressShowing());
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        // Unlike a first visit, a refusal during a retake keeps the screen open, and the earlier
        // number stays shown.
        assertFalse(ocr.get().isFinishing());
        assertEquals("6222020200112233", Ui.text(ocr.get(), R.id.wannoo_approve_ocr_bank));
    }
}
