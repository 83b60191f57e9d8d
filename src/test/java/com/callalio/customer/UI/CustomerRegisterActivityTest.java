/*
 * Drives the customer sign-up path end to end: the index screen's register button finishes the
 * index and starts the register screen, which is then built from that same intent. The register
 * screen opens a map picker and a category picker, and each picker's answer is handed back before
 * the form is filled and sent. The BackendRule field holds the canned reply for each API path and
 * records every request. A reply has to be registered before the tap that sends its request, so
 * each reply line sits just ahead of the click it serves.
 */
package com.callalio.customer.UI;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.callalio.baidumap.Buy9580MapActivity;
import com.callalio.customer.R;
import com.velnemex.base.tools.Tools;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerRegisterActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void indexLeadsToTheRegisterWhichPostsTheStoreItsPlaceAndCategory() {
        // The earnings checkstand opens the index for someone not yet a customer.
        Intent toIndex = new Intent().setClassName(Tools.getApplicationId(), "com.callalio.customer.UI.CustomerIndexActivity");
        // setup() runs the create, start and resume steps, so the click handlers are bound before
        // the tap.
        CustomerIndexActivity index = Robolectric.buildActivity(CustomerIndexActivity.class, toIndex).setup().get();
        Ui.click(index, R.id.buy9580_register);
        assertTrue(index.isFinishing());
        // getNextStartedActivity removes the recorded intent, so the register screen below runs on
        // exactly what the index sent.
        Intent toRegister = shadowOf(index).getNextStartedActivity();
        assertEquals(CustomerRegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        CustomerRegisterActivity register = Robolectric.buildActivity(CustomerRegisterActivity.class, toRegister).setup().get();

        // The place: the map's centre and the typed address.
        Ui.click(register, R.id.layout_store_lng_lat);
        Buy9580MapActivity map = Ui.opened(register, Buy9580MapActivity.class);
        Ui.type(map, R.id.buy9580_map_address, "12 Harbour Road");
        Ui.click(map, R.id.buy9580_map_ok);
        // Hands the map screen's result back to the register screen, and that result is what fills
        // the address checked next.
        Ui.answer(register, map);
        assertEquals("12 Harbour Road", Ui.text(register, R.id.buy9580_store_address));

        // Row 1 of this reply is 零售 with id 4, which is why the posted form below carries
        // store_cate=4 rather than the name.
        backend.reply("customer/category", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"id\":\"3\",\"name\":\"餐饮\"},{\"id\":\"4\",\"name\":\"零售\"}]}");
        Ui.click(register, R.id.layout_store_cate);
        CustomerCategoryActivity category = Ui.opened(register, CustomerCategoryActivity.class);
        RecyclerView categories = category.findViewById(R.id.buy9580_category);
        Ui.awaitRows(categories, "餐饮|\n零售|\n", R.id.text_name);
        Ui.row(categories, 1).performClick();
        Ui.answer(register, category);
        assertEquals("零售", Ui.text(register, R.id.buy9580_store_cate));

        backend.reply("customer/register", "{\"code\":0,\"msg\":\"ok\"}");
        Ui.type(register, R.id.buy9580_store_name, "Tea Shop");
        Ui.type(register, R.id.buy9580_store_tel, "0571-1234");
        Ui.click(register, R.id.buy9580_take);
        // store_lng and store_lat are never typed, so they come from the map screen's answer
        // together with the address.
        Ui.awaitLog(backend, "POST /Api/customer/register form{appid=juhuitong,store_address=12 Harbour Road,"
                + "store_name=Tea Shop,store_tel=0571-1234,store_cate=4,store_lng=116.404,store_lat=39.915}");
        // The register reply arrives asynchronously, so the test polls for the screen to finish
        // before it reads the success toast.
        BackendRule.await("the register", register::isFinishing);
        assertEquals("资料提交成功，等待审核。。。", ShadowToast.getTextOfLatestToast());
    }
}
