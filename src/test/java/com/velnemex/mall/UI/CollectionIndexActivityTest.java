/*
 * Tests the collected-goods list against canned collection/index replies. Pages are appended as
 * the list scrolls, and a tapped row opens its goods. A long press with a confirm posts a removal
 * to collection/goods and reloads the list from page 1. The second test shows a failed page adds a
 * retry row, and tapping that row asks for the same page again.
 */
package com.velnemex.mall.UI;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velnemex.mall.R;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollectionIndexActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** A page of collected goods g<from> up to g<to - 1>, leaving out g<skip>. */
    private static String page(int from, int to, int skip) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < to; i++) {
            if (i == skip) continue;
            if (rows.length() > 0) rows.append(',');
            rows.append("{\"goods_id\":\"g").append(i).append("\",\"goods_name\":\"Goods ").append(i)
                    .append("\",\"goods_img\":\"\",\"price\":\"").append(i).append(".00\"}");
        }
        return "{\"code\":0,\"msg\":\"ok\",\"data\":[" + rows + "]}";
    }

    @Test
    public void listsPageByPageOpensGoodsAndRemovesOne() {
        backend.reply("collection/index", page(0, 10, -1));
        CollectionIndexActivity activity = Screens.start(CollectionIndexActivity.class, Screens.intent("CollectionIndexActivity"));
        // Page 1 brings 10 goods and page 2 brings 2, giving 12 rows. Both page numbers appear
        // among the recorded requests.
        Screens.nextReply(backend, "/Api/collection/index", 1, "collection/index", page(10, 12, -1));
        RecyclerView list = activity.findViewById(R.id.recycler_collection);
        Screens.awaitEnd(list, 12);
        assertTrue(backend.requests().contains("page=1") && backend.requests().contains("page=2"));
        assertEquals("Goods 11", Screens.text(Screens.row(list, 11), R.id.text_goods_name));
        assertEquals("3.00", Screens.text(Screens.row(list, 3), R.id.text_goods_price));

        Screens.row(list, 3).performClick();
        assertEquals("g3", Screens.started(activity).getStringExtra("GoodsID"));

        // A long press asks, then removes g1 and reloads from page 1.
        backend.reply("collection/goods", "{\"code\":0,\"msg\":\"已取消收藏\"}");
        backend.reply("collection/index", page(0, 10, 1));
        Screens.row(list, 1).performLongClick();
        Screens.confirm();
        Screens.nextReply(backend, "/Api/collection/index", 3, "collection/index", "{\"code\":0,\"msg\":\"ok\",\"data\":[]}");
        list = activity.findViewById(R.id.recycler_collection);
        Screens.awaitEnd(list, 9);
        assertEquals("Goods 2", Screens.text(Screens.row(list, 1), R.id.text_goods_name));
        String remove = Screens.lastRequest(backend, "collection/goods");
        // The removal sends the goods id with type=2, the same type the detail screen uses to
        // uncollect.
        assertTrue(remove, remove.contains("goods_id=g1") && remove.contains("type=2"));
        Screens.await("answer", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedPageIsAskedForAgainOnRetry() {
        backend.reply("collection/index", page(0, 10, -1));
        CollectionIndexActivity activity = Screens.start(CollectionIndexActivity.class, Screens.intent("CollectionIndexActivity"));
        // Page 2 fails with code 500.
        Screens.nextReply(backend, "/Api/collection/index", 1, "collection/index", "{\"code\":500,\"msg\":\"busy\"}");
        RecyclerView list = activity.findViewById(R.id.recycler_collection);
        // The failure leaves the 10 goods and adds an eleventh row, a TextView with the retry
        // text.
        Screens.await("the retry", () -> Screens.count(list) == 11
                && Screens.row(list, 10) != null && "加载失败，点击重试".equals(((TextView) Screens.row(list, 10)).getText().toString()));
        backend.reply("collection/index", page(10, 12, -1));
        Screens.row(list, 10).performClick();
        Screens.awaitEnd(list, 12);
        // The retry asks for page 2 again, and the page is the last field of the recorded request.
        assertTrue(Screens.lastRequest(backend, "collection/index").endsWith("page=2}"));
    }
}
