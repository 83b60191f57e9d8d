/*
 * Checks the order detail screen, opened with an OrderId and an OrderStatus number. It asks
 * order/info for that order, fills in the fields and goods list, and labels its two buttons by the
 * status. Each test clicks the buttons and checks what follows: a started pay, refund, tracking or
 * cancel screen carrying order values, or a backend request followed by a toast or by the screen
 * finishing. The reply for each action is set just before the click that sends its request.
 */
package com.velnemex.mall.UI;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.velnemex.mall.R;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The detail as the order list opens it for an order in this state. */
    private OrderInfoActivity open(int status) {
        // The same reply serves every status, so only the buttons differ between states. goods_num
        // already holds its x prefix and is shown as given.
        backend.reply("order/info", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"order_trade_no\":\"T8\",\"order_pay_way\":\"2\","
                + "\"order_fare\":\"5.00\",\"coupon_value\":\"1.00\",\"order_total_price\":\"23.90\",\"order_add_time\":\"2024-05-01\","
                + "\"order_pickup_phone\":\"13812345678\",\"order_pickup_address\":\"1 Lake Rd\",\"goods\":[{\"goods_name\":\"Green Tea\","
                + "\"goods_img\":\"\",\"goods_price\":\"19.90\",\"goods_num\":\"x1\",\"sku_text\":\"红 M\"}]}}");
        Intent intent = Screens.intent("OrderInfoActivity").putExtra("OrderStatus", status).putExtra("OrderId", "8");
        OrderInfoActivity activity = Screens.start(OrderInfoActivity.class, intent);
        // The trade number field only reads non-empty once the reply has been applied, so callers
        // may assert right away.
        Screens.await("the order", () -> Screens.text(activity, R.id.text_order_trade_no).length() > 0);
        return activity;
    }

    /**
     * Joins the two button labels as "first|second".
     */
    private static String buttons(OrderInfoActivity activity) {
        return Screens.text(activity, R.id.text_status1) + "|" + Screens.text(activity, R.id.text_status2);
    }

    @Test
    public void showsTheOrderAndPaysOrCancelsIt() {
        OrderInfoActivity activity = open(1);
        assertEquals("订单编号：T8", Screens.text(activity, R.id.text_order_trade_no));
        assertEquals("下单时间：2024-05-01", Screens.text(activity, R.id.text_order_add_time));
        // Pay way "2" maps to a label, and the fare, coupon and total each gain a yen sign in
        // front.
        assertEquals("支付宝", Screens.text(activity, R.id.text_order_pay_way));
        assertEquals("¥5.00", Screens.text(activity, R.id.text_order_fare));
        assertEquals("¥1.00", Screens.text(activity, R.id.text_coupon_value));
        assertEquals("¥23.90", Screens.text(activity, R.id.text_order_total_price));
        assertEquals("1 Lake Rd", Screens.text(activity, R.id.text_order_pickup_address));
        assertEquals("Green Tea|红 M|x1|\n", Ui.rows((RecyclerView) activity.findViewById(R.id.recycler_goods),
                R.id.text_name, R.id.text_sku, R.id.text_num));
        assertTrue(Screens.lastRequest(backend, "order/info").contains("order_id=8"));
        // Status 1 offers pay first and cancel second.
        assertEquals("付款|取消订单", buttons(activity));

        Ui.click(activity, R.id.text_status1);
        Intent pay = Screens.started(activity);
        // The pay screen is named by a class in another package. It gets the trade number, the
        // total and the first goods name as extras.
        assertEquals("com.callalio.pay.UI.Buy9580PayDialog", pay.getComponent().getClassName());
        assertEquals("T8", pay.getStringExtra("order_sn"));
        assertEquals("23.90", pay.getStringExtra("pay_amount"));
        assertEquals("Green Tea", pay.getStringExtra("order_name"));

        Ui.click(activity, R.id.text_status2);
        // Cancel starts its dialog for a result. Handing back result code 8937, as given here,
        // makes the screen send order/cancel with order_id and cid=1 and toast its success text.
        ShadowActivity.IntentForResult cancel = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OrderCancelDialog.class.getName(), cancel.intent.getComponent().getClassName());
        backend.reply("order/cancel", "{\"code\":0,\"msg\":\"ok\"}");
        shadowOf(activity).receiveResult(cancel.intent, 8937, null);
        Screens.await("cancelled", () -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Screens.lastRequest(backend, "order/cancel").contains("order_id=8,cid=1"));
    }

    @Test
    public void theOtherStatesActAsTheirButtonsSay() {
        // Status 2: the first button sends order/remind and toasts the server's msg. The second
        // starts the refund screen with the id under order_id.
        OrderInfoActivity paid = open(2);
        assertEquals("提醒发货|退款", buttons(paid));
        backend.reply("order/remind", "{\"code\":0,\"msg\":\"已提醒卖家\"}");
        Ui.click(paid, R.id.text_status1);
        Screens.await("the reminder", () -> "已提醒卖家".equals(ShadowToast.getTextOfLatestToast()));
        Ui.click(paid, R.id.text_status2);
        Intent refund = Screens.started(paid);
        assertEquals("com.callalio.mallcenter.UI.Buy9580RefundApplyActivity", refund.getComponent().getClassName());
        assertEquals("8", refund.getStringExtra("order_id"));

        // Status 3: tracking is clicked before receiving, because a successful order/receive
        // finishes the screen.
        OrderInfoActivity sent = open(3);
        assertEquals("确认收货|查看物流", buttons(sent));
        Ui.click(sent, R.id.text_status2);
        assertEquals("8", Screens.started(sent).getStringExtra("OrderId"));
        backend.reply("order/receive", "{\"code\":0,\"msg\":\"ok\"}");
        Ui.click(sent, R.id.text_status1);
        Screens.await("received", sent::isFinishing);
        assertTrue(Screens.lastRequest(backend, "order/receive").contains("order_id=8"));

        // Status 6: the second button sends order/delete and finishes the screen on success.
        OrderInfoActivity done = open(6);
        assertEquals("联系卖家|删除订单", buttons(done));
        backend.reply("order/delete", "{\"code\":0,\"msg\":\"ok\"}");
        Ui.click(done, R.id.text_status2);
        Screens.await("deleted", done::isFinishing);
        assertTrue(Screens.lastRequest(backend, "order/delete").contains("order_id=8"));
    }
}
