/*
 * Checks the cart screen. It loads cart/index page by page, lists rows with name, quantity and
 * spec, keeps a total of the checked rows and starts order confirmation with their cart ids.
 * Clicking a row toggles it, and the select-all control checks or clears every row and switches
 * its label. A code 300 reply shows its msg as a toast. A failed later page leaves a retry footer
 * that asks for the same page again.
 */
package com.velnemex.mall.UI;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnemex.mall.R;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ShoppingCartActivity activity;
    private RecyclerView list;

    /** The cart with three rows on its only page. */
    private void open() {
        // Three rows make the first page. The running totals below are built from these prices and
        // quantities.
        backend.reply("cart/index", "{\"code\":0,\"msg\":\"ok\",\"data\":["
                + "{\"cart_id\":\"c1\",\"good_name\":\"Green Tea\",\"spec\":\"红 M\",\"tbimage\":\"\",\"price\":\"19.90\",\"quantity\":3},"
                + "{\"cart_id\":\"c2\",\"good_name\":\"Cup\",\"spec\":\"\",\"tbimage\":\"\",\"price\":\"0.10\",\"quantity\":1},"
                + "{\"cart_id\":\"c3\",\"good_name\":\"Pen\",\"spec\":\"\",\"tbimage\":\"\",\"price\":\"0.20\",\"quantity\":1}]}");
        activity = Screens.start(ShoppingCartActivity.class, Screens.intent("ShoppingCartActivity"));
        // Page 2 is staged empty after the first cart/index request, so the list ends at three
        // rows with the no-more footer.
        Screens.nextReply(backend, "/Api/cart/index", 1, "cart/index", "{\"code\":0,\"msg\":\"ok\",\"data\":[]}");
        list = activity.findViewById(R.id.buy9580_goods_array);
        Screens.awaitEnd(list, 3);
        assertTrue(Screens.lastRequest(backend, "cart/index").contains("page=2"));
    }

    private boolean checked(int position) {
        return ((CheckBox) Screens.row(list, position).findViewById(R.id.buy9580_sel)).isChecked();
    }

    private String total() {
        // Drops the first character, the currency sign, from the total label.
        return Screens.text(activity, R.id.buy9580_all_price).substring(1);
    }

    private String settle() {
        activity.findViewById(R.id.buy9580_take).performClick();
        // Clicks settle and returns the cart_ids extra of the started screen. Each checked id is
        // followed by a comma, and no checked row gives an empty string.
        return Screens.started(activity).getStringExtra("cart_ids");
    }

    @Test
    public void listsTheRowsAndSettlesTheCheckedOnes() {
        open();
        assertEquals("Green Tea", Screens.text(Screens.row(list, 0), R.id.buy9580_name));
        assertEquals("X3", Screens.text(Screens.row(list, 0), R.id.buy9580_quantity));
        assertEquals("红 M", Screens.text(Screens.row(list, 0), R.id.buy9580_spec));

        Screens.row(list, 0).performClick();
        // Green Tea alone gives 3 × 19.90 = 59.70, and adding Cup gives 59.70 + 0.10 = 59.80.
        assertEquals("59.70", total());
        Screens.row(list, 1).performClick();
        assertEquals("59.80", total());
        assertTrue(checked(0) && checked(1) && !checked(2));

        activity.findViewById(R.id.buy9580_take).performClick();
        Intent confirm = Screens.started(activity);
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("c1,c2,", confirm.getStringExtra("cart_ids"));
    }

    @Test
    public void selectAllTotalsEveryRowAndUnselectAllChoosesNone() {
        open();
        activity.findViewById(R.id.buy9580_layout_sel_all).performClick();
        // Select all gives 59.70 + 0.10 + 0.20 = 60.00, and the label switches to unselect-all.
        assertEquals("60.00", total());
        assertTrue(checked(0) && checked(1) && checked(2));
        assertEquals("取消全选", Screens.text(activity, R.id.buy9580_text_sel_all));

        // Unchecking one row takes it off the total and off the order.
        Screens.row(list, 1).performClick();
        // Unchecking Cup gives 60.00 − 0.10 = 59.90, and its id leaves the settled list.
        assertEquals("59.90", total());
        assertFalse(checked(1));
        assertEquals("c1,c3,", settle());

        activity.findViewById(R.id.buy9580_layout_sel_all).performClick();
        // A second press clears every row: the total drops to 0.00, the radio is unchecked and
        // settle sends an empty id list.
        assertEquals("0.00", total());
        assertFalse(checked(0) || checked(2));
        assertFalse(((RadioButton) activity.findViewById(R.id.buy9580_radio_sel_all)).isChecked());
        assertEquals("", settle());

        Screens.row(list, 2).performClick();
        // After clearing, checking only Pen gives 0.20 and settles "c3,".
        assertEquals("0.20", total());
        assertEquals("c3,", settle());
    }

    @Test
    public void anEmptyCartShowsItsHint() {
        // Code 300 means an empty cart: no rows, and the server's msg appears as a toast.
        backend.reply("cart/index", "{\"code\":300,\"msg\":\"购物车还是空的\"}");
        Screens.start(ShoppingCartActivity.class, Screens.intent("ShoppingCartActivity"));
        Screens.await("hint", () -> "购物车还是空的".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedPageIsAskedForAgainOnRetry() {
        // Three rows, as in open(), so the footer is out of the first screen.
        String row = "{\"cart_id\":\"c1\",\"good_name\":\"Cup\",\"spec\":\"\",\"tbimage\":\"\",\"price\":\"0.10\",\"quantity\":1}";
        backend.reply("cart/index", "{\"code\":0,\"msg\":\"ok\",\"data\":[" + row + "," + row + "," + row + "]}");
        activity = Screens.start(ShoppingCartActivity.class, Screens.intent("ShoppingCartActivity"));
        // Page 2 fails with code 500 once page 1 has been asked for.
        Screens.nextReply(backend, "/Api/cart/index", 1, "cart/index", "{\"code\":500,\"msg\":\"busy\"}");
        list = activity.findViewById(R.id.buy9580_goods_array);
        // Four adapter items: three rows plus the retry footer at position 3, read as a plain
        // TextView.
        Screens.await("the retry", () -> Screens.count(list) == 4
                && Screens.row(list, 3) != null && "加载失败，点击重试".equals(((TextView) Screens.row(list, 3)).getText().toString()));
        backend.reply("cart/index", "{\"code\":0,\"msg\":\"ok\",\"data\":[]}");
        Screens.row(list, 3).performClick();
        Screens.awaitEnd(list, 3);
        // The retry asks for page=2 again rather than moving on, and the logged line ends with it.
        assertTrue(Screens.lastRequest(backend, "cart/index").endsWith("page=2}"));
    }
}
