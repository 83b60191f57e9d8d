/*
 * Tests the goods search screen against canned goods/more replies. The first test loads two pages
 * into one list, checks row texts and that a tapped row opens its goods id. It then shows that a
 * new typed word, a field tab or a sort tab each start again from page 1, carrying the category
 * from the intent. The second test shows an empty word is still sent, and that a non-zero code's
 * message is shown as a toast.
 */
package com.velnemex.mall.UI;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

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
public class Buy9580SearchActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds a reply with goods ids from `from` to `to - 1`, each named "Tea <id>". A call such as
     * results(0, 0) gives an empty data array.
     */
    private static String results(int from, int to) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < to; i++) {
            if (rows.length() > 0) rows.append(',');
            rows.append("{\"dbgd_id\":\"").append(i).append("\",\"dbgd_name\":\"Tea ").append(i)
                    .append("\",\"dbgd_tbimage\":\"\",\"dbgd_price\":\"9.90\",\"dbgd_old_price\":\"12.00\"}");
        }
        return "{\"code\":0,\"msg\":\"ok\",\"data\":[" + rows + "]}";
    }

    @Test
    public void typedWordsAndSortOrdersFetchPageByPage() {
        backend.reply("goods/more", results(0, 10));
        Buy9580SearchActivity activity = Screens.start(Buy9580SearchActivity.class,
                Screens.intent("Buy9580SearchActivity").putExtra("cate", "3"));
        // Page 1 brings 10 rows and page 2 brings 3, which gives the 13 rows awaited below and the
        // page=2 request.
        Screens.nextReply(backend, "/Api/goods/more", 1, "goods/more", results(10, 13));
        RecyclerView list = activity.findViewById(R.id.buy9580_search_array);
        Screens.awaitEnd(list, 13);
        assertTrue(Screens.lastRequest(backend, "goods/more").contains("page=2"));
        assertEquals("Tea 12", Screens.text(Screens.row(list, 12), R.id.buy9580_dbgd_name));
        assertEquals("12.00", Screens.text(Screens.row(list, 0), R.id.buy9580_dbgd_old_price));
        Screens.row(list, 12).performClick();
        // Row 12 holds goods id "12", and the tap hands it on as the GoodsID extra.
        assertEquals("12", Screens.started(activity).getStringExtra("GoodsID"));

        // A typed word, then the price field, then ascending order: each asks from the first page.
        backend.reply("goods/more", results(20, 22));
        activity.<EditText>findViewById(R.id.buy9580_keyword).setText(" green ");
        activity.findViewById(R.id.buy9580_search).performClick();
        Screens.nextReply(backend, "/Api/goods/more", 3, "goods/more", results(0, 0));
        Screens.awaitEnd(list, 2);
        assertEquals("Tea 20", Screens.text(Screens.row(list, 0), R.id.buy9580_dbgd_name));
        // Field tab index 2 is sent as field=3, and sort tab index 1 as sort=2, so each value is
        // the tab index plus one.
        activity.<TabLayout>findViewById(R.id.buy9580_field).getTabAt(2).select();
        activity.<TabLayout>findViewById(R.id.buy9580_sort).getTabAt(1).select();
        Screens.awaitRequest(backend, "keyword=green,page=1,field=3,sort=2,cate=3");
        // The two earlier requests show the order of the steps. The search sends field=1,sort=1,
        // the field tab then sends field=3,sort=1, and all three keep cate=3.
        assertTrue(backend.requests().contains("keyword=green,page=1,field=1,sort=1,cate=3"));
        assertTrue(backend.requests().contains("keyword=green,page=1,field=3,sort=1,cate=3"));
    }

    @Test
    public void anEmptyWordSearchesAllAndShowsTheAnswer() {
        // A code of 1 with a message is the reply under test, and the screen shows that message as
        // a toast.
        backend.reply("goods/more", "{\"code\":1,\"msg\":\"请输入关键词\"}");
        Screens.start(Buy9580SearchActivity.class, Screens.intent("Buy9580SearchActivity"));
        Screens.await("answer", () -> "请输入关键词".equals(ShadowToast.getTextOfLatestToast()));
        // The request still carries an empty keyword= rather than leaving the field out.
        assertTrue(Screens.lastRequest(backend, "goods/more").contains("keyword=,"));
    }
}
