/*
 * Drives the two photo steps of the customer register under Robolectric with replies queued on
 * BackendRule, checking the grid's add tile, the order and format of posted ids, and the text each
 * step leaves on the register.
 */
package com.callalio.customer.UI;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.callalio.customer.R;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two photo steps of the customer register: interior photos and the storefront photo.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerInteriorActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private CustomerRegisterActivity register;

    /**
     * Each test starts from a fresh register; the imgs reply is queued here once and serves
     * whichever step the test posts.
     */
    @Before
    public void openTheRegister() {
        register = Robolectric.buildActivity(CustomerRegisterActivity.class).setup().get();
        backend.reply("customer/imgs", "{\"code\":0,\"msg\":\"ok\"}");
    }

    /**
     * Reads which drawable resource a tile's image was created from, through the Robolectric
     * shadow, to tell the add tile from a photo tile.
     */
    private int tileDrawable(RecyclerView grid, int position) {
        ImageView image = Ui.row(grid, position).findViewById(R.id.buy9580_interior_image);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void interiorPhotosGoInFrontOfTheAddTileAndArePostedAsIds() {
        Ui.click(register, R.id.to_activity5);
        CustomerInteriorActivity interior = Ui.opened(register, CustomerInteriorActivity.class);
        RecyclerView grid = interior.findViewById(R.id.buy9580_interior);
        for (String id : new String[]{"5", "7"}) {
            // Before each upload the last tile must still be the add tile, so new photos go in
            // front of it.
            assertEquals(R.drawable.buy9580_icon_code_photo, tileDrawable(grid, grid.getAdapter().getItemCount() - 1));
            Ui.row(grid, grid.getAdapter().getItemCount() - 1).performClick();
            Ui.answerUpload(interior, id);
        }
        // Two photos plus the add tile make three rows, with the add tile still at index 2.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(R.drawable.buy9580_icon_code_photo, tileDrawable(grid, 2));

        Ui.click(interior, R.id.buy9580_ok);
        // Ids come newest first, 7 then 5, each followed by a comma, so the trailing comma is
        // expected.
        Ui.awaitLog(backend, "POST /Api/customer/imgs form{appid=juhuitong,type=2,img=7,5,}");
        BackendRule.await("the photos", interior::isFinishing);
        Ui.answer(register, interior);
        assertEquals("内景照上传成功", Ui.text(register, R.id.buy9580_interior));
    }

    @Test
    public void storefrontPhotoIsPostedAsType1() {
        Ui.click(register, R.id.to_activity4);
        CustomerDoorplateActivity doorplate = Ui.opened(register, CustomerDoorplateActivity.class);
        Ui.click(doorplate, R.id.buy9580_doorplate_image);
        Ui.answerUpload(doorplate, "6");
        Ui.click(doorplate, R.id.buy9580_ok);
        // The single storefront photo goes with type 1 and no trailing comma, unlike the interior
        // list with type 2.
        Ui.awaitLog(backend, "POST /Api/customer/imgs form{appid=juhuitong,type=1,img=6}");
        BackendRule.await("the photo", doorplate::isFinishing);
        Ui.answer(register, doorplate);
        assertEquals("门头照上传成功", Ui.text(register, R.id.buy9580_doorplate));
    }
}
