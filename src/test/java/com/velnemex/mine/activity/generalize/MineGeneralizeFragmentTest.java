package com.velnemex.mine.activity.generalize;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.base.extra.ExtraWeb;
import com.velnemex.base.user.MainActivity;
import com.velnemex.base.user.login.WannooLoginActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static com.velnemex.mine.MineTests.awaitText;
import static com.velnemex.mine.MineTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineGeneralizeFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    static final String SHARE = "{\"url\":\"https://s.example/a1\",\"title\":\"来赚钱\",\"desc\":\"一起\",\"logo\":\"\"}";

    /** The earn page's reply: a banner, the entries given and two articles (the first shareable). */
    static String promotion(String entries) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"title\":\"热门文章\","
                + "\"banner\":[{\"img\":\"\",\"url\":\"https://web.example/b1\"}]," + entries
                + "\"list\":[{\"title\":\"文章一\",\"desc\":\"简介一\",\"create_time\":\"2024-01-02\",\"view\":\"12\","
                + "\"url\":\"https://web.example/a1\",\"share\":" + SHARE + "},"
                + "{\"title\":\"文章二\",\"view\":\"3\",\"url\":\"https://web.example/a2\"}]}}";
    }

    static final String ENTRIES = "\"qrcode\":{\"title\":\"个人二维码\",\"desc\":\"扫码注册\",\"share\":" + SHARE + "},"
            + "\"repository\":{\"title\":\"图文资料库\",\"desc\":\"素材\"},";

    /** Starts the app and switches to tab 1, the earn page, once it shows its articles. */
    static MainActivity openEarnTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(com.velnemex.base.R.id.wannoo_main_bottom_btn1).performClick();
        ShadowLooper.idleMainLooper();
        awaitText(activity.findViewById(R.id.wannoo_mine_generalize_recycler), "文章一");
        return activity;
    }

    /** The share button on the article row showing this title. */
    private static View share(RecyclerView recycler, String title) {
        return recycler.findContainingItemView(MineTests.withText(recycler, title))
                .findViewById(R.id.wannoo_list_mine_generalize_share);
    }

    @Before
    public void setUp() {
        MineTests.logout();
    }

    @Test
    public void earnTabShowsBannerEntriesAndArticlesAndAsksToLogInToShare() {
        backend.reply("user/promotion", promotion(ENTRIES));
        MainActivity activity = openEarnTab();
        RecyclerView recycler = activity.findViewById(R.id.wannoo_mine_generalize_recycler);
        MineTests.assertRequested(backend, "POST /Api/user/promotion");
        assertTrue(backend.requests().contains("page=1"));
        Ui.rows(recycler);// laid out 480 x 800
        assertEquals("1/1|个人二维码|扫码注册|图文资料库|素材|热门文章|文章一|简介一|2024-01-02|阅读12|文章二|阅读3|",
                MineTests.texts(recycler));
        // Only the first article has a share button.
        assertEquals(View.VISIBLE, share(recycler, "文章一").getVisibility());
        assertEquals(View.GONE, share(recycler, "文章二").getVisibility());

        // An article and the banner open their pages; logged out they carry no share.
        click(recycler, "文章二");
        ExtraWeb web = shadowOf(activity).getNextStartedActivity().getParcelableExtra("wannooData");
        assertEquals("https://web.example/a2", web.getUrl());
        assertEquals("-1", web.getShare().getShareUrl());
        ViewPager banner = (ViewPager) ((ViewGroup) recycler.findViewById(R.id.wannoo_list_mine_generalize_head_banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        web = shadowOf(activity).getNextStartedActivity().getParcelableExtra("wannooData");
        assertEquals("https://web.example/b1", web.getUrl());
        share(recycler, "文章一").performClick();
        assertEquals("该功能需要登录后才能使用！", MineTests.dialogMessage());

        // Logged out, the QR code entry and sharing ask for a login; the material needs none.
        click(recycler, "图文资料库");
        assertEquals(MineGeneralizeDatabaseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(recycler, "个人二维码");
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WannooLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // Logging in there reloads the page, after which the entry opens its QR code and an
        // article shares.
        MineTests.login("{\"token\":\"t1\",\"phone_nickname\":\"小明\"}");
        shadowOf(activity).receiveResult(login.intent, 5231, null);
        MineTests.awaitRequest(backend, "token=t1");
        click(recycler, "个人二维码");
        Intent qrcode = shadowOf(activity).getNextStartedActivity();
        assertEquals(MineGeneralizeQrcodeActivity.class.getName(), qrcode.getComponent().getClassName());
        assertEquals(0, qrcode.getIntExtra("wannooData", -1));
        assertEquals("来赚钱", ((WannooShareExtra) qrcode.getParcelableExtra("share")).getShareTitle());
        share(recycler, "文章一").performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(WannooShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("https://s.example/a1", ((WannooShareExtra) share.getParcelableExtra("wannooData")).getShareUrl());
    }
}
