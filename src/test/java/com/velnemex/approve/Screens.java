package com.velnemex.approve;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.turui.bank.ocr.CaptureActivity;
import com.velnemex.base.user.upload.WannooUploadActivity;
import com.velnemex.test.BackendRule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screen one of the approve screens started for a result, built as started, and what the
 * approve tests do with the devices: the camera sees a picture, the upload hands back a reply.
 */
final class Screens<T extends Activity> {

    final Activity caller;
    final ShadowActivity.IntentForResult started;
    final T screen;

    private Screens(Activity caller, ShadowActivity.IntentForResult started, T screen) {
        this.caller = caller;
        this.started = started;
        this.screen = screen;
    }

    /** Builds the screen the caller started last, which must be of this class. */
    static <T extends Activity> Screens<T> open(Activity caller, Class<T> type) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return new Screens<>(caller, started, Robolectric.buildActivity(type, started.intent).setup().get());
    }

    /** Hands what the screen answered back to its caller. */
    void answer() {
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The picker of this class the caller started answers with this choice; gives what it was started with. */
    static Intent pick(Activity caller, Class<?> type, Parcelable choice) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        shadowOf(caller).receiveResult(started.intent, 523, new Intent().putExtra("wannooData", choice));
        ShadowLooper.idleMainLooper();
        return started.intent;
    }

    /** The caller's answer from the screen, after the screen finished. */
    Intent result() {
        assertEquals(523, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    /** The camera (card capture, photo and face) sees a picture written into the backend folder. */
    static File camera(BackendRule backend, String property, String name) {
        File picture = new File(backend.getRoot(), name);
        backend.write(name, com.velnemex.test.Ui.png(64, 40));
        System.setProperty(property, picture.getPath());
        return picture;
    }

    /** No camera sees anything and the engine reads nothing (the properties outlive a test). */
    static void noDevices() {
        for (String property : new String[]{"card.image", "ocr.fields", "takephoto.image", "face.image"}) {
            System.clearProperty(property);
        }
    }

    static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The system asked for the camera (and nothing else was started); the user grants it. */
    static void askedForCameraThenGranted(Activity activity) {
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        grantCamera();
        activity.onRequestPermissionsResult(123, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** Waits for an app dialog (not a progress one) and gives its message. */
    static String dialogMessage() {
        BackendRule.await("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
    }

    /** The card capture screen the OCR screen opened takes its frame; the read picture is uploaded. */
    static void capture(ApproveOcrActivity ocr) {
        open(ocr, CaptureActivity.class).answer();
        upload(ocr);
    }

    /** The upload screen the caller opens (at once or from another thread) uploads and answers. */
    static void upload(Activity caller) {
        BackendRule.await("the upload screen", () -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        Screens<WannooUploadActivity> upload = open(caller, WannooUploadActivity.class);
        View camera = upload.screen.findViewById(com.velnemex.base.R.id.wannoo_upload_btn_camera);
        if (camera.isShown()) camera.performClick();
        BackendRule.await("the upload", upload.screen::isFinishing);
        upload.answer();
    }
}
