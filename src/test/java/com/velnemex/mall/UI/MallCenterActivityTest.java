/*
 * Tests the mall center screen. It posts to mall/mallcenter and shows the returned nickname and
 * address in the user block. Its three entries open the address, cart and collection screens in
 * that order, and its order tabs open the order list at the tab position, except tab 4, which
 * opens the refund screen.
 */
package com.velnemex.mall.UI;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.velnemex.mall.R;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MallCenterActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheUserBlockAndEachEntryOpensItsScreen() {
        // The reply holds a user object with an empty head image, so only the nickname and address
        // texts are checked.
        backend.reply("mall/mallcenter", "{\"code\":0,\"msg\":\"ok\",\"data\":"
                + "{\"headimgurl\":\"\",\"nickname\":\"Lin\",\"address\":\"12 Harbour Road\"}}");
        final MallCenterActivity activity = Screens.start(MallCenterActivity.class, Screens.intent("MallCenterActivity"));
        Screens.await("user block", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Lin".equals(Screens.text(activity, R.id.buy9580_nick_name));
            }
        });
        assertEquals("12 Harbour Road", Screens.text(activity, R.id.buy9580_address));
        // The user block is requested with a POST.
        assertTrue(backend.requests().contains("POST /Api/mall/mallcenter"));

        RecyclerView entries = activity.findViewById(R.id.buy9580_context_array);
        assertEquals(3, Screens.count(entries));
        assertEquals("购物车", Screens.text(Screens.row(entries, 1), R.id.buy9580_context_title));
        // Row i of the entry list must open opened[i], so the three rows keep this fixed order.
        Class<?>[] opened = {AddressActivity.class, ShoppingCartActivity.class, CollectionIndexActivity.class};
        for (int i = 0; i < opened.length; i++) {
            Screens.row(entries, i).performClick();
            assertEquals(opened[i].getName(), Screens.started(activity).getComponent().getClassName());
        }

        // Order tabs: the first one is already selected, so a tap on it reselects; refunds go
        // to their own screen.
        TabLayout tabs = activity.findViewById(R.id.buy9580_sel_tab);
        tabs.getTabAt(0).select();
        Intent orders = Screens.started(activity);
        assertEquals(OrderListIndexActivity.class.getName(), orders.getComponent().getClassName());
        // The order list gets the tapped tab index as the int extra "Position". Its -1 default
        // would show up if the extra were missing.
        assertEquals(0, orders.getIntExtra("Position", -1));
        tabs.getTabAt(2).select();
        assertEquals(2, Screens.started(activity).getIntExtra("Position", -1));
        // Tab 4 leaves the order list and opens the refund screen, named by its class string.
        tabs.getTabAt(4).select();
        assertEquals("com.callalio.mallcenter.UI.Buy9580RefundIndexActivity",
                Screens.started(activity).getComponent().getClassName());
    }
}
