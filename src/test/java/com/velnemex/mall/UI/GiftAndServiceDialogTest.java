/*
 * Opens the goods detail for goods 7, then starts the service and gift dialogs from the intents
 * its taps produce. The service dialog lists the two services it is handed, showing a name and a
 * hint. The gift dialog's next button opens the spec dialog with the same goods and both spec
 * groups.
 */
package com.velnemex.mall.UI;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoGoodsDetail;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GiftAndServiceDialogTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theDialogsShowWhatTheDetailHandsThem() {
        GoodsDetailActivity detail = GoodsDetailActivityTest.open(backend);

        detail.findViewById(R.id.buy9580_layout_service).performClick();
        // The service dialog is started with the intent the detail's service row produced, so its
        // rows come from the detail reply.
        ServiceDialog services = Screens.start(ServiceDialog.class, Screens.started(detail));
        RecyclerView list = services.findViewById(R.id.recycler);
        assertEquals(2, Screens.count(list));
        assertEquals("七天退换", Screens.text(Screens.row(list, 0), R.id.name));
        assertEquals("假一赔十", Screens.text(Screens.row(list, 1), R.id.hint));

        detail.findViewById(R.id.buy9580_gift).performClick();
        // The gift dialog is started the same way, from the intent the detail's gift tap produced.
        Buy9580GiftDialog gift = Screens.start(Buy9580GiftDialog.class, Screens.started(detail));
        gift.findViewById(R.id.buy9580_next).performClick();
        // Next on the gift dialog starts the spec dialog and passes the goods as the parcelable
        // "goodsBeen" extra, which keeps its two spec groups.
        Intent spec = Screens.started(gift);
        assertEquals(Buy9580SpecDialog.class.getName(), spec.getComponent().getClassName());
        InfoGoodsDetail.GoodsBean goods = spec.getParcelableExtra("goodsBeen");
        assertEquals("7", goods.getDbgd_id());
        assertEquals(2, goods.getSpec_text().size());
    }
}
