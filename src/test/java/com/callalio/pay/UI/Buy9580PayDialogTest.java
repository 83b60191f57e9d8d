/*
 * Tests the payment dialog for order S1 at 39.80. open registers a getpayway reply with ids 1, 2
 * and 4 and an order/pay reply carrying a page link and WeChat fields. It then starts the dialog
 * and waits until the third way is listed. choose taps a way, and shownResult waits for a result
 * dialog, dismisses it and returns its message. The tests cover Alipay ending in failure, WeChat
 * sending a PayReq through the SDK and reporting a cancel, and the card way, which asks for a card
 * for a result, posts its id and opens a web page.
 */
package com.callalio.pay.UI;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.callalio.pay.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.user.web.WebActivity;
import com.velnemex.juhuitong.wxapi.WXPayEntryActivity;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;
import com.velnemex.test.WeChatApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Buy9580PayDialogTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private Buy9580PayDialog dialog;
    private RecyclerView list;

    /** The dialog as the order screens start it, offering WeChat, Alipay and the card way. */
    private void open() {
        // Ids 1, 2 and 4 are listed as 微信, 支付宝 and 跨境通道, in that order.
        backend.reply("order/getpayway", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"payway\":[{\"id\":1},{\"id\":2},{\"id\":4}]}}");
        backend.reply("order/pay", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"pay_url\":\"http://pay.example/p/S1\","
                + "\"timestamp\":\"1700000000\",\"noncestr\":\"n1\",\"prepayid\":\"wx201\",\"paysign\":\"SIGN1\"}}");
        Intent intent = new Intent().setClassName(Tools.getApplicationId(), "com.callalio.pay.UI.Buy9580PayDialog")
                .putExtra("order_sn", "S1").putExtra("order_name", "Green Tea").putExtra("pay_amount", "39.80");
        dialog = Robolectric.buildActivity(Buy9580PayDialog.class, intent).setup().get();
        list = dialog.findViewById(R.id.buy9580_pay_list);
        Ui.awaitRows(list, "跨境通道|", R.id.buy9580_pay_title);
    }

    private void choose(int position) {
        // getChildAt counts views on screen, so it matches the position only while the whole list
        // is laid out from the top.
        list.getChildAt(position).performClick();
    }

    private static String shownResult() {
        // Dismissing the dialog after reading it means the next call waits for a new dialog rather
        // than returning this one again.
        BackendRule.await("the pay result", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.dismiss();
        return ((TextView) shown.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void alipayAnswersUnpaidAndWechatPaysThroughTheSdk() throws Exception {
        WeChatApp.install();
        open();
        assertEquals("微信|\n支付宝|\n跨境通道|\n", Ui.rows(list, R.id.buy9580_pay_title));

        choose(1);
        Ui.awaitLog(backend, "order_sn=S1,pay_way=2");
        assertEquals("支付失败！", shownResult());

        choose(0);
        Ui.awaitLog(backend, "order_sn=S1,pay_way=1");
        BackendRule.await("the WeChat request", () -> {
            Bundle request = WeChatApp.lastRequest();
            if (request == null) return false;
            PayReq req = new PayReq();
            req.fromBundle(request);
            // The SDK request bundle is decoded back into a PayReq, and its prepayId, sign and
            // nonceStr must equal prepayid, paysign and noncestr from the order/pay reply.
            return "wx201".equals(req.prepayId) && "SIGN1".equals(req.sign) && "n1".equals(req.nonceStr);
        });
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The cancel code reaches the dialog through WXPayEntryActivity, built from the intent
        // that WeChatApp.answer returns.
        Robolectric.buildActivity(WXPayEntryActivity.class, WeChatApp.answer(dialog, WXPayEntryActivity.class, resp)).setup();
        assertEquals("支付已取消！", shownResult());
    }

    @Test
    public void theCardWayPaysWithTheChosenCardOnAPage() {
        InfoUserAuth auth = new InfoUserAuth();
        // The authenticated state is saved before the dialog opens, so the card way finds it.
        auth.setAuthStatus(true);
        ToolsUser.saveUserAuth(auth);
        open();

        choose(2);
        ShadowActivity.IntentForResult choice = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals("com.velnemex.mine.activity.credit.MineCreditChoiceActivity", choice.intent.getComponent().getClassName());
        assertEquals(1990, choice.requestCode);
        // The card id c9, returned in the wannooData extra, is what the pay request then posts as
        // cb_id.
        shadowOf(dialog).receiveResult(choice.intent, 523, new Intent().putExtra("wannooData", "c9"));

        Ui.awaitLog(backend, "order_sn=S1,pay_way=4,cb_id=c9");
        BackendRule.await("the pay page", () -> {
            Intent page = shadowOf(dialog).peekNextStartedActivity();
            return page != null && WebActivity.class.getName().equals(page.getComponent().getClassName());
        });
    }
}
