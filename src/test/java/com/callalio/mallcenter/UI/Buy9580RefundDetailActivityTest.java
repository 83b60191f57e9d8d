/*
 * Tests the refund detail screen for order 9. The @Before method registers a refund/detail reply
 * with a status, two detail lines, replier and supplier fields and two buttons. It then waits for
 * the status title and keeps the button list that both tests share. One test checks the rows shown
 * and that cancel posts with confirm=1, returns to the refund list and toasts. The other checks
 * that the express button starts the express screen, which posts for the same order.
 */
package com.callalio.mallcenter.UI;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.callalio.mallcenter.R;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Buy9580RefundDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private Buy9580RefundDetailActivity detail;
    private RecyclerView buttons;

    /** The refund list opens the detail of order 9, whose refund/detail answers with two buttons. */
    @Before
    public void openTheDetail() {
        backend.reply("refund/detail", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"status_title\":\"等待商家处理\","
                + "\"status_body\":\"商家将在3天内处理\",\"status_details\":[\"申请时间：2019-01-02\",\"退款金额：¥30\"],"
                + "\"last_replier\":\"Lin\",\"last_replier_img\":\"\",\"supplier_name\":\"Tea Shop\",\"supplier_phone\":\"0571-1234\","
                + "\"btns\":[{\"btntext\":\"撤销申请\",\"btnlink\":\"cancel\"},{\"btntext\":\"填写物流\",\"btnlink\":\"express\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Buy9580RefundDetailActivity.class).putExtra("order_id", "9");
        detail = Robolectric.buildActivity(Buy9580RefundDetailActivity.class, intent).setup().get();
        // The reply is bound asynchronously, so the buttons list is read only once the title
        // shows.
        BackendRule.await("the detail", () -> "等待商家处理".equals(Ui.text(detail, R.id.buy9580_status_title)));
        buttons = detail.findViewById(R.id.buy9580_refund_btn_array);
    }

    @Test
    public void showsTheStateAndStepsAndCancelPostsAndGoesBackToTheList() {
        assertEquals("商家将在3天内处理", Ui.text(detail, R.id.buy9580_status_body));
        // The detail list merges the reply's fields: the replier line comes after the first
        // status_details entry, and the supplier name and phone come after the second. Cells are
        // joined with "|" and rows end with "\n".
        assertEquals("申请时间：2019-01-02|\n当前操作者：Lin|\n退款金额：¥30|\n商家名称：Tea Shop|\n商家电话：0571-1234|\n",
                Ui.rows((RecyclerView) detail.findViewById(R.id.buy9580_refund_details), R.id.buy9580_refund_detail_text));
        assertEquals("撤销申请|\n填写物流|\n", Ui.rows(buttons, R.id.buy9580_refund_btn));

        backend.reply("refund/cancel", "{\"code\":0,\"msg\":\"ok\"}");
        Ui.row(buttons, 0).performClick();
        Ui.awaitLog(backend, "POST /Api/refund/cancel form{appid=juhuitong,order_id=9,confirm=1}");
        // The cancel reply is asynchronous, so the test polls with peek, which leaves the intent
        // in place for the get below.
        BackendRule.await("the list", () -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(Buy9580RefundIndexActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals("退款成功，", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expressButtonOpensTheExpressScreenWhichAsksForTheOrder() {
        Ui.row(buttons, 1).performClick();
        Intent express = shadowOf(detail).getNextStartedActivity();
        assertEquals(Buy9580RefundExpressActivity.class.getName(), express.getComponent().getClassName());
        backend.reply("refund/express", "{\"code\":0,\"msg\":\"ok\"}");
        // The express screen is built from the intent the detail started, so order_id 9 reaches
        // its request without being set again.
        Robolectric.buildActivity(Buy9580RefundExpressActivity.class, express).setup();
        Ui.awaitLog(backend, "POST /Api/refund/express form{appid=juhuitong,order_id=9}");
    }
}
