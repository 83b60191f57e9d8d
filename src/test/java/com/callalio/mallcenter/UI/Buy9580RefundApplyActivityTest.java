/*
 * Tests the refund application form for order 5. The @Before method registers a refund/apply reply
 * with a 59.00 limit, two types and two reasons, opens the form, and waits until the limit is
 * bound. pick opens a picker dialog from a row, taps a position and hands the choice back. submit
 * taps the button and returns the newest toast. Together they cover the posted form, a successful
 * submit that closes the screen, and validation that asks for type, then reason, then amount.
 */
package com.callalio.mallcenter.UI;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.callalio.mallcenter.R;
import com.velnemex.base.tools.Tools;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Buy9580RefundApplyActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private Buy9580RefundApplyActivity apply;

    /** The order list's refund button opens the form for order 5, whose refund/apply answers. */
    @Before
    public void openTheForm() {
        backend.reply("refund/apply", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"refund_amount_limit\":\"59.00\","
                + "\"refund_types\":[{\"value\":1,\"text\":\"仅退款\",\"checked\":0},{\"value\":2,\"text\":\"退货退款\",\"checked\":1}],"
                + "\"refund_reasons\":[{\"text\":\"不想要了\",\"checked\":0},{\"text\":\"质量问题\",\"checked\":0}]}}");
        Intent intent = new Intent().setClassName(Tools.getApplicationId(), "com.callalio.mallcenter.UI.Buy9580RefundApplyActivity")
                .putExtra("order_id", "5");
        apply = Robolectric.buildActivity(Buy9580RefundApplyActivity.class, intent).setup().get();
        // The amount field showing 59.00 proves the reply was parsed, so the request log can be
        // checked right after.
        BackendRule.await("the form", () -> "59.00".equals(Ui.text(apply, R.id.buy9580_amount)));
        assertTrue(backend.requests().contains("POST /Api/refund/apply form{appid=juhuitong,order_id=5}"));
    }

    /** Opens a picker from its row, taps the choice at that position and hands its answer back. */
    private Activity pick(int rowId, Class<? extends Activity> picker, int position) {
        Ui.click(apply, rowId);
        Activity dialog = Ui.opened(apply, picker);
        // Both picker dialogs lay out their choices in a list with the same id,
        // buy9580_type_array, so one helper serves type and reason.
        Ui.row((RecyclerView) dialog.findViewById(R.id.buy9580_type_array), position).performClick();
        Ui.answer(apply, dialog);
        return dialog;
    }

    private String submit() {
        Ui.click(apply, R.id.buy9580_refund_take);
        // Running the main looper lets the validation toast be posted before it is read. If the
        // tap shows no toast, the text returned is that of the previous one.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void formShowsTheLimitAndPostsTypeReasonAmountNoteAndPictures() {
        assertEquals("¥", Ui.text(apply, R.id.buy9580_currency));
        // The label is built from the prefix, the currency sign and the reply's
        // refund_amount_limit, so 59.00 becomes 最多：¥59.00.
        assertEquals("最多：¥59.00", Ui.text(apply, R.id.buy9580_refund_amount_limit));

        Activity types = pick(R.id.buy9580_layout_type, Buy9580RefundTypeDialog.class, 1);
        assertTrue(((CheckBox) Ui.row((RecyclerView) types.findViewById(R.id.buy9580_type_array), 1)
                .findViewById(R.id.buy9580_checked)).isChecked());
        assertEquals("退货退款", Ui.text(apply, R.id.buy9580_text_type));
        pick(R.id.buy9580_layout_reason, Buy9580RefundReasonDialog.class, 1);
        assertEquals("质量问题", Ui.text(apply, R.id.buy9580_text_reason));

        // The first tile adds a picture through the upload job.
        RecyclerView images = apply.findViewById(R.id.buy9580_image_array);
        Ui.row(images, 0).performClick();
        // After the upload answers with id 77, the image list holds 2 items, where it held the
        // tapped tile before.
        Ui.answerUpload(apply, "77");
        assertEquals(2, images.getAdapter().getItemCount());

        Ui.type(apply, R.id.buy9580_amount, "30");
        Ui.type(apply, R.id.buy9580_desc, "坏了");
        Ui.click(apply, R.id.buy9580_refund_take);
        // images=77, ends in a comma, so each id is followed by one. type=2 is the numeric value
        // of 退货退款, while the reason is posted as its text.
        Ui.awaitLog(backend, "POST /Api/refund/submit form{appid=juhuitong,order_id=5,desc=坏了,images=77,,type=2,reason=质量问题,amount=30}");
    }

    @Test
    public void anAcceptedSubmitShowsTheReplyAndClosesTheForm() {
        // The toast checked at the end is this reply's msg, so a change to the text here must be
        // matched there.
        backend.reply("refund/submit", "{\"code\":0,\"msg\":\"申请已提交\"}");
        pick(R.id.buy9580_layout_type, Buy9580RefundTypeDialog.class, 0);
        pick(R.id.buy9580_layout_reason, Buy9580RefundReasonDialog.class, 0);
        Ui.click(apply, R.id.buy9580_refund_take);
        BackendRule.await("the form to close", apply::isFinishing);
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typeReasonAndAmountAreAskedForInTurn() {
        // Each submit stops at the first missing field. An empty amount, "0.00" and "." are all
        // treated as no amount.
        assertEquals("未选择退款类型", submit());
        pick(R.id.buy9580_layout_type, Buy9580RefundTypeDialog.class, 0);
        assertEquals("未选择退款原因", submit());
        pick(R.id.buy9580_layout_reason, Buy9580RefundReasonDialog.class, 0);
        Ui.type(apply, R.id.buy9580_amount, "");
        assertEquals("未填写退款金额", submit());
        Ui.type(apply, R.id.buy9580_amount, "0.00");
        assertEquals("未填写退款金额", submit());
        Ui.type(apply, R.id.buy9580_amount, ".");
        assertEquals("未填写退款金额", submit());
        // None of these taps may reach the backend, so the log must not contain refund/submit.
        assertFalse(backend.requests().contains("refund/submit"));
    }
}
