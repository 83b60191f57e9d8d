/*
 * Robolectric tests drive the address edit screen through its text fields, the region picker and
 * the save button, against a backend rule that answers each API path with canned JSON and records
 * the requests it gets. Opened with no address bean, the screen shows the add title and posts to
 * address/add. Opened with a bean, it fills the form from the bean and posts to address/edit. The
 * last test types the required fields one at a time and checks that each missing field stops the
 * save with its own toast and sends nothing.
 */
package com.velnemex.mall.UI;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;
import com.velnemex.base.extra.ExtraRegion;
import com.velnemex.base.user.WannooRegionActivity;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoMallAddress;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressEditActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The bean travels under the "addressListBean" extra, and null stands for a new address.
     */
    private static AddressEditActivity open(InfoMallAddress.AddressListBean bean) {
        return Screens.start(AddressEditActivity.class, Screens.intent("AddressEditActivity").putExtra("addressListBean", bean));
    }

    /** Picks the region in the region picker the screen opens. */
    private static void pickRegion(AddressEditActivity activity) {
        Ui.click(activity, R.id.text_city);
        // Tapping the city text must start the region picker for a result. The picker's intent is
        // then reused to hand back the chosen region.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WannooRegionActivity.class.getName(), picker.intent.getComponent().getClassName());
        ExtraRegion region = new ExtraRegion();
        region.setProvince("44", "广东");
        region.setCity("4403", "深圳");
        region.setArea("440305", "南山");
        shadowOf(activity).receiveResult(picker.intent, 523, new Intent().putExtra("wannooData", region));
    }

    @Test
    public void addsAnAddressWithItsRegion() {
        AddressEditActivity activity = open(null);
        assertEquals("新增地址", Ui.text(activity, R.id.text_title));
        Ui.type(activity, R.id.edit_username, "Ann");
        Ui.type(activity, R.id.edit_phone, "13812345678");
        Ui.type(activity, R.id.edit_address, "1 Sea Rd");
        pickRegion(activity);
        assertEquals("广东深圳南山", Ui.text(activity, R.id.text_city));
        // In the add test this tap makes the request carry dft=1. The edit test never taps it and
        // sends dft=2.
        Ui.click(activity, R.id.layout_set_default);

        // No identity card: the screen asks before it saves.
        backend.reply("address/add", "{\"code\":0,\"msg\":\"ok\"}");
        Ui.click(activity, R.id.text_save);
        // The add test gives no identity card, so the screen raises a confirmation dialog, and the
        // positive button lets the save go on.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        Screens.await("saved", activity::isFinishing);
        assertEquals(523, shadowOf(activity).getResultCode());
        // The region ids land in the request as province=44, city=4403 and prefecture=440305, so
        // the area id goes out as "prefecture". The empty identity card is still sent, as idcard=.
        assertTrue(Screens.lastRequest(backend, "address/add").contains("username=Ann,phone=13812345678,address=1 Sea Rd,"
                + "idcard=,province=44,prefecture=440305,city=4403,dft=1"));
    }

    @Test
    public void editsTheGivenAddress() {
        InfoMallAddress.AddressListBean bean = new Gson().fromJson("{\"address_id\":\"b\",\"name\":\"Bob\",\"mobile\":\"139\","
                + "\"zip\":\"330106199001011234\",\"address\":\"2 Hill St\",\"province\":\"浙江\",\"city\":\"杭州\",\"area\":\"西湖\","
                + "\"province_id\":\"33\",\"city_id\":\"3301\",\"area_id\":\"330106\"}", InfoMallAddress.AddressListBean.class);
        AddressEditActivity activity = open(bean);
        assertEquals("编辑地址", Ui.text(activity, R.id.text_title));
        assertEquals("浙江杭州西湖", Ui.text(activity, R.id.text_city));
        assertEquals("330106199001011234", Ui.text(activity, R.id.edit_idcard));
        Ui.type(activity, R.id.edit_username, "Bo");

        backend.reply("address/edit", "{\"code\":0,\"msg\":\"ok\"}");
        // No dialog is pressed here: with an identity card present, the save goes straight to
        // address/edit.
        Ui.click(activity, R.id.text_save);
        Screens.await("saved", activity::isFinishing);
        // The bean's address_id "b" is sent as usad_id, and only the typed name changes, from Bob
        // to Bo.
        assertTrue(Screens.lastRequest(backend, "address/edit").contains("usad_id=b,username=Bo,phone=139,address=2 Hill St,"
                + "idcard=330106199001011234,province=33,prefecture=330106,city=3301,dft=2"));
    }

    private static void saveSays(AddressEditActivity activity, String toast) {
        Ui.click(activity, R.id.text_save);
        // Idling the main looper lets the toast posted by the save click appear before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachEmptyFieldStopsTheSaveWithItsToast() {
        AddressEditActivity activity = open(null);
        // A single space is enough to fail the name check, so blank input counts as empty.
        Ui.type(activity, R.id.edit_username, " ");
        saveSays(activity, "收货人姓名必须填写");
        assertEquals("收货人姓名必须填写", Ui.error(activity, R.id.edit_username));
        Ui.type(activity, R.id.edit_username, "Ann");
        saveSays(activity, "收货人手机号必须填写");
        Ui.type(activity, R.id.edit_phone, "13812345678");
        saveSays(activity, "详细地址必须填写");
        Ui.type(activity, R.id.edit_address, "1 Sea Rd");
        saveSays(activity, "省市区填写不完整");
        // An empty requests() string shows that none of the four failed saves reached the backend.
        assertEquals("", backend.requests());
    }
}
