/*
 * Exercises the earn screens: the earn tab inside MainActivity, the material database screen, the
 * standalone earn screen after recreation, and the poster QR code screen. Each test scripts
 * BackendRule replies as JSON strings and opens the screen with Robolectric. It then waits for
 * rows to appear and checks the requests sent, the rendered texts and the intents started. The
 * helpers page, inserts and recreateAndPage build paged replies and watch where the adapter puts a
 * second page. menu drives the QR screen's popup share menu and returns what the chosen item
 * shares.
 */
package com.velnemex.mine.activity.generalize;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.velnemex.base.extra.ExtraWeb;
import com.velnemex.base.user.MainActivity;
import com.velnemex.base.user.share.WannooShareExtra;
import com.velnemex.mine.MineTests;
import com.velnemex.mine.R;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.velnemex.mine.MineTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineGeneralizeTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A share block reused by the QR entry and by the first article. Its title "S" and its URL are
     * what the QR screen and the share screen receive.
     */
    private static final String SHARE = "{\"url\":\"https://s.example/a1\",\"title\":\"S\"}";

    /**
     * Pops the next plain started activity, or gives null once none is left.
     */
    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The share button on the row of this article. */
    private static View share(RecyclerView recycler, String title) {
        // findContainingItemView climbs from the matching text view up to its row. That way the
        // share button found belongs to that article and not to another row.
        return recycler.findContainingItemView(MineTests.withText(recycler, title))
                .findViewById(R.id.wannoo_list_mine_generalize_share);
    }

    @Test
    public void earnTabShowsBannerEntriesAndArticlesAndAsksToLogInToShare() {
        // The reply holds one banner entry, the QR and material blocks, and two articles. A1 has a
        // share block, while A2 has only a url.
        backend.reply("user/promotion", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"title\":\"Hot\",\"banner\":[{}],"
                + "\"qrcode\":{\"title\":\"QR\",\"desc\":\"q\",\"share\":" + SHARE + "},\"repository\":{\"title\":\"Lib\"},"
                + "\"list\":[{\"title\":\"A1\",\"desc\":\"d1\",\"create_time\":\"t1\",\"view\":\"12\",\"share\":" + SHARE + "},"
                + "{\"title\":\"A2\",\"view\":\"3\",\"url\":\"https://a.example/2\"}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The earn tab lives in MainActivity. This bottom button switches to it, and the idle lets
        // the switch run before the list is looked up.
        activity.findViewById(com.velnemex.base.R.id.wannoo_main_bottom_btn1).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView recycler = activity.findViewById(R.id.wannoo_mine_generalize_recycler);
        MineTests.awaitText(recycler, "A1");
        // The first load asks for page 1 with the app id and no token, since nobody is logged in
        // yet.
        MineTests.assertRequested(backend, "/Api/user/promotion form{appid=juhuitong,page=1}");
        Ui.rows(recycler);// laid out 480 x 800
        // The banner's single entry shows as "1/1". Then come the QR and material heads, the list
        // title, and each article's texts, with its view count prefixed by "阅读".
        assertEquals("1/1|QR|q|Lib|Hot|A1|d1|t1|阅读12|A2|阅读3|", MineTests.texts(recycler));

        // An article opens; logged out, sharing asks to log in.
        click(recycler, "A2");
        // An article with a url opens it as an ExtraWeb with no login needed.
        assertEquals("https://a.example/2", ((ExtraWeb) next(activity).getParcelableExtra("wannooData")).getUrl());
        share(recycler, "A1").performClick();
        // Logged out, the share tap shows a login dialog instead of starting the share screen.
        assertEquals("该功能需要登录后才能使用！", MineTests.dialogMessage());

        // The material needs no login; the QR code does, and logging in reloads.
        click(recycler, "Lib");
        assertEquals(MineGeneralizeDatabaseActivity.class.getName(), next(activity).getComponent().getClassName());
        click(recycler, "QR");
        // Logged out, tapping the QR head starts a screen for a result instead of the QR screen.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        MineTests.login("{\"token\":\"t1\"}");
        // Once a login is stored, answering with 5231 makes the tab reload, and the reload now
        // sends token=t1.
        shadowOf(activity).receiveResult(login.intent, 5231, null);
        MineTests.awaitRequest(backend, "token=t1");
        click(recycler, "QR");
        Intent qrcode = next(activity);
        assertEquals(MineGeneralizeQrcodeActivity.class.getName(), qrcode.getComponent().getClassName());
        // The QR screen receives the QR block's share data under the "share" extra.
        assertEquals("S", ((WannooShareExtra) qrcode.getParcelableExtra("share")).getShareTitle());
        share(recycler, "A1").performClick();
        // The idle lets the work posted by the share tap start the share screen.
        ShadowLooper.idleMainLooper();
        assertEquals("https://s.example/a1", ((WannooShareExtra) next(activity).getParcelableExtra("wannooData")).getShareUrl());
    }

    @Test
    public void databaseCopiesTextAndSavesPicturesOnceStorageIsAllowed() {
        // The material has one entry with three picture slots, the middle one empty. backend.write
        // serves only the p1 and p2 paths.
        backend.reply("user/promotion_repository", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"list\":[{\"text_content\":\"T1\","
                + "\"down_counts\":\"8\",\"imgs\":[\"http://i.example/m/p1.png\",\"\",\"http://i.example/m/p2.png\"]}]}}");
        backend.write("m/p1.png", Ui.png(4, 4));
        backend.write("m/p2.png", Ui.png(6, 6));
        MineGeneralizeDatabaseActivity activity =
                Robolectric.buildActivity(MineGeneralizeDatabaseActivity.class, new Intent()).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.wannoo_mine_generalize_database_recycler);
        MineTests.awaitText(recycler, "T1");
        // The database screen opens on the tab that is requested as type=1.
        MineTests.assertRequested(backend, "type=1,page=1}");
        assertTrue(MineTests.texts(recycler).endsWith("T1|下载量 8|保存图片|复制文字|"));
        recycler.findViewById(R.id.wannoo_list_mine_generalize_database_btn1).performClick();
        // Copying the text is confirmed with this toast.
        assertEquals("已复制", MineTests.toast());

        // Saving asks for storage first; refused, it offers the app's settings.
        View save = recycler.findViewById(R.id.wannoo_list_mine_generalize_database_btn0);
        save.performClick();
        assertEquals("下载图片，需要授权应用使用设备的存储功能，请点击允许", MineTests.toast());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED. The refusal brings up a dialog whose confirm
        // opens the app's details settings.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        MineTests.confirmDialog();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(activity).getAction());

        // Allowed, the pictures are downloaded in turn.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With the permission granted in the shadow application, the same tap now downloads the
        // pictures.
        save.performClick();
        // The downloads finish asynchronously, so the test waits until the latest toast is the
        // completion message.
        BackendRule.await("the downloads", () -> "下载完成！".equals(ShadowToast.getTextOfLatestToast()));
        // Pictures land on external storage in a folder named after the package plus
        // "/generalize". Each file is named after the last segment of its URL.
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/generalize");
        assertEquals(Ui.png(4, 4).length, new File(dir, "p1.png").length());
        assertEquals(Ui.png(6, 6).length, new File(dir, "p2.png").length());

        ((ViewPager) activity.findViewById(R.id.wannoo_mine_generalize_database_pager)).setCurrentItem(1);
        // Switching the pager to its second page loads that tab as type=2.
        MineTests.awaitRequest(backend, "type=2,page=1}");
    }

    /** A reply of rows from, from+1, ...: articles (with the page's head) or material. */
    private static String page(String head, String row, int from, int count) {
        StringBuilder list = new StringBuilder();
        // Only the first row has no comma before it. For example, from=10, count=3 and row
        // "{\"title\":\"A%d\"}" give the objects A10, A11 and A12 joined by commas.
        for (int i = from; i < from + count; i++) list.append(i == from ? "" : ",").append(String.format(row, i));
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{" + head + "\"list\":[" + list + "]}}";
    }

    /** Records where the list's adapter says rows were inserted, as "start+count" each. */
    private static StringBuilder inserts(RecyclerView recycler) {
        // The observer records only insertions, so the string shows where each further page went
        // and how many rows it added.
        final StringBuilder inserted = new StringBuilder();
        recycler.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.append(positionStart).append('+').append(itemCount).append(' ');
            }
        });
        return inserted;
    }

    /** Recreates the screen (as a turn does), then scrolls its list to the end of the first page. */
    private <T extends android.app.Activity> T recreateAndPage(ActivityController<T> controller, int list,
                                                               int footer, String path, String page2) {
        // recreate destroys and rebuilds the activity, so controller.get() from here on gives the
        // new instance.
        controller.recreate();
        RecyclerView recycler = controller.get().findViewById(list);
        // footer is the footer's position. The earn screen has a head row plus ten articles, so
        // its footer sits at 11 and the count is 12. The database screen has ten rows, so its
        // footer sits at 10 and the count is 11.
        BackendRule.await("page 1", () -> recycler.getAdapter().getItemCount() == footer + 1);
        backend.reply(path, page2);
        StringBuilder inserted = inserts(recycler);
        // Scrolling to the footer and laying out the rows is what the test relies on to make the
        // screen ask for page 2.
        recycler.scrollToPosition(footer);
        Ui.rows(recycler);
        // Three more rows move the count to footer+4, which is 15 for the earn screen.
        BackendRule.await("page 2", () -> recycler.getAdapter().getItemCount() == footer + 4);
        // The further page goes in after the first page's last row, before the footer.
        assertEquals(footer + "+3 ", inserted.toString());
        return controller.get();
    }

    @Test
    public void recreatedEarnScreenShowsItsPageOnceAndAddsAFurtherPageAfterItsRows() {
        // The banner is empty, yet the head row still comes before the articles, so the footer is
        // at 11.
        String head = "\"title\":\"Hot\",\"banner\":[],";
        String row = "{\"title\":\"A%d\"}";
        backend.reply("user/promotion", page(head, row, 0, 10));
        MineGeneralizeActivity activity = recreateAndPage(Robolectric.buildActivity(MineGeneralizeActivity.class).setup(),
                R.id.wannoo_mine_generalize_recycler, 11, "user/promotion", page(head, row, 10, 3));
        // After recreation the frame holds a single child, so the recreated screen has not added
        // its content twice.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.wannoo_mine_generalize_frame)).getChildCount());
    }

    @Test
    public void recreatedDatabaseScreenLoadsItsTabAndAddsAFurtherPageAfterItsRows() {
        String row = "{\"text_content\":\"T%d\",\"imgs\":[]}";
        backend.reply("user/promotion_repository", page("", row, 0, 10));
        // Material rows have no head row, so the footer is at 10.
        recreateAndPage(Robolectric.buildActivity(MineGeneralizeDatabaseActivity.class, new Intent()).setup(),
                R.id.wannoo_mine_generalize_database_recycler, 10, "user/promotion_repository", page("", row, 10, 3));
    }

    @Test
    public void qrcodeDrawsTheCodeOnThePosterAndShares() {
        // One poster entry, giving the code's URL and its distances and size on the poster.
        backend.reply("user/qrcode", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"url\":\"https://r.example/u1\","
                + "\"left_distance\":\"30\",\"top_distance\":\"60\",\"width\":\"40\",\"height\":\"25\"}]}");
        WannooShareExtra share = new WannooShareExtra();
        share.setShareUrl("https://s.example/card");
        // With wannooData 1, the test expects the title "办卡二维码" and a request sent as type=2.
        MineGeneralizeQrcodeActivity activity = Robolectric.buildActivity(MineGeneralizeQrcodeActivity.class,
                new Intent().putExtra("wannooData", 1).putExtra("share", share)).setup().get();
        assertEquals("办卡二维码", Ui.text(activity, com.velnemex.base.R.id.wannoo_title_text));
        // The code view only exists once the poster is built, so the test waits for it.
        BackendRule.await("the poster", () -> activity.findViewById(R.id.wannoo_mine_generalize_qrcode_code) != null);
        MineTests.assertRequested(backend, "type=2}");
        ImageView code = activity.findViewById(R.id.wannoo_mine_generalize_qrcode_code);
        assertTrue(code.getDrawable() != null);

        // Menu: share the page, share the poster's picture, save it.
        assertEquals("https://s.example/card", menu(activity, 0).getShareUrl());
        // Item 1 shares a picture of the poster, written to a file.
        assertTrue(new File(menu(activity, 1).getShareImagePath()).isFile());
        // Item 2 saves instead of sharing, so it starts nothing and first asks for storage.
        menu(activity, 2);
        assertEquals("保存图片，需要授权应用使用设备的存储空间，请点击允许", MineTests.toast());
        // Grant result 0 is PackageManager.PERMISSION_GRANTED, and 123 is passed as the request
        // code.
        activity.onRequestPermissionsResult(123, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertTrue(MineTests.toast().startsWith("图片已保存到"));
    }

    /** Taps the item of the title's share menu; gives what it shares. */
    private static WannooShareExtra menu(MineGeneralizeQrcodeActivity activity, int position) {
        activity.findViewById(com.velnemex.base.R.id.wannoo_title_right_image).performClick();
        // The title's right image opens the menu as a popup window, and the latest popup is that
        // menu.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(content instanceof ListView)) content = ((ViewGroup) content).getChildAt(0);
        ListView list = (ListView) content;
        // performItemClick needs a row view, so one is built from the adapter, as the list itself
        // would build it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
        Intent started = next(activity);
        // Gives null when the item started nothing, as with saving.
        return started == null ? null : (WannooShareExtra) started.getParcelableExtra("wannooData");
    }
}
