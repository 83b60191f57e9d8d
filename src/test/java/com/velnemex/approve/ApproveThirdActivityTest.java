/*
 * Tests the face step, opened through ApproveHelper for a user whose only saved approval is the
 * cert. The step's button asks for camera permission when it is not held, then starts
 * SampleLivenessActivity. The liveness result decides whether cert_face is posted with
 * face_status=1. A success dialog's positive button saves face approval and finishes the step with
 * a code that ApproveHelper accepts as success for 302. The face.image property says what the
 * camera sees and is cleared after each test.
 */
package com.velnemex.approve;

import android.app.Activity;
import android.content.DialogInterface;

import com.oliveapp.liveness.sample.liveness.SampleLivenessActivity;
import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.dialog.approve.ApproveHelper;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.mine.MineTests;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApproveThirdActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void noDevices() {
        Screens.noDevices();
    }

    /** The face step, as the approve helper opens it for a user whose account is approved. */
    private ApproveThirdActivity faceStep() {
        // With only the cert flag set, toApprove starts the face step; Screens.open asserts that
        // class.
        InfoUserAuth auth = new InfoUserAuth();
        auth.setAuthStatusCert(true);
        ToolsUser.saveUserAuth(auth);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApproveHelper.toApprove(host, auth);
        ApproveThirdActivity third = Screens.open(host, ApproveThirdActivity.class).screen;
        assertEquals("人脸识别", Ui.text(third, R.id.wannoo_title_text));
        return third;
    }

    @Test
    public void passedLivenessIsPostedAndTheApprovalSaved() {
        ApproveThirdActivity third = faceStep();
        // The camera is not granted yet, so a toast explains why and the permission request is
        // started.
        Ui.click(third, R.id.wannoo_approve_third_btn);
        assertEquals("使用摄像头，需要授权应用使用设备的摄像头，请点击允许", MineTests.toast());
        // The request must use code 123 and ask for CAMERA; the granted result goes on to start
        // the liveness screen.
        Screens.askedForCameraThenGranted(third);

        // The picture is set and the reply queued before the liveness result is returned, because
        // that result triggers the post.
        Screens.camera(backend, "face.image", "face.png");
        backend.reply("user/cert_face", "{\"code\":0,\"msg\":\"ok\"}");
        Screens.open(third, SampleLivenessActivity.class).answer();
        assertEquals("恭喜！人脸识别认证成功。", Screens.dialogMessage());
        MineTests.assertRequested(backend, "POST /Api/user/cert_face form{appid=juhuitong,face_status=1}");

        Ui.press(DialogInterface.BUTTON_POSITIVE);
        InfoUserAuth auth = ToolsUser.getUserAuth();
        assertTrue(auth.isAuthStatusFace());
        assertTrue(auth.isAuthStatus());
        assertTrue(third.isFinishing());
        assertTrue(ApproveHelper.isApproveSuccess(302, shadowOf(third).getResultCode()));
    }

    @Test
    public void failedLivenessShowsWhyAndSendsNothing() {
        // Granted first, so the button goes straight to the liveness screen.
        Screens.grantCamera();
        ApproveThirdActivity third = faceStep();
        Ui.click(third, R.id.wannoo_approve_third_btn);
        // No face.image is set, so the liveness screen answers with a failure; its message is
        // shown and nothing is posted.
        Screens.open(third, SampleLivenessActivity.class).answer();
        assertEquals("no camera on this host", Screens.dialogMessage());
        assertEquals("", backend.requests());
        assertFalse(ToolsUser.getUserAuth().isAuthStatusFace());
    }
}
