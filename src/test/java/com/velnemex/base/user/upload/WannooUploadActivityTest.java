/*
 * Robolectric tests of the upload screen opened through WannooUploadHelper. The first covers a
 * camera photo that is clipped, uploaded to file/upload and read back. The second covers a backend
 * refusal for a picture given by path. The third covers a photo pick for a web page that skips the
 * upload. Before each test a 64 by 48 PNG is written into the backend's root, and its path is put
 * in the takephoto.image system property, which is where the photo the buttons return comes from.
 * The property is cleared after each test so it cannot reach other tests.
 */
package com.velnemex.base.user.upload;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.velnemex.base.R;
import com.velnemex.base.info.InfoUpload;
import com.velnemex.base.user.upload.clip.WannooUploadClipActivity;
import com.velnemex.test.BackendRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WannooUploadActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private File photo;
    /**
     * A bare activity that starts the upload screen for a result; opened() takes that pending
     * intent from its shadow.
     */
    private Activity host;

    /** The photo the camera stand-in hands over. */
    @Before
    public void cameraSeesAPhoto() throws Exception {
        photo = new File(backend.getRoot(), "photo.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        System.setProperty("takephoto.image", photo.getPath());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void noPhoto() {
        System.clearProperty("takephoto.image");
    }

    private WannooUploadActivity opened() {
        // The helper starts the screen for a result, so the intent is read from the for-result
        // queue, not from the plain started activities.
        return Robolectric.buildActivity(WannooUploadActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void cameraPhotoIsClippedUploadedAndHandedBack() {
        WannooUploadHelper.toUpload(host, true);
        WannooUploadActivity upload = opened();
        // Opened with true, the screen first shows its menu of photo sources.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.wannoo_upload_layout_menu).getVisibility());
        upload.findViewById(R.id.wannoo_upload_btn_camera).performClick();

        ShadowActivity.IntentForResult toClip = shadowOf(upload).getNextStartedActivityForResult();
        // The camera photo's file path goes to the clip screen under the wannooData extra.
        assertEquals(photo.getPath(), toClip.intent.getStringExtra("wannooData"));
        WannooUploadClipActivity clip = Robolectric.buildActivity(WannooUploadClipActivity.class, toClip.intent).setup().get();
        clip.findViewById(R.id.wannoo_title_right_text).performClick();
        BackendRule.await("the clip", clip::isFinishing);
        // Confirming the clip finishes that screen with result code 523, and that result is fed to
        // the upload screen below.
        assertEquals(523, shadowOf(clip).getResultCode());

        // The reply is set only now, so it answers the request the upload screen makes after it
        // receives the clip.
        backend.reply("file/upload", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"image_id\":\"77\",\"image_url\":\"http://img.example/77.png\"}}");
        // The clip screen's result is delivered to the upload screen by hand, paired with the
        // intent that started the clip.
        shadowOf(upload).receiveResult(toClip.intent, 523, shadowOf(clip).getResultIntent());
        BackendRule.await("the upload", upload::isFinishing);
        assertTrue(backend.requests().contains("POST /Api/file/upload form{appid="));
        // The image travels in the stream form field as Base64 text; iVBOR is how Base64 of a PNG
        // file begins.
        assertTrue(backend.requests().contains(",stream=iVBOR"));

        // The helper reads the image id and URL back from the upload screen's own result.
        InfoUpload uploaded = WannooUploadHelper.getUploadData(303, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        assertEquals("77", uploaded.getImage_id());
        assertEquals("http://img.example/77.png", uploaded.getImage_url());
    }

    @Test
    public void refusedUploadOfAGivenPictureShowsWhyAndCloses() {
        backend.reply("file/upload", "{\"code\":500100,\"msg\":\"图片太大\"}");
        // Uploading by path goes straight to the upload, with no menu and no clip step.
        WannooUploadHelper.toUploadByImagePath(host, photo.getPath());
        WannooUploadActivity upload = opened();
        TextView state = upload.findViewById(R.id.wannoo_upload_state_text);
        // Once the refusal arrives, the state text starts with the failure line, and the server's
        // msg follows on a second line.
        BackendRule.await("the refusal", () -> state.getText().toString().startsWith("图片上传失败"));
        assertEquals("图片上传失败！请重试\n图片太大", state.getText().toString());
        assertFalse(upload.isFinishing());
        // The screen stays open to show the message and closes within 1.5 seconds of main-looper
        // time.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(upload.isFinishing());
        // A failed upload leaves no data in the result, so the helper returns null.
        assertNull(WannooUploadHelper.getUploadData(303, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent()));
    }

    @Test
    public void webPagePickGetsThePhotoWithoutUpload() {
        // In WEB mode the picked photo goes back as a Uri of its path, and nothing is sent.
        WannooUploadHelper.toUpload(host, WannooUploadMode.WEB);
        WannooUploadActivity upload = opened();
        upload.findViewById(R.id.wannoo_upload_btn_photo).performClick();
        Uri picked = WannooUploadHelper.getWebUploadData(303, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        assertEquals(photo.getPath(), picked.toString());
        // An empty request log shows that no call reached the backend.
        assertEquals("", backend.requests());
    }
}
