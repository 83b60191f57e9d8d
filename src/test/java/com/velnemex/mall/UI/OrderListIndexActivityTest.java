/*
 * Checks the order list, opened on a tab by Position. It asks order/index for one schedule value
 * page by page and shows each order's goods, number, status text and two buttons chosen by status.
 * After an action changes an order, it loads the tab anew from page 1. The helpers lay the list
 * out to reach rows, and they spot a reload by the list getting a new layout manager. Later pages
 * are staged with nextReply only after the earlier requests were logged, so a late reply cannot
 * serve the wrong page.
 */
package com.velnemex.mall.UI;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnemex.mall.R;
import com.velnemex.test.BackendRule;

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
public class OrderListIndexActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private OrderListIndexActivity activity;
    private RecyclerView list;

    /**
     * Builds one order: trade number T plus the id, total 9.90, the raw status number, the status
     * text "state N" and one goods line named Tea plus the id. For order("3", 3) the row shows T3
     * and "state 3".
     */
    static String order(String id, int status) {
        return "{\"order_id\":\"" + id + "\",\"order_trade_no\":\"T" + id + "\",\"order_total_price\":\"9.90\","
                + "\"order_status\":" + status + ",\"status_text\":\"state " + status + "\",\"goodsList\":[{\"goods_name\":\"Tea "
                + id + "\",\"goods_tbimage\":\"\",\"goods_price\":\"9.90\",\"goods_num\":\"1\",\"sku_text\":\"M\"}]}";
    }

    /**
     * Wraps the orders in a code 0 reply. A full page of ten makes the list ask for page 2, as the
     * paging tests show.
     */
    private static String page(String... orders) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":[" + String.join(",", orders) + "]}";
    }

    /** The list as the mall center's first order tab opens it. */
    private void open(String reply) {
        backend.reply("order/index", reply);
        // Position 0 opens the tab whose requests carry schedule=1, and the tab layout reports it
        // as index 1.
        activity = Screens.start(OrderListIndexActivity.class, Screens.intent("OrderListIndexActivity").putExtra("Position", 0));
        list = activity.findViewById(R.id.recycler_order_list);
        // count is -1 until an adapter is set, so this waits for the first page to be shown.
        Screens.await("the orders", () -> Screens.count(list) > 0);
    }

    private View button(int position, int id) {
        // Rows bound anew ask the screen for a layout at its own size; the second pass keeps them all.
        Screens.row(list, position);
        return Screens.row(list, position).findViewById(id);
    }

    /** Does what changes an order and waits until the list was loaded anew. */
    private void reloading(Runnable action) {
        // Keeps the current layout manager so a reload, which installs a new one, can be told
        // apart from the same list.
        final RecyclerView.LayoutManager before = list.getLayoutManager();
        action.run();
        Screens.await("the list again", () -> list.getLayoutManager() != before);
    }

    /**
     * Reads both button labels of one row as "first|second", laying the list out for each read.
     */
    private String labels(int position) {
        return Screens.text(Screens.row(list, position), R.id.text_status_one_btn) + "|"
                + Screens.text(Screens.row(list, position), R.id.text_status_two_btn);
    }

    @Test
    public void listsTheOrdersOfATabPageByPage() {
        String[] ten = new String[10];
        // Ten status-1 orders make a full first page.
        for (int i = 0; i < 10; i++) ten[i] = order("" + i, 1);
        open(page(ten));
        // Page 2 brings two status-6 orders, so the list should end with 12 rows plus a no-more
        // footer.
        Screens.nextReply(backend, "/Api/order/index", 2, "order/index", page(order("10", 6), order("11", 6)));
        Screens.awaitEnd(list, 12);
        assertTrue(Screens.lastRequest(backend, "order/index").contains("schedule=1,page=2"));
        // Row 11 is the last order from page 2, order "11".
        assertEquals("订单编号：T11", Screens.text(Screens.row(list, 11), R.id.text_order));
        assertEquals("state 6", Screens.text(Screens.row(list, 11), R.id.text_order_status));
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tab_schedule)).getSelectedTabPosition());

        // A change reloads the tab from its first page.
        backend.reply("order/delete", "{\"code\":0,\"msg\":\"ok\"}");
        // Row 11 has status 6, whose first button deletes. The reload must then ask for page 1
        // again.
        reloading(() -> button(11, R.id.text_status_one_btn).performClick());
        assertTrue(Screens.lastRequest(backend, "order/index").contains("schedule=1,page=1"));

        // The last tab asks for state 5, from its first page.
        backend.reply("order/index", page(order("20", 5)));
        ((TabLayout) activity.findViewById(R.id.tab_schedule)).getTabAt(4).select();
        // Tab index 4 asks for schedule=5 and shows its one order.
        Screens.awaitEnd(list, 1);
        assertTrue(Screens.lastRequest(backend, "order/index").contains("schedule=5,page=1"));

        // A goods line opens the order's detail.
        ((RecyclerView) Screens.row(list, 0).findViewById(R.id.recycler_goods_array)).getChildAt(0).performClick();
        // Clicking a goods line starts the detail with the order id as a string and the status as
        // an int.
        Intent info = Screens.started(activity);
        assertEquals(OrderInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("20", info.getStringExtra("OrderId"));
        assertEquals(5, info.getIntExtra("OrderStatus", 0));
    }

    @Test
    public void eachStateHasItsButtons() {
        // One order for each of statuses 1, 2, 3, 5 and 6, at rows 0 to 4.
        open(page(order("1", 1), order("2", 2), order("3", 3), order("5", 5), order("6", 6)));
        assertEquals("付款|取消订单", labels(0));
        assertEquals("提醒发货|退款", labels(1));
        assertEquals("确认收货|查看物流", labels(2));
        assertEquals("评价订单|联系卖家", labels(3));
        assertEquals("删除订单|联系卖家", labels(4));

        // Pay starts the pay screen with the row's trade number, total and first goods name, as
        // the detail screen does.
        button(0, R.id.text_status_one_btn).performClick();
        Intent pay = Screens.started(activity);
        assertEquals("com.callalio.pay.UI.Buy9580PayDialog", pay.getComponent().getClassName());
        assertEquals("T1", pay.getStringExtra("order_sn"));
        assertEquals("9.90", pay.getStringExtra("pay_amount"));
        assertEquals("Tea 1", pay.getStringExtra("order_name"));

        button(0, R.id.text_status_two_btn).performClick();
        ShadowActivity.IntentForResult cancel = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OrderCancelDialog.class.getName(), cancel.intent.getComponent().getClassName());
        backend.reply("order/cancel", "{\"code\":0,\"msg\":\"ok\"}");
        // The cancel dialog is started from the recorded intent, and its confirm button finishes
        // it. Its result code is then handed back to the list, which sends order/cancel and
        // reloads.
        OrderCancelDialog sure = Screens.start(OrderCancelDialog.class, cancel.intent);
        sure.findViewById(R.id.buy9580_cancel_sure).performClick();
        assertTrue(sure.isFinishing());
        reloading(() -> shadowOf(activity).receiveResult(cancel.intent, shadowOf(sure).getResultCode(), null));
        // Waits for the cancel request to be logged before its line is read.
        Screens.awaitRequest(backend, "/Api/order/cancel");
        assertTrue(Screens.lastRequest(backend, "order/cancel").contains("order_id=1,cid=1"));

        backend.reply("order/remind", "{\"code\":0,\"msg\":\"已提醒卖家\"}");
        button(1, R.id.text_status_one_btn).performClick();
        Screens.await("the reminder", () -> "已提醒卖家".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Screens.lastRequest(backend, "order/remind").contains("order_id=2"));

        button(1, R.id.text_status_two_btn).performClick();
        Intent refund = Screens.started(activity);
        assertEquals("com.callalio.mallcenter.UI.Buy9580RefundApplyActivity", refund.getComponent().getClassName());
        assertEquals("2", refund.getStringExtra("order_id"));

        // Status 3's second button opens tracking with the id under OrderId.
        button(2, R.id.text_status_two_btn).performClick();
        Intent express = Screens.started(activity);
        assertEquals(OrderExpressActivity.class.getName(), express.getComponent().getClassName());
        assertEquals("3", express.getStringExtra("OrderId"));

        backend.reply("order/receive", "{\"code\":0,\"msg\":\"ok\"}");
        // Receiving reloads the list and toasts its success text.
        reloading(() -> button(2, R.id.text_status_one_btn).performClick());
        Screens.await("received", () -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Screens.lastRequest(backend, "order/receive").contains("order_id=3"));

        backend.reply("order/delete", "{\"code\":0,\"msg\":\"ok\"}");
        // Row 4 has status 6. Here delete is its first button, while the detail screen puts it
        // second.
        reloading(() -> button(4, R.id.text_status_one_btn).performClick());
        Screens.await("deleted", () -> "订单删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Screens.lastRequest(backend, "order/delete").contains("order_id=6"));
    }

    @Test
    public void aFailedPageIsAskedForAgainOnRetry() {
        String[] ten = new String[10];
        for (int i = 0; i < 10; i++) ten[i] = order("" + i, 1);
        // Ten orders again, so the list asks for page 2.
        open(page(ten));
        // Page 2 fails with code 500. The list then holds 11 items, the last being a footer with
        // the load-failed, tap-to-retry text.
        Screens.nextReply(backend, "/Api/order/index", 2, "order/index", "{\"code\":500,\"msg\":\"busy\"}");
        Screens.await("the retry", () -> Screens.count(list) == 11
                && Screens.row(list, 10) != null && "加载失败，点击重试".equals(((TextView) Screens.row(list, 10)).getText().toString()));
        // The retry reply is set before the footer click, so the repeated page 2 request gets one
        // order and the list ends at 11 rows.
        backend.reply("order/index", page(order("10", 1)));
        Screens.row(list, 10).performClick();
        Screens.awaitEnd(list, 11);
        assertTrue(Screens.lastRequest(backend, "order/index").contains("schedule=1,page=2"));
    }
}
