package com.velnemex.test;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.base.info.InfoUpload;
import com.velnemex.base.user.upload.WannooUploadActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account tests do on a screen: type, read, press a dialog button, wait for a request.
 */
public final class Ui {

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    public static String error(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getError());
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits for a dialog and presses its button (DialogInterface.BUTTON_…). */
    public static void press(int button) {
        BackendRule.await("dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the request log holds this text. */
    public static void awaitLog(BackendRule backend, String text) {
        BackendRule.await(text, () -> backend.requests().contains(text));
    }

    /**
     * Lays the list out 480 x 800 and gives its shown rows, one a line: the texts of these views
     * each followed by "|", or a footer's text in brackets.
     */
    public static String rows(RecyclerView recycler, int... ids) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            TextView more = row.findViewById(com.velnemex.base.R.id.wannoo_list_more_text);
            if (row.getVisibility() != View.VISIBLE) continue;
            if (more != null) sb.append('[').append(more.getText()).append(']');
            else for (int id : ids) sb.append(((TextView) row.findViewById(id)).getText()).append('|');
            sb.append('\n');
        }
        return sb.toString();
    }

    /** Waits until the shown rows hold this text. */
    public static void awaitRows(RecyclerView recycler, String text, int... ids) {
        BackendRule.await(text, () -> rows(recycler, ids).contains(text));
    }

    /** Lays the list out 480 x 4000 and gives the row at that position (null when none). */
    public static View row(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The screen the activity opened last for a result, checked to be of that class and started. */
    public static <T extends Activity> T opened(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the result the opened screen set back to the screen that opened it. */
    public static void answer(Activity from, Activity opened) {
        shadowOf(from).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** Answers the upload screen the activity opened last as the upload job does: picture `id` uploaded. */
    public static void answerUpload(Activity from, String id) {
        Intent upload = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(WannooUploadActivity.class.getName(), upload.getComponent().getClassName());
        InfoUpload uploaded = new InfoUpload();
        uploaded.setImage_id(id);
        uploaded.setImage_url("http://127.0.0.1:9/" + id + ".png");
        shadowOf(from).receiveResult(upload, 523, new Intent().putExtra("wannooData", uploaded));
    }

    /** A PNG picture of this size. */
    public static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
