/*
 * Tests the spec dialog as the goods detail screen opens it for goods 7. Tapped values in each
 * spec group are resolved to a SKU id, which goes to cart/add and to the order confirm extras. The
 * tests also cover picking out of order and changing a pick. With nothing chosen, no sku_id is
 * sent, the server's message is toasted and no screen opens, while the count stays between 1 and a
 * stock of 3.
 */
package com.velnemex.mall.UI;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.velnemex.mall.R;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Buy9580SpecDialogTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The spec dialog as the goods detail's spec row opens it. */
    private Buy9580SpecDialog open() {
        // The intent the spec row starts on the loaded detail screen is the one used to start the
        // dialog, so its goods come from the detail reply.
        GoodsDetailActivity detail = GoodsDetailActivityTest.open(backend);
        detail.findViewById(R.id.buy9580_layout_spec).performClick();
        return Screens.start(Buy9580SpecDialog.class, Screens.started(detail));
    }

    /** Taps value `value` of spec group `group`. */
    private void pick(Buy9580SpecDialog dialog, int group, int value) {
        ListView groups = dialog.findViewById(R.id.buy9580_spec_list);
        // Idling first lets the ListView lay out its group rows, so getChildAt finds them.
        ShadowLooper.idleMainLooper();
        // Each group row holds its own RecyclerView of values, and `value` is a row position in
        // it.
        RecyclerView values = groups.getChildAt(group).findViewById(R.id.buy9580_spec_context);
        Screens.row(values, value).performClick();
    }

    private String addToCart(Buy9580SpecDialog dialog) {
        backend.reply("cart/add", "{\"code\":0,\"msg\":\"ok\"}");
        dialog.findViewById(R.id.buy9580_add_cart).performClick();
        Screens.awaitRequest(backend, "/Api/cart/add");
        return Screens.lastRequest(backend, "cart/add");
    }

    @Test
    public void choosingValuesAddsTheMatchingSkuToTheCartAndBuysIt() {
        Buy9580SpecDialog dialog = open();
        assertEquals("库存：3", Screens.text(dialog, R.id.buy9580_choose));
        assertTrue(Screens.text(dialog, R.id.buy9580_amount).endsWith("19.90 "));

        pick(dialog, 0, 0);
        // The size is picked after the colour, and one tap on add raises the count from 1 to 2.
        // The cart request then carries quantity=2 and sku_id=101.
        pick(dialog, 1, 1);
        dialog.findViewById(R.id.buy9580_add).performClick();
        String add = addToCart(dialog);
        assertTrue(add, add.contains("goods_id=7") && add.contains("quantity=2") && add.contains("sku_id=101"));
        Screens.await("cart opens", () -> ShoppingCartActivity.class.getName().equals(
                Screens.started(dialog).getComponent().getClassName()));

        // Buying starts order confirm with goods id, quantity and SKU as string extras.
        dialog.findViewById(R.id.buy9580_buy).performClick();
        Intent buy = Screens.started(dialog);
        assertEquals(OrderConfirmActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("7", buy.getStringExtra("goods_id"));
        assertEquals("2", buy.getStringExtra("quantity"));
        assertEquals("101", buy.getStringExtra("sku_id"));
    }

    @Test
    public void aChangedPickAndAnyPickingOrderStillMatch() {
        Buy9580SpecDialog dialog = open();
        // Size first, then colour: blue, changed to red.
        pick(dialog, 1, 0);
        pick(dialog, 0, 1);
        pick(dialog, 0, 0);
        dialog.findViewById(R.id.buy9580_buy).performClick();
        assertEquals("102", Screens.started(dialog).getStringExtra("sku_id"));
    }

    @Test
    public void anUnchosenSpecSendsNoSkuAndShowsTheAnswer() {
        Buy9580SpecDialog dialog = open();
        backend.reply("cart/add", "{\"code\":400,\"msg\":\"请选择规格\"}");
        dialog.findViewById(R.id.buy9580_add_cart).performClick();
        Screens.await("answer", () -> "请选择规格".equals(ShadowToast.getTextOfLatestToast()));
        // With no values picked, the key is left out entirely, not sent empty.
        assertFalse(Screens.lastRequest(backend, "cart/add").contains("sku_id"));
        assertNull(Screens.started(dialog));

        // The count stays between 1 and the stock.
        dialog.findViewById(R.id.buy9580_reduce).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", Screens.text(dialog, R.id.buy9580_num));
        assertEquals("当前已经是最小购买数量", ShadowToast.getTextOfLatestToast());
        // Three taps from 1 stop at the stock of 3 rather than reaching 4.
        for (int i = 0; i < 3; i++) dialog.findViewById(R.id.buy9580_add).performClick();
        assertEquals("3", Screens.text(dialog, R.id.buy9580_num));
    }
}
