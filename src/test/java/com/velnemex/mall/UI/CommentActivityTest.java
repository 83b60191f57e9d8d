/*
 * Tests the goods comment list. It checks that the goods id from the GbcID extra, page 1 and a
 * rating type go to goods/comment, and that each row shows the reviewer, text, spec, date and
 * reply. A row's picture list is shown only when the comment has pictures, and picking another
 * rating tab asks for that type's first page and replaces the rows.
 */
package com.velnemex.mall.UI;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnemex.mall.R;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * `images` is spliced into a JSON array as is, so an empty string gives a comment with no
     * pictures.
     */
    private static String comment(String name, String images) {
        return "{\"user_nickname\":\"" + name + "\",\"user_headimgurl\":\"\",\"gdc_contents\":\"Fine tea\","
                + "\"gdc_reply\":\"Thanks\",\"gdc_spec_str\":\"红 M\",\"gdc_create_date\":\"2019-01-02\","
                + "\"gdc_images\":[" + images + "]}";
    }

    @Test
    public void listsTheCommentsWithTheirPicturesByRating() {
        // Ann's comment has two pictures and Bo's has none, which covers both states of the
        // picture list.
        backend.reply("goods/comment", "{\"code\":0,\"msg\":\"ok\",\"data\":["
                + comment("Ann", "\"http://127.0.0.1:9/1.png\",\"http://127.0.0.1:9/2.png\"") + ","
                + comment("Bo", "") + "]}");
        CommentActivity activity = Screens.start(CommentActivity.class,
                Screens.intent("CommentActivity").putExtra("GbcID", "7"));
        Screens.await("comments", () -> Screens.count(activity.<RecyclerView>findViewById(R.id.recycler_comment)) == 2);
        String sent = Screens.lastRequest(backend, "goods/comment");
        assertTrue(sent, sent.contains("goods_id=7") && sent.contains("page=1") && sent.contains("type=0"));

        RecyclerView list = activity.findViewById(R.id.recycler_comment);
        View first = Screens.row(list, 0);
        assertEquals("Ann", Screens.text(first, R.id.text_nick_name));
        assertEquals("Fine tea", Screens.text(first, R.id.text_contents));
        assertEquals("红 M", Screens.text(first, R.id.text_spec_str));
        assertEquals("2019-01-02", Screens.text(first, R.id.text_create_date));
        assertEquals("Thanks", Screens.text(first, R.id.text_reply));
        RecyclerView pictures = first.findViewById(R.id.recycler_images);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(2, Screens.count(pictures));
        // Bo's row has no pictures, so its picture list is hidden with GONE.
        assertEquals(View.GONE, Screens.row(list, 1).findViewById(R.id.recycler_images).getVisibility());

        // Another rating asks for its first page and replaces the list.
        backend.reply("goods/comment", "{\"code\":0,\"msg\":\"ok\",\"data\":[" + comment("Cy", "") + "]}");
        // Tab index 3 is sent as type=3.
        activity.<TabLayout>findViewById(R.id.layout_tab).getTabAt(3).select();
        Screens.await("bad comments", () -> Screens.count(activity.<RecyclerView>findViewById(R.id.recycler_comment)) == 1);
        assertTrue(Screens.lastRequest(backend, "goods/comment").contains("type=3"));
        // The same RecyclerView found before the tab change now shows Cy in row 0, so the new page
        // replaces the old rows.
        assertEquals("Cy", Screens.text(Screens.row(list, 0), R.id.text_nick_name));
    }
}
