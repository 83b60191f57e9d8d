/*
 * Robolectric tests of the pay screen, opened through WannooPayHelper for order S100 at 99.00,
 * covering the listed ways to pay, the recharge/pay post, Alipay's answer when it is not
 * installed, the WeChat request and the answers that come back through its entry activity, a
 * result broadcast from another package, a missing WeChat and the mapping of Alipay answer maps.
 * open keeps the for-result request in asked, so the final check can test the result against its
 * request code.
 */
package com.velnemex.base.user.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velnemex.base.R;
import com.velnemex.base.info.InfoPayList;
import com.velnemex.juhuitong.wxapi.WXPayEntryActivity;
import com.velnemex.test.BackendRule;
import com.velnemex.test.WeChatApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WannooPayActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ShadowActivity.IntentForResult asked;

    public static InfoPayList way(String id, String name, String type) {
        InfoPayList way = new InfoPayList(0, null, null);
        way.setId(id);
        way.setName(name);
        way.setType(type);
        return way;
    }

    /** Opens the pay screen the way the app does, for an order with these ways to pay. */
    public WannooPayActivity open(InfoPayList... ways) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WannooPayExtra extra = new WannooPayExtra();
        extra.setOrder_sn("S100");
        extra.setPay_amount("99.00");
        WannooPayHelper.toPayActivity(host, extra, new ArrayList<>(java.util.Arrays.asList(ways)));
        // The request is kept so that the success check can use its request code.
        asked = shadowOf(host).getNextStartedActivityForResult();
        return Robolectric.buildActivity(WannooPayActivity.class, asked.intent).setup().get();
    }

    public static View row(WannooPayActivity pay, int position) {
        RecyclerView recycler = pay.findViewById(R.id.wannoo_pay_recycler);
        // The recycler is measured and laid out by hand so that getChildAt returns rows without
        // waiting for a layout pass.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 1000);
        return recycler.getChildAt(position);
    }

    static String toast() {
        // Toasts are posted to the main looper, so the looper is idled before the latest toast is
        // read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void wechatAnswers(Activity pay, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // WeChatApp.answer builds an intent for the entry activity that carries the response, and
        // setting that activity up hands the answer to the pay screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer(pay, WXPayEntryActivity.class, resp)).setup();
    }

    @Test
    public void alipayAnswersUnpaidAndWechatPaysThroughItsEntry() throws Exception {
        // With WeChat installed, choosing WeChat pay goes on to post; the test further down shows
        // that without it nothing is posted.
        WeChatApp.install();

        WannooPayActivity pay = open(way("1", "wxpay", "native"), way("2", "alipay", "native"));
        // The amount is shown with a "￥" prefix.
        assertEquals("￥99.00", ((TextView) pay.findViewById(R.id.wannoo_pay_money)).getText().toString());
        assertEquals("微信支付", ((TextView) row(pay, 0).findViewById(R.id.wannoo_list_pay_name)).getText().toString());

        // Alipay is chosen at first; its payment answers unpaid and the screen stays.
        backend.reply("recharge/pay", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"pay_url\":\"order=S100\"}}");
        pay.findViewById(R.id.wannoo_pay_btn).performClick();
        BackendRule.await("Alipay's answer", () -> "本机未安装支付宝，未支付".equals(ShadowToast.getTextOfLatestToast()));
        // pay_way is the id of the chosen way, which is "2" for Alipay.
        assertTrue(backend.requests().contains("/Api/recharge/pay form{appid=" + com.velnemex.base.http.ToolsRequest.VALUE.APPID + ",order_sn=S100,pay_way=2}"));
        assertFalse(pay.isFinishing());

        // The reply's timestamp, noncestr, prepayid and paysign reappear in the PayReq fields
        // checked below.
        backend.reply("recharge/pay", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"timestamp\":\"1700000000\","
                + "\"noncestr\":\"n1\",\"prepayid\":\"wx201\",\"paysign\":\"SIGN1\"}}");
        row(pay, 0).performClick();
        pay.findViewById(R.id.wannoo_pay_btn).performClick();
        BackendRule.await("the WeChat request", () -> backend.requests().contains("pay_way=1"));
        PayReq req = new PayReq();
        // The last request WeChat received is read back into a PayReq so that its fields can be
        // compared.
        req.fromBundle(WeChatApp.lastRequest());
        assertEquals("wxjuhuitong", req.appId);
        assertEquals("wx201", req.prepayId);
        assertEquals("n1", req.nonceStr);
        assertEquals("1700000000", req.timeStamp);
        assertEquals("SIGN1", req.sign);

        // Unpaid is never taken for paid: a cancel leaves the screen open without a result.
        wechatAnswers(pay, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付已取消！", toast());
        assertFalse(pay.isFinishing());
        // Only ERR_OK finishes the screen, with a result code that isPaySucess accepts for the
        // original request.
        wechatAnswers(pay, BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功！", toast());
        assertTrue(pay.isFinishing());
        assertTrue(WannooPayHelper.isPaySucess(asked.requestCode, shadowOf(pay).getResultCode()));
    }

    @Test
    public void payResultFromAnotherAppIsNotTaken() throws Exception {
        WannooPayActivity pay = open(way("1", "wxpay", "native"));
        android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
        other.packageName = "com.other.app";
        other.applicationInfo = new android.content.pm.ApplicationInfo();
        other.applicationInfo.packageName = "com.other.app";
        // A second package is installed so that the broadcast can be sent from its context; the
        // pay screen must not finish on a result from that sender.
        shadowOf(pay.getPackageManager()).installPackage(other);
        pay.createPackageContext("com.other.app", 0).sendBroadcast(new Intent(WannooPayHelper.BROADCAST_ACTION)
                .putExtra(WannooPayHelper.BROADCAST_RESULT_CODE, WannooPayResult.OK.ordinal())
                .putExtra(WannooPayHelper.BROADCAST_RESULT_MSG, "支付成功！"));
        // The looper is idled so that any receiver for the broadcast has run before the check.
        ShadowLooper.idleMainLooper();
        assertFalse(pay.isFinishing());
    }

    @Test
    public void wechatPayWithoutWechatSaysSoAndPostsNothing() {
        WannooPayActivity pay = open(way("1", "wxpay", "native"), way("2", "alipay", "native"));
        // WeChat is not installed here, so choosing it stops before any post and shows a toast.
        row(pay, 0).performClick();
        pay.findViewById(R.id.wannoo_pay_btn).performClick();
        assertEquals("未安装微信", toast());
        assertEquals("", backend.requests());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void alipayAnswersMapOntoPayResults() {
        // The columns are resultStatus, memo, the expected result name and the expected message;
        // only the 6002 case takes its message from the memo, and a null status counts as failed.
        String[][] cases = {
                {"9000", null, "OK", "支付成功"},
                {"6001", null, "CANCEL", "用户取消"},
                {"6002", "网络不通", "ERROR", "网络不通"},
                {"4000", null, "FAILED", "支付失败"},
                {null, null, "FAILED", "支付失败"},
        };
        for (String[] c : cases) {
            Map<String, String> answer = new HashMap<>();
            answer.put("resultStatus", c[0]);
            answer.put("memo", c[1]);
            AlipayPayResult result = new AlipayPayResult(answer);
            assertEquals(c[2], result.getPayResult().name());
            assertEquals(c[3], result.getPayResultMessage());
        }
        // A null answer map is also failed, but with its own message.
        AlipayPayResult none = new AlipayPayResult(null);
        assertEquals(WannooPayResult.FAILED, none.getPayResult());
        assertEquals("支付结果获取异常", none.getPayResultMessage());
    }
}
