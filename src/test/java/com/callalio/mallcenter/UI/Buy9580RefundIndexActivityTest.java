/*
 * Tests the refund order list. page(from, to) builds an order/index reply, and the first test uses
 * it to check several things. It checks row texts and buttons by order state, and that tapping the
 * goods opens the refund detail while tapping the rest of the row opens the order. It checks
 * paging: a full page of 10 asks for page 2, and a short page ends the list with a footer row. It
 * also checks that the second tab asks for schedule 4. The second test rebinds a recycled row for
 * an order in a different state and checks that no button state from the earlier order is left.
 */
package com.callalio.mallcenter.UI;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.callalio.mallcenter.R;
import com.velnemex.base.tools.Tools;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Buy9580RefundIndexActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** A reply of order/index with orders `from` to `to`; order 2 is done (4), the others in refund (41). */
    private static String page(int from, int to) {
        StringBuilder sb = new StringBuilder("{\"code\":0,\"msg\":\"ok\",\"data\":[");
        for (int i = from; i <= to; i++) {
            // A comma is added only before orders after the first. Each order gets one goods item
            // at 9.90 with a count of 2; for example page(1, 2) yields T1 in refund (41) and T2
            // done (4).
            sb.append(i > from ? "," : "").append("{\"order_id\":\"").append(i).append("\",\"order_trade_no\":\"T")
                    .append(i).append("\",\"order_status\":\"").append(i == 2 ? "4" : "41")
                    .append("\",\"status_text\":\"").append(i == 2 ? "已退款" : "退款中")
                    .append("\",\"goodsList\":[{\"goods_name\":\"Tea ").append(i)
                    .append("\",\"goods_tbimage\":\"\",\"goods_price\":\"9.90\",\"goods_num\":\"2\",\"sku_text\":\"红\"}]}");
        }
        return sb.append("]}").toString();
    }

    @Test
    public void rowsOpenTheOrderOrTheRefundDetailPagesLoadOnAndTabsChangeTheSchedule() {
        backend.reply("order/index", page(1, 10));
        Intent intent = new Intent().setClassName(Tools.getApplicationId(), "com.callalio.mallcenter.UI.Buy9580RefundIndexActivity");
        Buy9580RefundIndexActivity activity = Robolectric.buildActivity(Buy9580RefundIndexActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.buy9580_array);
        int[] ids = {R.id.buy9580_order, R.id.buy9580_order_status, R.id.buy9580_btn_one};
        // Waits until a row with these three texts appears. ids gives the text views read per row,
        // joined with "|".
        Ui.awaitRows(list, "订单编号：T2|已退款|删除订单|", ids);
        assertTrue(Ui.rows(list, ids).startsWith("订单编号：T1|退款中|查看退货退款详情|\n"));
        // The opening load asks for schedule 41, page 1, the first tab.
        assertTrue(backend.requests().contains(",schedule=41,page=1}"));

        View row = Ui.row(list, 0);
        // An order in refund shows only its first button.
        assertEquals(View.GONE, row.findViewById(R.id.buy9580_btn_two).getVisibility());
        RecyclerView goods = row.findViewById(R.id.buy9580_goods_array);
        // The adapter prefixes the price with ¥ and the count with X.
        assertEquals("Tea 1|红|¥9.90|X2|\n", Ui.rows(goods, R.id.buy9580_name, R.id.buy9580_sku, R.id.buy9580_price, R.id.buy9580_num));

        // Goods of an order in refund open its refund detail; the rest of the row opens the order.
        goods.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Buy9580RefundDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("order_id"));
        Ui.row(list, 1).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.velnemex.mall.UI.OrderInfoActivity", order.getComponent().getClassName());
        // The order screen receives the status as an int extra, here 4 for order 2, and the id as
        // a string.
        assertEquals(4, order.getIntExtra("OrderStatus", 0));
        assertEquals("2", order.getStringExtra("OrderId"));

        // A full first page asks for page 2 at its end; a short page ends the list.
        backend.reply("order/index", page(11, 13));
        // Scrolling to row 10 and reading it makes the list bind its end, and that binding asks
        // for the next page. The count of 14 is 10 + 3 orders plus the footer row.
        list.scrollToPosition(10);
        Ui.row(list, 10);
        BackendRule.await("page 2", () -> list.getAdapter().getItemCount() == 14);
        assertTrue(backend.requests().contains(",schedule=41,page=2}"));
        list.scrollToPosition(13);
        // Row 13 is the footer that a short page leaves.
        assertEquals("没有更多了", ((TextView) Ui.row(list, 13)).getText().toString());

        // The reply must be in place before the tab is selected, because selecting it sends the
        // request at once. The expected count of 2 is order 2 plus the footer.
        backend.reply("order/index", page(2, 2));
        ((TabLayout) activity.findViewById(R.id.buy9580_tab)).getTabAt(1).select();
        Ui.awaitLog(backend, ",schedule=4,page=1}");
        BackendRule.await("done orders", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("删除订单", ((TextView) Ui.row(list, 0).findViewById(R.id.buy9580_btn_one)).getText().toString());
    }

    @Test
    public void aRowBoundAgainForAnOrderOfAnotherStateShowsThatOrdersButtons() {
        // Order 2's status becomes 42, so the two rows are in different states. The await's count
        // of 3 includes the footer.
        backend.reply("order/index", page(1, 2).replace("\"order_status\":\"4\"", "\"order_status\":\"42\""));
        Intent intent = new Intent().setClassName(Tools.getApplicationId(), "com.callalio.mallcenter.UI.Buy9580RefundIndexActivity");
        Buy9580RefundIndexActivity activity = Robolectric.buildActivity(Buy9580RefundIndexActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.buy9580_array);
        BackendRule.await("the rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // This is the row-1 button as first bound; it is the reference for the rebound holder.
        TextView fresh = Ui.row(list, 1).findViewById(R.id.buy9580_btn_one);

        // The holder of the order in refund is recycled for the other order, as a scroll does.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Binding row 0's holder to position 1 mimics recycling. The asserts require the rebound
        // view to take its button text, second button visibility and clickability from the new
        // order only.
        list.getAdapter().bindViewHolder(holder, 1);
        TextView one = holder.itemView.findViewById(R.id.buy9580_btn_one);
        assertEquals(fresh.getText().toString(), one.getText().toString());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.buy9580_btn_two).getVisibility());
        assertFalse(one.isClickable());
    }
}
