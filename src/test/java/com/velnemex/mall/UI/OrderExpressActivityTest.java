/*
 * Checks under Robolectric that the express screen, opened with an order id, asks order/express
 * for that order's tracking and lists the steps in the reply's order. It also checks that the
 * number, company and signed state are filled in and that only the first row is green. The backend
 * rule answers with a canned reply, so the reply must be set before the screen starts.
 */
package com.velnemex.mall.UI;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velnemex.mall.R;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderExpressActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheTrackingStepsNewestFirst() {
        // The inner data array runs newest to oldest, and ischeck is the string "1". The screen
        // keeps this order as given.
        backend.reply("order/express", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"nu\":\"YT100\",\"express_name\":\"Fast Post\","
                + "\"ischeck\":\"1\",\"data\":[{\"context\":\"Signed for\",\"time\":\"05-03 10:00\"},"
                + "{\"context\":\"Out for delivery\",\"time\":\"05-03 08:00\"},{\"context\":\"Picked up\",\"time\":\"05-01 18:00\"}]}}");
        OrderExpressActivity activity = Screens.start(OrderExpressActivity.class,
                Screens.intent("OrderExpressActivity").putExtra("OrderId", "3"));
        RecyclerView steps = activity.findViewById(R.id.recycler_order_express);
        // Waits until the oldest step is bound, so all three rows exist. Ui.rows then gives each
        // cell followed by a bar and each row followed by a newline.
        Ui.awaitRows(steps, "Picked up", R.id.text_context, R.id.text_time);

        assertEquals("Signed for|05-03 10:00|\nOut for delivery|05-03 08:00|\nPicked up|05-01 18:00|\n",
                Ui.rows(steps, R.id.text_context, R.id.text_time));
        assertEquals("YT100", Screens.text(activity, R.id.text_nu));
        assertEquals("Fast Post", Screens.text(activity, R.id.text_express_name));
        // An ischeck of "1" shows the signed-for label, not the raw value.
        assertEquals("已签收", Screens.text(activity, R.id.text_ischeck));
        assertTrue(Screens.lastRequest(backend, "order/express").contains("order_id=3"));
        // The first row, the newest step, takes the green colour, and the second row must have
        // some other colour.
        int newest = ((TextView) steps.getChildAt(0).findViewById(R.id.text_context)).getCurrentTextColor();
        assertEquals(activity.getResources().getColor(R.color.wannoo_green), newest);
        assertNotEquals(newest, ((TextView) steps.getChildAt(1).findViewById(R.id.text_context)).getCurrentTextColor());
    }
}
