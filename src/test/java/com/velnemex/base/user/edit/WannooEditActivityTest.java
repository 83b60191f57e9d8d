package com.velnemex.base.user.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WannooEditActivityTest {

    /** Opens the edit screen the way callers do, through WannooEditHelper. */
    private static WannooEditActivity open(WannooEditMode mode, String edit) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WannooEditExtra extra = new WannooEditExtra();
        extra.setStrMode(mode);
        extra.setStrTitle("昵称设置");
        extra.setStrHint("请输入昵称");
        extra.setStrEdit(edit);
        WannooEditHelper.toEdit(caller, extra);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertTrue(WannooEditHelper.isEditBack(started.requestCode));
        return Robolectric.buildActivity(WannooEditActivity.class, started.intent).setup().get();
    }

    private static String result(WannooEditActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        return WannooEditHelper.getEdit(306, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void editsTheValueAndHandsTheNewOneBack() {
        WannooEditActivity activity = open(null, "老王");
        EditText edit = activity.findViewById(R.id.wannoo_edit_def);
        assertEquals("昵称设置", String.valueOf(((TextView) activity.findViewById(R.id.wannoo_title_text)).getText()));
        assertEquals("老王", edit.getText().toString());
        assertEquals("请输入昵称", String.valueOf(edit.getHint()));

        edit.setText(" 小王 ");
        activity.findViewById(R.id.wannoo_edit_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("小王", result(activity));
    }

    @Test
    public void emptyTextStaysAndUnchangedTextReturnsNothing() {
        WannooEditActivity activity = open(WannooEditMode.DEF, "老王");
        EditText edit = activity.findViewById(R.id.wannoo_edit_def);
        edit.setText("   ");
        activity.findViewById(R.id.wannoo_edit_btn).performClick();
        assertEquals("必须输入内容", String.valueOf(edit.getError()));
        assertFalse(activity.isFinishing());

        edit.setText("老王 ");
        activity.findViewById(R.id.wannoo_edit_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("", result(activity));
    }

    @Test
    public void phoneModeHasNoFieldAndCloses() {
        WannooEditActivity activity = open(WannooEditMode.PHONE, "13812345678");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
