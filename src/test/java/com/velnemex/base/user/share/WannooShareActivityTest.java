/*
 * Robolectric tests of the share sheet. Each test opens the sheet through WannooShareHelper from a
 * bare host activity. It then lays out the channel list, clicks rows, and checks the WeChat
 * request, the toasts and whether the sheet finishes. The WeChat tests first install WeChatApp, so
 * the sent request can be read back with lastRequest and replies fed in through WXEntryActivity.
 * The middle test leaves WeChat absent to see each missing-app message. Every test shares the page
 * built by page(), so the URL, title and description asserted are the ones set there.
 */
package com.velnemex.base.user.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.velnemex.base.R;
import com.velnemex.juhuitong.wxapi.WXEntryActivity;
import com.velnemex.test.WeChatApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WannooShareActivityTest {

    /** Opens the share sheet the way the app's screens do, from a screen of the app. */
    private static WannooShareActivity open(WannooShareExtra extra) {
        // A plain host gives the helper a real Activity to start from, and the sheet's intent is
        // then taken from the host's shadow instead of being launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WannooShareHelper.toShare(host, extra);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Building with that intent hands the sheet the extras the helper packed, as a real launch
        // would.
        return Robolectric.buildActivity(WannooShareActivity.class, intent).setup().get();
    }

    private static List<View> channels(WannooShareActivity panel) {
        RecyclerView recycler = panel.findViewById(R.id.wannoo_share_recycler);
        // A RecyclerView has no child rows until it is measured and laid out. The 1000 by 1000 box
        // lets all seven channels get views, so index i in the returned list follows the channel
        // order.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 1000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) rows.add(recycler.getChildAt(i));
        return rows;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.wannoo_list_share_name)).getText().toString();
    }

    /**
     * Builds a WeChat reply with the given error code and delivers it by starting WXEntryActivity
     * with the intent WeChatApp.answer builds. Idling the main looper then lets the sheet's toast
     * and finish run before the caller asserts.
     */
    private static void wechatAnswers(Context context, int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Robolectric.buildActivity(WXEntryActivity.class, WeChatApp.answer(context, WXEntryActivity.class, resp)).setup();
        ShadowLooper.idleMainLooper();
    }

    private static String toast() {
        // Toasts are posted to the main looper, so it is drained before the latest toast is read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private static WannooShareExtra page() {
        WannooShareExtra extra = new WannooShareExtra();
        extra.setShareUrl("http://wap.shop.example/goods/7");
        extra.setShareTitle("Goods 7");
        extra.setShareDesc("A fine thing");
        return extra;
    }

    @Test
    public void panelSharesAPageToWechatAndShowsWhatWechatAnswers() throws Exception {
        WeChatApp.install();
        WannooShareActivity panel = open(page());
        List<View> rows = channels(panel);
        List<String> names = new ArrayList<>();
        for (View row : rows) names.add(name(row));
        // Display order fixes the indexes the second test clicks: 0 is WeChat friends, 2 Alipay, 4
        // QQ and 6 copy link.
        assertEquals(Arrays.asList("微信", "朋友圈", "支付宝", "生活圈", "腾讯QQ", "QQ空间", "复制链接"), names);

        rows.get(0).performClick();
        // The request WeChat received is rebuilt from the bundle WeChatApp captured, so its fields
        // can be compared with the page's.
        SendMessageToWX.Req req = new SendMessageToWX.Req(WeChatApp.lastRequest());
        // Row 0 sends to a chat session, not to the Moments timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("Goods 7", req.message.title);
        assertEquals("A fine thing", req.message.description);
        assertEquals("http://wap.shop.example/goods/7", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        // A cancel leaves the menu open for another channel; success closes it.
        wechatAnswers(panel, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("分享已取消！", toast());
        assertFalse(panel.isFinishing());
        wechatAnswers(panel, BaseResp.ErrCode.ERR_OK);
        assertEquals("分享成功！", toast());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void absentAppsShowTheirMessagesAndTheLinkIsCopied() {
        // WeChatApp is not installed here, so WeChat is absent and the click ends in a failure
        // toast instead of a request.
        WannooShareActivity panel = open(page());
        List<View> rows = channels(panel);
        rows.get(0).performClick();
        assertEquals("微信分享调用失败", toast());
        rows.get(2).performClick();
        assertEquals("您的设备上未找到支付宝", toast());
        rows.get(4).performClick();
        // The QQ message is a fixed first line followed by the underlying error text on a second
        // line.
        assertEquals("QQ分享异常\nQQ is not installed on this host", toast());
        rows.get(6).performClick();
        ClipboardManager clipboard = (ClipboardManager) panel.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the page URL as the first item of the clipboard's primary clip.
        assertEquals("http://wap.shop.example/goods/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // None of these four channels closes the sheet, whether it failed or copied.
        assertFalse(panel.isFinishing());
    }

    @Test
    public void directMomentsShareTitlesThePageWithItsDescriptionAndClosesOnAnyAnswer() throws Exception {
        WeChatApp.install();
        WannooShareExtra extra = page();
        // With a mode set, the sheet shares straight to Moments without offering its channel list.
        extra.setShareMode(WannooShareMode.WECHAT_MOMENTS);
        WannooShareActivity sheet = open(extra);

        // The channel list stays hidden and only the loading view shows while the share is out.
        assertEquals(View.GONE, sheet.findViewById(R.id.wannoo_share_layout).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.wannoo_share_layout_loading).getVisibility());
        SendMessageToWX.Req req = new SendMessageToWX.Req(WeChatApp.lastRequest());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // Moments uses the page description as the message title, not the page title.
        assertEquals("A fine thing", req.message.title);

        wechatAnswers(sheet, BaseResp.ErrCode.ERR_USER_CANCEL);
        // Unlike the panel, a direct share closes even on a cancel.
        assertTrue(sheet.isFinishing());
    }
}
