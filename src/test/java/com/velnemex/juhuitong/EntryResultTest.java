/*
 * Checks the WeChat and Alipay entry activities: for each CODES row a response with that errCode
 * is handed to a fresh entry, which must finish and send one result broadcast. The share entries'
 * broadcast is read from the application's sent broadcasts. The pay entries' broadcast is caught
 * by a LocalBroadcastManager receiver, and all four flavours' pay entries are checked against the
 * same table. A last test checks that a WeChat refresh broadcast makes the app send its register
 * broadcast with its app id.
 */
package com.velnemex.juhuitong;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velnemex.base.user.pay.WannooPayResult;
import com.velnemex.base.user.share.WannooShareResult;
import com.velnemex.juhuitong.apshare.ShareEntryActivity;
import com.velnemex.juhuitong.wxapi.WXEntryActivity;
import com.velnemex.juhuitong.wxapi.WXPayEntryActivity;
import com.velnemex.test.WeChatApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The flavour's entry screens turn the other app's answer code into the app's own result, sent
 * as one broadcast inside the app, and close.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryResultTest {

    /** errCode, result ordinal, share message, pay message. */
    private static final Object[][] CODES = {
            {0, WannooShareResult.OK, WannooPayResult.OK, "分享成功！", "支付成功！"},
            {-1, WannooShareResult.ERROR, WannooPayResult.ERROR, "分享的参数有点问题。", "支付的参数有点问题。"},
            {-2, WannooShareResult.CANCEL, WannooPayResult.CANCEL, "分享已取消！", "支付已取消！"},
            {-3, WannooShareResult.FAILED, WannooPayResult.FAILED, "分享失败！", "支付失败！"},
            {-4, WannooShareResult.AUTH_DENIED, WannooPayResult.AUTH_DENIED, "应用配置有点问题。", "应用配置有点问题。"},
            {-5, WannooShareResult.FAILED, WannooPayResult.FAILED, "分享失败！", "支付失败！"},
    };

    /**
     * The most recent broadcast sent through the application; an empty list fails with an index
     * error.
     */
    private static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(action, last.getAction());
        return last;
    }

    /**
     * The package must be the app's own, so the broadcast is limited to the app; -1 is never an
     * ordinal, so a missing "resultCode" fails the check.
     */
    private static void assertBroadcast(String action, int ordinal, String message) {
        Intent sent = lastBroadcast(action);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.getPackage());
        assertEquals(message, ordinal, sent.getIntExtra("resultCode", -1));
        assertEquals(message, sent.getStringExtra("resultMessage"));
    }

    @Test
    public void wechatShareAnswers() {
        for (Object[] c : CODES) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = (Integer) c[0];
            // A new answer intent and a new entry for each code, so no earlier entry's state is
            // carried over.
            Intent answer = WeChatApp.answer(RuntimeEnvironment.getApplication(), WXEntryActivity.class, resp);
            Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
            assertTrue(entry.isFinishing());
            // Column 1 is the share result, column 3 its message; -5 falls to FAILED like -3.
            assertBroadcast("shareAction", ((WannooShareResult) c[1]).ordinal(), (String) c[3]);
        }
    }

    @Test
    public void wechatPayAnswers() {
        // The pay result goes out inside the app only (LocalBroadcastManager).
        final List<Intent> local = new java.util.ArrayList<>();
        android.support.v4.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(
                new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(android.content.Context context, Intent intent) {
                        local.add(intent);
                    }
                }, new android.content.IntentFilter("payAction"));
        // The other flavours' pay entries answer the same way.
        for (Class<? extends Activity> entryClass : java.util.Arrays.asList(WXPayEntryActivity.class,
                com.velnemex.tibei.wxapi.WXPayEntryActivity.class, com.velnemex.hctx.wxapi.WXPayEntryActivity.class,
                com.velnemex.miaotong.wxapi.WXPayEntryActivity.class)) {
            for (Object[] c : CODES) {
                PayResp resp = new PayResp();
                resp.errCode = (Integer) c[0];
                Intent answer = WeChatApp.answer(RuntimeEnvironment.getApplication(), entryClass, resp);
                Activity entry = Robolectric.buildActivity(entryClass, answer).setup().get();
                assertTrue(entry.isFinishing());
                // LocalBroadcastManager delivers through a main-thread handler, so the looper must
                // run before the receiver has the intent.
                ShadowLooper.idleMainLooper();
                // Each answer adds one local intent; removing the last pairs it with the current
                // code.
                Intent sent = local.remove(local.size() - 1);
                assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.getPackage());
                // Column 2 is the pay result, column 4 its message.
                assertEquals((String) c[4], ((WannooPayResult) c[2]).ordinal(), sent.getIntExtra("resultCode", -1));
                assertEquals(c[4], sent.getStringExtra("resultMessage"));
            }
        }
    }

    @Test
    public void alipayShareAnswers() {
        for (Object[] c : CODES) {
            // Built without an answer intent; the response is passed to onResp directly.
            ShareEntryActivity entry = Robolectric.buildActivity(ShareEntryActivity.class).setup().get();
            com.alipay.share.sdk.openapi.BaseResp resp = new com.alipay.share.sdk.openapi.BaseResp() {
            };
            resp.errCode = (Integer) c[0];
            // The Alipay app, absent here, would hand its answer to the entry like this.
            entry.onResp(resp);
            assertTrue(entry.isFinishing());
            assertBroadcast("shareAction", ((WannooShareResult) c[1]).ordinal(), (String) c[3]);
        }
    }

    @Test
    public void wechatRefreshRegistersTheAppWithWechat() throws Exception {
        // The app is installed before the refresh broadcast, which the app answers with a register
        // broadcast carrying its appid in "_mmessage_content".
        WeChatApp.install();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        ShadowLooper.idleMainLooper();
        Intent register = lastBroadcast("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER");
        assertEquals("weixin://registerapp?appid=wxjuhuitong", register.getStringExtra("_mmessage_content"));
    }
}
