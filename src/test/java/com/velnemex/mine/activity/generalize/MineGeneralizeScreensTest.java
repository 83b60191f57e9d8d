package com.velnemex.mine.activity.generalize;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.percent.PercentFrameLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velnemex.base.user.share.WannooShareActivity;
import com.velnemex.base.user.share.WannooShareExtra;
import com.velnemex.mine.MineTests;
import com.velnemex.mine.R;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.velnemex.mine.MineTests.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineGeneralizeScreensTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        MineTests.logout();
    }

    @Test
    public void databaseCopiesTextAndSavesPicturesOnceStorageIsAllowed() {
        backend.reply("user/promotion_repository", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"list\":[{\"text_content\":\"复制我\","
                + "\"down_counts\":\"8\",\"imgs\":[\"http://img.example/m/p1.png\",\"\",\"http://img.example/m/p2.png\"]}]}}");
        backend.write("m/p1.png", Ui.png(4, 4));
        backend.write("m/p2.png", Ui.png(6, 6));
        MineGeneralizeDatabaseActivity activity =
                Robolectric.buildActivity(MineGeneralizeDatabaseActivity.class, new Intent()).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.wannoo_mine_generalize_database_recycler);
        awaitText(recycler, "复制我");
        assertEquals("图文资料库", Ui.text(activity, com.velnemex.base.R.id.wannoo_title_text));
        MineTests.assertRequested(backend, "type=1");
        assertTrue(MineTests.texts(recycler).endsWith("复制我|下载量 8|保存图片|复制文字|"));
        assertEquals(3, ((ViewGroup) recycler.findViewById(R.id.wannoo_list_mine_generalize_database_image)).getChildCount());

        recycler.findViewById(R.id.wannoo_list_mine_generalize_database_btn1).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制我", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Saving asks for storage first; refused, it offers the app's settings.
        View save = recycler.findViewById(R.id.wannoo_list_mine_generalize_database_btn0);
        save.performClick();
        assertEquals("下载图片，需要授权应用使用设备的存储功能，请点击允许", MineTests.toast());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        MineTests.confirmDialog();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Allowed, every picture is downloaded in turn (the empty one is passed over).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        save.performClick();
        BackendRule.await("the downloads", () -> "下载完成！".equals(ShadowToast.getTextOfLatestToast()));
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/generalize");
        assertEquals(Ui.png(4, 4).length, new File(dir, "p1.png").length());
        assertEquals(Ui.png(6, 6).length, new File(dir, "p2.png").length());
        assertTrue(backend.requests().contains("GET /m/p1.png"));

        // The second tab loads when first shown.
        ((ViewPager) activity.findViewById(R.id.wannoo_mine_generalize_database_pager)).setCurrentItem(1);
        MineTests.awaitRequest(backend, "type=2");
    }

    @Test
    public void qrcodeDrawsTheCodeOnThePosterAndShares() {
        backend.reply("user/qrcode", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"img\":\"\",\"url\":\"https://reg.example/u1\","
                + "\"left_distance\":\"30\",\"top_distance\":\"60\",\"width\":\"40\",\"height\":\"25\"}]}");
        WannooShareExtra share = new WannooShareExtra();
        share.setShareUrl("https://s.example/card");
        MineGeneralizeQrcodeActivity activity = Robolectric.buildActivity(MineGeneralizeQrcodeActivity.class,
                new Intent().putExtra("wannooData", 1).putExtra("share", share)).setup().get();
        assertEquals("办卡二维码", Ui.text(activity, com.velnemex.base.R.id.wannoo_title_text));
        BackendRule.await("the poster", () -> activity.findViewById(R.id.wannoo_mine_generalize_qrcode_code) != null);
        MineTests.assertRequested(backend, "type=2");
        ImageView code = activity.findViewById(R.id.wannoo_mine_generalize_qrcode_code);
        assertNotNull(code.getDrawable());
        PercentFrameLayout.LayoutParams params = (PercentFrameLayout.LayoutParams) code.getLayoutParams();
        assertEquals(0.4f, params.getPercentLayoutInfo().widthPercent, 0.001f);
        assertEquals(0.6f, params.getPercentLayoutInfo().topMarginPercent, 0.001f);

        // The share menu: the page as given, then a picture of the poster.
        menu(activity, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WannooShareActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://s.example/card", ((WannooShareExtra) page.getParcelableExtra("wannooData")).getShareUrl());
        menu(activity, 1);
        WannooShareExtra picture = shadowOf(activity).getNextStartedActivity().getParcelableExtra("wannooData");
        assertTrue(picture.isShareImage());
        assertTrue(new File(picture.getShareImagePath()).isFile());

        // Saving asks for storage first and saves once it is allowed.
        menu(activity, 2);
        assertEquals("保存图片，需要授权应用使用设备的存储空间，请点击允许", MineTests.toast());
        activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(MineTests.toast().startsWith("图片已保存到"));
    }

    /** Opens the title's share menu and taps its item at the position. */
    private static void menu(MineGeneralizeQrcodeActivity activity, int position) {
        activity.findViewById(com.velnemex.base.R.id.wannoo_title_right_image).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
