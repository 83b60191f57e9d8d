/*
 * Robolectric tests of the edit screen, opened through WannooEditHelper from a plain caller
 * activity and read back the way a caller reads it. open must run before submit, since it builds
 * the activity that submit types into and reads the result from. The tests cover a null mode with
 * trimmed text, blank and unchanged input, and phone mode, which has no field and closes from a
 * dialog.
 */
package com.velnemex.base.user.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.velnemex.base.R;
import com.velnemex.test.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WannooEditActivityTest {

    private WannooEditActivity activity;

    /** Opens the edit screen the way callers do, through WannooEditHelper. */
    private void open(WannooEditMode mode, String edit) {
        // The caller only has to be a set-up Activity so that the helper can start the edit screen
        // for a result from it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WannooEditExtra extra = new WannooEditExtra();
        extra.setEditMode(mode);
        extra.setStrTitle("昵称设置");
        extra.setStrHint("请输入昵称");
        extra.setStrEdit(edit);
        WannooEditHelper.toEdit(caller, extra);
        // Robolectric records the started intent instead of launching it, so the edit activity is
        // built from that same intent and gets the extra exactly as the helper packed it.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The request code has to be one that isEditBack accepts, or the checks after a real
        // return would not apply.
        assertTrue(WannooEditHelper.isEditBack(started.requestCode));
        activity = Robolectric.buildActivity(WannooEditActivity.class, started.intent).setup().get();
    }

    /** Types the text, presses the button and gives what the caller reads back. */
    private String submit(String text) {
        Ui.type(activity, R.id.wannoo_edit_def, text);
        Ui.click(activity, R.id.wannoo_edit_btn);
        ShadowActivity shadow = shadowOf(activity);
        // The result code and intent come from the edit activity's shadow after the click; 306 is
        // passed as given, not the request code seen in open.
        return WannooEditHelper.getEdit(306, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void editsTheValueAndHandsTheNewOneBack() {
        // A null mode still shows the title, the current text and the hint, as the asserts below
        // show.
        open(null, "老王");
        assertEquals("昵称设置", Ui.text(activity, R.id.wannoo_title_text));
        assertEquals("老王", Ui.text(activity, R.id.wannoo_edit_def));
        assertEquals("请输入昵称", String.valueOf(((EditText) activity.findViewById(R.id.wannoo_edit_def)).getHint()));
        // The keyboard opens for the focused field (Robolectric reports the focus it is given).
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.wannoo_edit_def));
        new com.velnemex.base.tools.ToolsKeyboard(activity).showKeyboard();
        assertTrue(shadowOf((android.view.inputmethod.InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // The spaces around the typed text are trimmed, so " 小王 " comes back as "小王" and the
        // screen finishes.
        assertEquals("小王", submit(" 小王 "));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextStaysAndUnchangedTextReturnsNothing() {
        open(WannooEditMode.DEF, "老王");
        // Only spaces counts as empty: an error is set on the field and the screen stays open,
        // which lets the same activity take a second submit.
        submit("   ");
        assertEquals("必须输入内容", Ui.error(activity, R.id.wannoo_edit_def));
        assertFalse(activity.isFinishing());

        // "老王 " trims to the text the screen was opened with, so the result is RESULT_CANCELED and
        // getEdit gives "".
        assertEquals("", submit("老王 "));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneModeHasNoFieldAndCloses() {
        open(WannooEditMode.PHONE, "13812345678");
        // In phone mode there is no field to type in, so the test presses the dialog's positive
        // button, which closes the screen.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
