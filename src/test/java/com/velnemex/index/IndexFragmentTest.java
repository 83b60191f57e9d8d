/*
 * Runs MainActivity's home tab under Robolectric against BackendRule. Each test sets JSON replies
 * per API path before the step that sends the request, starts the activity, and waits on adapter
 * item counts or shown texts. It then checks rendered texts, the request log and the intent each
 * tap starts. The helpers build on each other: shownTexts walks the recycler's visible TextViews,
 * row resolves a laid-out position, and tapped turns a click into the next started intent. The
 * three tests cover, in turn, the home page's content and taps, recommend paging on scroll, and
 * retries after failed replies.
 */
package com.velnemex.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.BaseApplication;
import com.velnemex.base.extra.ExtraWeb;
import com.velnemex.base.user.MainActivity;
import com.velnemex.base.user.web.WebActivity;
import com.velnemex.test.BackendRule;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab (tab 0 of MainActivity) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by start(); a field because row, tapped and the other helpers read it after the activity
     * is built.
     */
    private MainActivity activity;
    private RecyclerView recycler;

    /**
     * setup() drives the activity through create, start, resume and visible, so the home tab's
     * first requests go out here; the recycler is looked up afterwards because its view exists
     * only once the layout is inflated.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        recycler = (RecyclerView) activity.findViewById(R.id.wannoo_index_recycler);
    }

    /**
     * Runs queued main-looper tasks so posted adapter updates and layout passes have applied
     * before texts or holders are read.
     */
    private void layout() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Encodes a 4x4 ARGB bitmap as PNG and stores the bytes under name, so a GET for that name
     * returns a decodable image; only a.png is written in the first test, b.png never is.
     */
    private void writePng(String name) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.write(name, png.toByteArray());
    }

    /**
     * Depth-first in child order, adding only non-empty TextViews; returning at a view that is not
     * shown skips its whole subtree, whose views would not be shown either.
     */
    private static void texts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Only texts inside the recycler, so the top bar's views never take part in the containment
     * checks.
     */
    private List<String> shownTexts() {
        List<String> out = new ArrayList<>();
        texts(recycler, out);
        return out;
    }

    /**
     * Only positions currently laid out have a holder, so the assert gives a named failure in
     * place of a NullPointerException on itemView.
     */
    private View row(int position) {
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is laid out", holder);
        return holder.itemView;
    }

    /**
     * performClick returns true only when a click listener is set, so tapping a view without one
     * fails here; the looper is idled so posted handlers can start an activity, and
     * getNextStartedActivity removes what it returns, so each tap sees only its own intent, or
     * null when nothing started.
     */
    private Intent tapped(View view) {
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The goods screen is checked by class name string, and the goods id must come in the
     * "GoodsID" extra.
     */
    private static void assertGoods(String id, Intent intent) {
        assertEquals("com.velnemex.mall.UI.GoodsDetailActivity", intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("GoodsID"));
    }

    /**
     * Web targets must open WebActivity with an ExtraWeb parcel under "wannooData" whose url
     * matches.
     */
    private static void assertWeb(String url, Intent intent) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, ((ExtraWeb) intent.getParcelableExtra("wannooData")).getUrl());
    }

    /**
     * A 1600dp tall screen so the head, both blocks and the recommend rows are laid out together,
     * which row(5) needs for a holder.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void homeShowsIndexAndRecommendAndTapsGoWhereTheCodeSends() {
        writePng("a.png");
        String base = System.getProperty("api.base");
        // Two swipes (link_type 1 goods g7, link_type 0 a web page), three nav buttons of types 1,
        // 2 and 3, and blocks 1005 and 1007; in block 1005 "Big" and "Page" carry no goods_price.
        backend.reply("Mall/index", "{\"code\":0,\"msg\":\"ok\",\"data\":{"
                + "\"swipes\":[{\"title\":\"Spring sale\",\"tbimage\":\"" + base + "/a.png\",\"link_type\":1,\"link_url\":\"g7\"},"
                + "{\"title\":\"News\",\"tbimage\":\"" + base + "/b.png\",\"link_type\":0,\"link_url\":\"http://news.example/1\"}],"
                + "\"nav\":[{\"type\":1,\"type_id\":\"c3\",\"text\":\"Fruit\"},{\"type\":2,\"type_id\":\"a5\",\"text\":\"Deals\"},"
                + "{\"type\":3,\"link\":\"http://h5.example/guide\",\"text\":\"Guide\"}],"
                + "\"blocks\":[{\"block_id\":1005,\"block_name\":\"Hot\",\"content\":["
                + "{\"goods_name\":\"Big\",\"link_type\":1,\"link_url\":\"g1\"},"
                + "{\"goods_name\":\"Tea\",\"goods_price\":\"12.50\",\"link_type\":1,\"link_url\":\"g9\"},"
                + "{\"goods_name\":\"Page\",\"link_type\":2,\"link_url\":\"http://h5.example/p\"}]},"
                + "{\"block_id\":1007,\"block_name\":\"New\",\"block_subname\":\"This week\",\"content\":["
                + "{\"goods_name\":\"Cup\",\"goods_price\":\"3\",\"link_type\":1,\"link_url\":\"g4\"}]}]}}");
        backend.reply("mall/index_goods", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"price_display\":true,\"goods_list\":["
                + "{\"goods_id\":\"r1\",\"goods_name\":\"Rice\",\"goods_price\":\"8.00\"},"
                + "{\"goods_id\":\"r2\",\"goods_name\":\"Salt\",\"goods_price\":\"1.20\"}]}}");
        // The awaited count 1 + 2 + 2 + 2 is the head, the two blocks, the two recommend goods,
        // then the goods title row plus the more row.
        start();
        // Two blocks (fewer than three): the first recommend page is asked for at once.
        BackendRule.await("recommend list", () -> recycler.getAdapter().getItemCount() == 1 + 2 + 2 + 2);
        layout();

        List<String> texts = shownTexts();
        // A banner title is followed by two spaces and its page over the page count, so "Spring
        // sale  1/2" is the first of two pages.
        assertTrue(texts.toString(), texts.contains("Spring sale  1/2"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Fruit", "Deals", "Guide",
                "Hot", "Tea", "Page", "New", "This week", "Cup", "Rice", "8.00", "Salt", "1.20", "只有这么多数据…")));
        // Only goods contents (link_type 1) show a price.
        assertTrue(texts.toString(), texts.contains(BaseApplication.CURRENCY + "12.50"));
        // "Big" is a goods content without goods_price; its price must not show as the currency
        // joined with "null".
        assertFalse(texts.toString(), texts.contains(BaseApplication.CURRENCY + "null"));
        // Request lines read "POST /Api/<path>"; "page=1" shows the first recommend page was asked
        // for without any scroll.
        String requests = backend.requests();
        assertTrue(requests, requests.contains("POST /Api/Mall/index"));
        assertTrue(requests, requests.contains("POST /Api/mall/index_goods") && requests.contains("page=1"));

        // The banner: pages through the code's ImageLoader; a goods page opens goods detail, the
        // other its web page.
        Banner banner = (Banner) row(0).findViewById(R.id.wannoo_list_index_head_banner);
        // The banner's first child is its ViewPager, whose children are the pages in order.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The image loads off the main thread, so the GET of a.png is awaited before its drawable
        // is checked.
        BackendRule.await("banner image", () -> backend.requests().contains("GET /a.png"));
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        assertGoods("g7", tapped(pager.getChildAt(0)));
        // Moving to the second page makes the title read "News  2/2" once laid out.
        pager.setCurrentItem(1);
        layout();
        assertTrue(shownTexts().contains("News  2/2"));
        assertWeb("http://news.example/1", tapped(pager.getChildAt(1)));

        // The buttons: category and activity open the search with their id, others the web page.
        Intent cate = tapped(row(0).findViewById(R.id.wannoo_list_index_head_item0));
        // Nav type 1 opens the search with type_id under "cate", type 2 under "activity_id", type
        // 3 its link in WebActivity; with three buttons the fourth slot stays hidden.
        assertEquals("com.velnemex.mall.UI.Buy9580SearchActivity", cate.getComponent().getClassName());
        assertEquals("c3", cate.getStringExtra("cate"));
        assertEquals("a5", tapped(row(0).findViewById(R.id.wannoo_list_index_head_item1)).getStringExtra("activity_id"));
        assertWeb("http://h5.example/guide", tapped(row(0).findViewById(R.id.wannoo_list_index_head_item2)));
        assertFalse(row(0).findViewById(R.id.wannoo_list_index_head_item3).isShown());

        // Blocks: goods contents open goods detail, others the web page, "more" the search.
        assertGoods("g9", tapped(row(1).findViewById(R.id.wannoo_list_index_body5_layout10)));
        assertWeb("http://h5.example/p", tapped(row(1).findViewById(R.id.wannoo_list_index_body5_layout11)));
        assertNull(tapped(row(1).findViewById(R.id.wannoo_list_index_body5_layout12)));
        // Row 2 is block 1007; its "more" opens the search with no extras at all.
        Intent more = tapped(row(2).findViewById(R.id.wannoo_list_index_body7_more));
        assertEquals("com.velnemex.mall.UI.Buy9580SearchActivity", more.getComponent().getClassName());
        assertNull(more.getExtras());

        // Recommended goods open goods detail; the top bar opens the mall center.
        assertGoods("r2", tapped(row(5)));
        assertEquals("com.velnemex.mall.UI.MallCenterActivity",
                tapped(activity.findViewById(R.id.wannoo_index_top_left)).getComponent().getClassName());
    }

    /**
     * Goods i runs from from to from + count - 1, each with id "g" + i and price "i.00"; goods(10,
     * 3, true) gives g10, g11, g12 at 10.00, 11.00, 12.00.
     */
    private static String goods(int from, int count, boolean priceDisplay) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            if (list.length() > 0) list.append(',');
            list.append("{\"goods_id\":\"g").append(i).append("\",\"goods_name\":\"Goods ").append(i)
                    .append("\",\"goods_price\":\"").append(i).append(".00\"}");
        }
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"price_display\":" + priceDisplay + ",\"goods_list\":[" + list + "]}}";
    }

    private int recommendRequests() {
        // Splitting with limit -1 keeps trailing empty pieces, so n occurrences always give n + 1
        // pieces even when the path ends the log.
        return backend.requests().split("/Api/mall/index_goods", -1).length - 1;
    }

    private void scrollToEnd() {
        // 100000 pixels is far past any list here, so the last row, the more row, comes into view.
        recycler.scrollBy(0, 100000);
        layout();
    }

    @Test
    public void withThreeBlocksPagesLoadOnScrollUntilAShortPage() {
        // A block 1003 with one web content; three of them make three block rows and no goods
        // title text.
        String image = "{\"block_id\":1003,\"content\":[{\"link_type\":2,\"link_url\":\"http://h5.example/a\"}]}";
        backend.reply("Mall/index", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"swipes\":[],\"nav\":[],\"blocks\":["
                + image + "," + image + "," + image + "]}}");
        backend.reply("mall/index_goods", goods(0, 10, false));
        start();
        // Head, three blocks, goods title and more row: no goods yet, since no recommend request
        // went out.
        BackendRule.await("index", () -> recycler.getAdapter().getItemCount() == 1 + 3 + 2);
        layout();
        // Page 0: the first page waits until the list is scrolled to its more row.
        assertEquals(0, recommendRequests());

        scrollToEnd();
        // Ten goods arrive, so the count is head 1 + blocks 3 + goods 10 + title and more 2.
        BackendRule.await("page 1", () -> recycler.getAdapter().getItemCount() == 1 + 3 + 10 + 2);
        // The closing brace means page is the last form field, so "page=1}" cannot match page=10
        // or later.
        assertTrue(backend.requests().contains("page=1}"));
        // A full page: scrolling on asks for page 2, whose price flag no longer counts.
        backend.reply("mall/index_goods", goods(10, 3, true));
        scrollToEnd();
        BackendRule.await("page 2", () -> recycler.getAdapter().getItemCount() == 1 + 3 + 13 + 2);
        // Three goods is less than the page of ten before, so this scroll sends no request and the
        // count stays at two.
        scrollToEnd();
        assertEquals(2, recommendRequests());
        assertTrue(backend.requests().contains("page=2}"));

        List<String> texts = shownTexts();
        assertTrue(texts.toString(), texts.contains("Goods 12") && texts.contains("只有这么多数据…"));
        // "Goods 12" came in page 2, which sets price_display true, yet its "12.00" is absent.
        assertFalse(texts.toString(), texts.contains("12.00"));
        // A short page ends paging: no position reaches the next threshold.
        scrollToEnd();
        // Leaving the end and coming back crosses the scroll point again, which still sends
        // nothing.
        recycler.scrollBy(0, -300);
        scrollToEnd();
        assertEquals(2, recommendRequests());
    }

    private void pull(View swipe) {
        long t = SystemClock.uptimeMillis();
        // A drag from y 50 to 650 in 30 pixel steps, each event later than the last by its y in
        // milliseconds, ending with ACTION_UP at 700 ms.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 80; y <= 650; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        // The spinner's animation runs as frames are drawn (frame time in the attach info, as the
        // device's view root sets it); at its end the listener refreshes.
        Bitmap screen = Bitmap.createBitmap(swipe.getWidth(), swipe.getHeight(), Bitmap.Config.ARGB_8888);
        // mAttachInfo and its mDrawingTime are the view's private fields; each of three frames
        // stamps the current uptime before drawing, then advances the looper by one second so the
        // animation can end.
        Object attachInfo = ReflectionHelpers.getField(swipe, "mAttachInfo");
        for (int frame = 0; frame < 3; frame++) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            swipe.draw(new Canvas(screen));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void failedRepliesShowTheirHintsAndAreAskedAgain() {
        start();
        // No Mall/index reply is set, so the toast names the missing reply file and no recommend
        // page is asked for.
        BackendRule.await("index error", () -> ShadowToast.showedToast("no reply file for Mall/index"));
        assertEquals(0, recommendRequests());

        // Pulling the list down asks for the index again; a failed recommend page shows on the
        // more row, and tapping it asks for the same page again.
        backend.reply("Mall/index", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"swipes\":[],\"nav\":[],\"blocks\":[]}}");
        // The pull must refresh the index, after which page 1 is requested with no reply and fails
        // on the more row.
        pull(activity.findViewById(R.id.wannoo_index_swipe));
        BackendRule.await("more row error", () -> shownTexts().contains("加载失败！"));
        // Two index requests: the one at start and the one from the pull.
        assertEquals(2, backend.requests().split("/Api/Mall/index", -1).length - 1);
        assertTrue(backend.requests().contains("page=1}"));

        backend.reply("mall/index_goods", goods(0, 2, true));
        // With no blocks, rows are head 0, goods title 1 and more row 2, so the failed more row is
        // row 2.
        tapped(row(2));
        BackendRule.await("goods", () -> shownTexts().contains("Goods 1"));
        // The retry asked for page 1 again: two recommend requests in all and no page=2.
        assertEquals(2, recommendRequests());
        assertFalse(backend.requests().contains("page=2"));
    }
}
