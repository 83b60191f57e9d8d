/*
 * Checks the address list screen: open() replies with three addresses, starts AddressActivity with
 * a Type extra and waits until the last row shows. The first test, with no Type, sets a default,
 * deletes, edits and adds, checking rows, request form fields and started intents. The second
 * opens it as order confirm, where a row tap returns result code 8933 and finishes. The
 * address/index load count, read by splitting the request log, shows when the list is asked for
 * again.
 */
package com.velnemex.mall.UI;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoMallAddress;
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
public class AddressActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private AddressActivity activity;
    private RecyclerView list;

    /**
     * Each address has the same mobile; dft "1" marks it default, and its street is "<id> Lake
     * Rd".
     */
    private static String address(String id, String name, String dft) {
        return "{\"address_id\":\"" + id + "\",\"name\":\"" + name + "\",\"mobile\":\"13812345678\",\"zip\":\"\","
                + "\"address\":\"" + id + " Lake Rd\",\"province\":\"浙江\",\"city\":\"杭州\",\"area\":\"西湖\","
                + "\"province_id\":\"33\",\"city_id\":\"3301\",\"area_id\":\"330106\",\"is_default_address\":\"" + dft + "\"}";
    }

    /** The address list (b the default) as the mall center or order confirm opens it. */
    private void open(String type) {
        backend.reply("address/index", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"addressList\":["
                + address("a", "Ann", "0") + "," + address("b", "Bob", "1") + "," + address("c", "Cid", "0") + "]}}");
        activity = Screens.start(AddressActivity.class, Screens.intent("AddressActivity").putExtra("Type", type));
        list = activity.findViewById(R.id.recycler_address_arrays);
        // Returns once the row showing "Cid", the last address, is bound.
        Ui.awaitRows(list, "Cid", R.id.text_address_username);
    }

    private String rows() {
        // Rows as text: the three fields joined by "|", one row per line.
        return Ui.rows(list, R.id.text_address_username, R.id.text_address_phone, R.id.text_set_default);
    }

    private void press(int position, int id) {
        Ui.rows(list);
        list.getChildAt(position).findViewById(id).performClick();
    }

    @Test
    public void listsSetsDefaultDeletesEditsAndAdds() {
        open(null);
        // The default, Bob, is listed first though the reply has it second, and the mobile shows
        // as 138****5678.
        assertEquals("Bob|138****5678|默认地址|\nAnn|138****5678|设为默认|\nCid|138****5678|设为默认|\n", rows());

        // The chosen row is marked at once, then the list comes again from the server.
        backend.reply("address/set_default", "{\"code\":0,\"msg\":\"ok\"}");
        press(2, R.id.layout_set_default);
        assertEquals("Bob|138****5678|设为默认|\nAnn|138****5678|设为默认|\nCid|138****5678|默认地址|\n", rows());
        Screens.awaitRequest(backend, "/Api/address/set_default");
        assertTrue(Screens.lastRequest(backend, "address/set_default").contains("usad_id=c"));
        // Splitting gives loads + 1 pieces, so 3 means two index requests: at open and after
        // set_default.
        Screens.await("the list again", () -> backend.requests().split("/Api/address/index", -1).length == 3);

        backend.reply("address/delete", "{\"code\":0,\"msg\":\"ok\"}");
        // The reloaded list is again Bob, Ann, Cid, so row 1 is Ann, and the request must carry
        // usad_id=a.
        press(1, R.id.text_address_delete);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        Screens.await("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Screens.lastRequest(backend, "address/delete").contains("usad_id=a"));

        press(0, R.id.text_address_edit);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddressEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        // Edit starts AddressEditActivity for result with the tapped row's data under
        // "addressListBean".
        assertEquals("Bob", edit.intent.<InfoMallAddress.AddressListBean>getParcelableExtra("addressListBean").getName());

        Ui.click(activity, R.id.text_address_add);
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(null, add.intent.getParcelableExtra("addressListBean"));
        int loads = backend.requests().split("/Api/address/index", -1).length;
        // A result with code 523 from the add screen must make the list load again.
        shadowOf(activity).receiveResult(add.intent, 523, null);
        Screens.await("the saved list", () -> backend.requests().split("/Api/address/index", -1).length > loads);
    }

    @Test
    public void orderConfirmGetsTheTappedAddressAsDefault() {
        open("OrderConfirm");
        backend.reply("address/set_default", "{\"code\":0,\"msg\":\"ok\"}");
        Ui.rows(list);
        list.getChildAt(1).performClick();
        // As order confirm, tapping Ann sets result 8933 and finishes, and still sends set_default
        // for a.
        assertEquals(8933, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Screens.awaitRequest(backend, "/Api/address/set_default");
        assertTrue(Screens.lastRequest(backend, "address/set_default").contains("usad_id=a"));
    }
}
