/*
 * Tests order confirm as the spec dialog opens it, with goods 7, quantity 1 and SKU 101 as extras.
 * The first test covers the order/confirm reply on screen, a count change posted to order/chg_num
 * with its new totals, and picking another address. Returning from the address list asks
 * order/confirm again with the current count. Submitting to order/build then opens the pay dialog
 * with the built order. The second test shows that a usad_id of "0" swaps the address row for an
 * add-address button, and that a failed build shows its message and opens nothing.
 */
package com.velnemex.mall.UI;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
public class OrderConfirmActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds a reply with one goods row and fixed totals of 1 item, 19.90 and a fare of 5.00.
     * `address` is spliced in as raw JSON.
     */
    private static String confirm(String address) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"total_quantity\":\"1\",\"total_amount\":\"19.90\",\"total_fare\":\"5.00\","
                + "\"address\":" + address + ",\"goods\":[{\"dbgd_id\":\"7\",\"dbgd_name\":\"Green Tea\",\"dbgd_tbimage\":\"\","
                + "\"sku_id\":\"101\",\"spec\":\"红 M\",\"price\":\"19.90\",\"quantity\":\"1\"}]}}";
    }

    /** Order confirm as the spec dialog opens it: one goods of one SKU. */
    private OrderConfirmActivity open(String address) {
        backend.reply("order/confirm", confirm(address));
        Intent intent = Screens.intent("OrderConfirmActivity")
                .putExtra("goods_id", "7").putExtra("quantity", "1").putExtra("sku_id", "101");
        OrderConfirmActivity activity = Screens.start(OrderConfirmActivity.class, intent);
        // The fare text being non-empty is taken as the sign that the confirm reply has been
        // shown.
        Screens.await("the totals", () -> Screens.text(activity, R.id.buy9580_fare).length() > 0);
        return activity;
    }

    @Test
    public void showsTheOrderFollowsTheCountPicksAnAddressAndSubmits() {
        OrderConfirmActivity activity = open("{\"usad_id\":\"31\",\"usad_surename\":\"Ann\",\"usad_phone\":\"13812345678\","
                + "\"province\":\"浙江\",\"city\":\"杭州\",\"prefecture\":\"西湖\",\"usad_address\":\"1 Lake Rd\"}");
        assertEquals("收货人：Ann", Screens.text(activity, R.id.buy9580_username));
        assertEquals("13812345678", Screens.text(activity, R.id.buy9580_phone));
        // The address line joins province, city, prefecture and street with no separator.
        assertEquals("浙江杭州西湖1 Lake Rd", Screens.text(activity, R.id.buy9580_address));
        // Ui.rows renders each goods row as name|sku|price| on its own line, with the price given
        // a ¥ prefix.
        assertEquals("Green Tea|红 M|¥19.90|\n", Ui.rows((RecyclerView) activity.findViewById(R.id.buy9580_goods),
                R.id.text_name, R.id.text_sku, R.id.text_price));
        assertEquals("共1件商品  合计：", Screens.text(activity, R.id.buy9580_quantity));
        assertEquals("实付¥19.90", Screens.text(activity, R.id.buy9580_price));
        assertEquals("¥5.00", Screens.text(activity, R.id.buy9580_fare));

        backend.reply("order/chg_num", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"total_quantity\":\"2\",\"total_amount\":\"39.80\",\"total_fare\":\"0.00\"}}");
        // The count goes from 1 to 2 straight away, before the chg_num reply arrives. That reply's
        // totals of 39.80 with no fare then replace the shown prices.
        Ui.click(activity, R.id.buy9580_add);
        assertEquals("2", Screens.text(activity, R.id.buy9580_num));
        Screens.await("the new totals", () -> "实付¥39.80".equals(Screens.text(activity, R.id.buy9580_price)));
        // The count change sends the new quantity with the goods id and SKU from the intent.
        assertTrue(Screens.lastRequest(backend, "order/chg_num").contains("quantity=2,goods_id=7,sku_id=101"));
        assertEquals("¥39.80", Screens.text(activity, R.id.buy9580_amount));

        Ui.click(activity, R.id.buy9580_sel_address);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The address list is started for a result with Type "OrderConfirm".
        assertEquals("OrderConfirm", pick.intent.getStringExtra("Type"));
        backend.reply("order/confirm", confirm("{\"usad_id\":\"32\",\"usad_surename\":\"Bob\",\"usad_phone\":\"139\","
                + "\"province\":\"\",\"city\":\"\",\"prefecture\":\"\",\"usad_address\":\"2 Hill St\"}"));
        // The result carries code 8933 and no data, and the screen reloads order/confirm to learn
        // the chosen address.
        shadowOf(activity).receiveResult(pick.intent, 8933, null);
        Screens.await("the chosen address", () -> "收货人：Bob".equals(Screens.text(activity, R.id.buy9580_username)));
        // The reload keeps the changed count of 2, not the intent's original 1.
        assertTrue(Screens.lastRequest(backend, "order/confirm").contains("goods_id=7,quantity=2,"));

        backend.reply("order/build", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"order_sn\":\"S1\",\"order_name\":\"Green Tea\",\"pay_amount\":\"24.90\"}}");
        Ui.type(activity, R.id.buy9580_remark, "fast");
        Ui.click(activity, R.id.buy9580_buy);
        // The address list started above is still on Robolectric's list of started screens.
        Screens.await("the pay dialog", () -> shadowOf(activity).peekNextStartedActivity() != null
                && "com.callalio.pay.UI.Buy9580PayDialog".equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
        Intent pay = Screens.started(activity);
        assertEquals("S1", pay.getStringExtra("order_sn"));
        assertEquals("Green Tea", pay.getStringExtra("order_name"));
        assertEquals("24.90", pay.getStringExtra("pay_amount"));
        // The build uses usad_id 32 from the reloaded reply, along with the typed remark.
        assertTrue(Screens.lastRequest(backend, "order/build").contains("usad_id=32,remark=fast"));
    }

    @Test
    public void withoutAnAddressItOffersToAddOneAndTheBuildSaysWhy() {
        // A usad_id of "0" is treated as no address on file.
        OrderConfirmActivity activity = open("{\"usad_id\":\"0\"}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buy9580_add_address).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buy9580_sel_address).getVisibility());

        backend.reply("order/build", "{\"code\":1,\"msg\":\"请选择收货地址\"}");
        Ui.click(activity, R.id.buy9580_buy);
        Screens.await("the toast", () -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed build no screen has been started, so no pay dialog opened.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        Ui.click(activity, R.id.buy9580_add_address);
        assertEquals(AddressActivity.class.getName(), Screens.started(activity).getComponent().getClassName());
    }
}
