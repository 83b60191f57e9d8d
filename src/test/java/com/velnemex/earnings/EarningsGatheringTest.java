/*
 * Robolectric tests of the quick collection flow against BackendRule's server. The gathering
 * screen loads pay types from channel/pay_type and builds an amount from its own keypad. Its sure
 * button is enabled only for a non-zero amount, and once channelpay/check_money passes it opens
 * the choice screen with an ExtraGathering. The choice screen lists the channels for that pay
 * type, orders through channelpay/order, and then opens the QR code screen or an HTML page. Other
 * tests cover the bound-account screen and rebinding, and the QR code screen's long-press menu,
 * drawn code and permission-gated save. Where a test starts mid-flow, it builds that screen
 * directly with a wannooData extra.
 */
package com.velnemex.earnings;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.velnemex.base.extra.ExtraWeb;
import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.user.web.WebActivity;
import com.velnemex.earnings.activity.gathering.EarningsGatheringAccountActivity;
import com.velnemex.earnings.activity.gathering.EarningsGatheringActivity;
import com.velnemex.earnings.activity.gathering.EarningsGatheringChoiceActivity;
import com.velnemex.earnings.activity.gathering.EarningsGatheringQrcodeActivity;
import com.velnemex.earnings.extra.ExtraGathering;
import com.velnemex.earnings.extra.ExtraGatheringQrcode;
import com.velnemex.test.BackendRule;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.velnemex.earnings.Ui.click;
import static com.velnemex.earnings.Ui.nextStarted;
import static com.velnemex.earnings.Ui.row;
import static com.velnemex.earnings.Ui.sent;
import static com.velnemex.earnings.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quick collection: the pay type and amount, the fee check, then the channel and its order.
 */
@RunWith(RobolectricTestRunner.class)
public class EarningsGatheringTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Two usable types with only WeChat (pay type 2) recommended. Pay type 3, Alipay, is the one
     * the first test selects and then expects in the extra.
     */
    private static final String PAY_TYPES = "{\"code\":0,\"msg\":\"ok\",\"data\":["
            + "{\"pay_type\":2,\"word\":\"WeChat\",\"recom\":true,\"usable\":true},"
            + "{\"pay_type\":3,\"word\":\"Alipay\",\"recom\":false,\"usable\":true}]}";

    /**
     * Set by openGathering; type() and sure() act on this screen.
     */
    private EarningsGatheringActivity gathering;

    /** The saved approval outlives the test (ToolsUser keeps its preferences in a static field). */
    @After
    public void forgetApproval() {
        // A fresh InfoUserAuth replaces the approval the account test saves.
        ToolsUser.saveUserAuth(new InfoUserAuth());
    }

    private EarningsGatheringActivity openGathering(String payTypes) {
        // The reply is set before the screen is built, because the screen asks for pay types while
        // it sets up.
        backend.reply("channel/pay_type", payTypes);
        gathering = Robolectric.buildActivity(EarningsGatheringActivity.class).setup().get();
        final RecyclerView recycler = (RecyclerView) gathering.findViewById(R.id.wannoo_earnings_gathering_recycler);
        // Each pay type in the reply becomes a row, so a count of two shows the reply has been
        // applied.
        BackendRule.await("the pay types", () -> recycler.getAdapter().getItemCount() == 2);
        return gathering;
    }

    private void type(int... keys) {
        // Each key is a click on the screen's keypad, and the amount builds up in click order.
        for (int key : keys) click(gathering, key);
    }

    private boolean sure() {
        return gathering.findViewById(R.id.wannoo_earnings_gathering_btn).isEnabled();
    }

    @Test
    public void amountIsCheckedThenTheChannelsOpen() {
        openGathering(PAY_TYPES);
        RecyclerView recycler = (RecyclerView) gathering.findViewById(R.id.wannoo_earnings_gathering_recycler);
        // The recommended type's row shows its recommend mark.
        assertEquals(View.VISIBLE, row(recycler, 0).findViewById(R.id.wannoo_list_earnings_gathering_recommend).getVisibility());
        click(row(recycler, 1));// another pay type
        // Selection is single: choosing row 1 clears the default selection on row 0.
        assertTrue(row(recycler, 1).findViewById(R.id.wannoo_list_earnings_gathering_image).isSelected());
        assertFalse(row(recycler, 0).findViewById(R.id.wannoo_list_earnings_gathering_image).isSelected());

        // The keys 1, 2, point and 5 give 12.5.
        type(R.id.wannoo_view_gathering_input1, R.id.wannoo_view_gathering_input2,
                R.id.wannoo_view_gathering_input_point, R.id.wannoo_view_gathering_input5);
        assertEquals("12.5", text(gathering, R.id.wannoo_earnings_gathering_pay_money));
        backend.reply("channelpay/check_money", "{\"code\":0,\"msg\":\"ok\"}");
        click(gathering, R.id.wannoo_earnings_gathering_btn);
        // The choice screen starts only after the fee check passes, so the test waits for a
        // started activity.
        BackendRule.await("the fee check", () -> shadowOf(gathering).peekNextStartedActivity() != null);

        // The fee check is asked for the amount as shown on screen, 12.5.
        assertTrue(sent(backend, "channelpay/check_money").contains("amount=12.5"));
        Intent intent = nextStarted(gathering);
        assertEquals(EarningsGatheringChoiceActivity.class.getName(), intent.getComponent().getClassName());
        ExtraGathering extra = intent.getParcelableExtra("wannooData");
        // The extra carries the selected type's number and word, and the typed amount as a string.
        assertEquals(3, extra.getPayType());
        assertEquals("Alipay", extra.getPayName());
        assertEquals("12.5", extra.getPayMoney());
    }

    @Test
    public void withNoRecommendedPayTypeTheFirstRowCanBeChosen() {
        // With no type recommended, tapping row 0 selects it, and tapping row 1 then moves the
        // selection away from it.
        openGathering(PAY_TYPES.replace("\"recom\":true", "\"recom\":false"));
        RecyclerView recycler = (RecyclerView) gathering.findViewById(R.id.wannoo_earnings_gathering_recycler);
        click(row(recycler, 0));
        assertTrue(row(recycler, 0).findViewById(R.id.wannoo_list_earnings_gathering_image).isSelected());
        click(row(recycler, 1));
        assertFalse(row(recycler, 0).findViewById(R.id.wannoo_list_earnings_gathering_image).isSelected());
    }

    @Test
    public void zeroAmountKeepsSureOffAndARefusedFeeCheckStays() {
        openGathering(PAY_TYPES);
        // Sure starts disabled while no amount has been typed.
        assertFalse(sure());
        type(R.id.wannoo_view_gathering_input0);
        assertFalse(sure());
        // The keys 0, point and 0 show 0.0, which still counts as zero.
        type(R.id.wannoo_view_gathering_input_point, R.id.wannoo_view_gathering_input0);
        assertEquals("0.0", text(gathering, R.id.wannoo_earnings_gathering_pay_money));
        assertFalse(sure());
        type(R.id.wannoo_view_gathering_input5);
        // The added 5 makes the first non-zero amount, which enables sure.
        assertTrue(sure());
        type(R.id.wannoo_view_gathering_input_del, R.id.wannoo_view_gathering_input_del,
                R.id.wannoo_view_gathering_input_del, R.id.wannoo_view_gathering_input_del);
        // Four deletes remove all four characters, and the display falls back to 0 instead of
        // going empty.
        assertEquals("0", text(gathering, R.id.wannoo_earnings_gathering_pay_money));
        assertFalse(sure());

        type(R.id.wannoo_view_gathering_input8);
        // A non-zero code refuses the amount, and its msg is shown as a toast.
        backend.reply("channelpay/check_money", "{\"code\":1,\"msg\":\"not below 10\"}");
        click(gathering, R.id.wannoo_earnings_gathering_btn);
        BackendRule.await("the refusal", () -> "not below 10".equals(ShadowToast.getTextOfLatestToast()));
        // No screen is started after a refusal.
        assertNull(nextStarted(gathering));
    }

    private EarningsGatheringChoiceActivity openChoice() {
        ExtraGathering extra = new ExtraGathering();
        extra.setPayType(2);
        extra.setPayName("WeChat");
        extra.setPayMoney("12.5");
        // Two channels: id 7 with trade_type 1 and a fee hint, and id 8 with trade_type 4 and no
        // hint. The first ends at the QR code screen and the second at a web page.
        backend.reply("channel/channel_list", "{\"code\":0,\"msg\":\"ok\",\"data\":["
                + "{\"id\":\"7\",\"name\":\"Code pay\",\"trade_type\":1,\"desc1\":\"fee 0.38%\"},"
                + "{\"id\":\"8\",\"name\":\"Page pay\",\"trade_type\":4}]}");
        // Built directly with the extra the gathering screen passes, so the choice screen is
        // tested on its own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EarningsGatheringChoiceActivity.class)
                .putExtra("wannooData", extra);
        EarningsGatheringChoiceActivity choice = Robolectric.buildActivity(EarningsGatheringChoiceActivity.class, intent).setup().get();
        final RecyclerView recycler = (RecyclerView) choice.findViewById(R.id.wannoo_earnings_gathering_choice_recycler);
        BackendRule.await("the channels", () -> recycler.getAdapter().getItemCount() == 2);
        return choice;
    }

    @Test
    public void aChannelOrdersAndOpensTheQrCodeOrThePage() {
        final EarningsGatheringChoiceActivity choice = openChoice();
        // The amount is shown with a yuan sign in front, next to the pay name from the extra.
        assertEquals("￥12.5", text(choice, R.id.wannoo_earnings_gathering_choice_money));
        assertEquals("WeChat", text(choice, R.id.wannoo_earnings_gathering_choice_name));
        // The channels are requested for the pay type taken from the extra.
        assertTrue(sent(backend, "channel/channel_list").contains("pay_type=2"));
        RecyclerView recycler = (RecyclerView) choice.findViewById(R.id.wannoo_earnings_gathering_choice_recycler);
        assertEquals("fee 0.38%", Ui.rowText(recycler, 0, R.id.wannoo_list_earnings_gathering_channel_hint0));

        backend.reply("channelpay/order", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"amount\":\"12.50\","
                + "\"url\":\"http://pay.example/o/1\",\"share_title\":\"Pay me\"}}");
        click(row(recycler, 0));
        BackendRule.await("the order", () -> shadowOf(choice).peekNextStartedActivity() != null);
        // The order names the tapped row's channel id and the amount from the extra.
        assertTrue(sent(backend, "channelpay/order").containsAll(Arrays.asList("channel_id=7", "amount=12.5")));
        Intent intent = nextStarted(choice);
        assertEquals(EarningsGatheringQrcodeActivity.class.getName(), intent.getComponent().getClassName());
        ExtraGatheringQrcode qrcode = intent.getParcelableExtra("wannooData");
        assertEquals("http://pay.example/o/1", qrcode.getUrl());
        // The price is the order reply's amount, 12.50, not the typed 12.5. The pay name comes
        // from the extra and the share title from the reply.
        assertEquals("12.50", qrcode.getPrice());
        assertEquals("WeChat", qrcode.getPayTypeName());
        assertEquals("Pay me", qrcode.getShareTitle());

        // <p>pay</p> in Base64
        backend.reply("channelpay/order", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"html\":\"PHA+cGF5PC9wPg==\"}}");
        // This channel's reply holds html in Base64 instead of a URL. It is decoded and opened in
        // WebActivity as HTML content.
        click(row(recycler, 1));
        BackendRule.await("the page", () -> shadowOf(choice).peekNextStartedActivity() != null);
        intent = nextStarted(choice);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("<p>pay</p>", ((ExtraWeb) intent.getParcelableExtra("wannooData")).getXml());
    }
    @Test
    public void accountListsTheBindingsAndRebinds() {
        InfoUserAuth auth = new InfoUserAuth();
        // An approved account is saved before the gathering screen opens; the title bar's right
        // image then opens the account screen.
        auth.setAuthStatus(true);
        ToolsUser.saveUserAuth(auth);
        openGathering(PAY_TYPES);
        click(gathering, R.id.wannoo_title_right_image);
        Intent intent = nextStarted(gathering);
        assertEquals(EarningsGatheringAccountActivity.class.getName(), intent.getComponent().getClassName());

        // The reply gives the current settlement card under bank, and one channel binding whose
        // rebind_type is true.
        backend.reply("channel/bind_channel_list", "{\"code\":0,\"msg\":\"ok\",\"data\":{"
                + "\"bank\":{\"bank_name\":\"First Bank\",\"acc_no\":\"6222 0001\"},"
                + "\"list\":[{\"id\":\"7\",\"name\":\"Code pay\",\"rebind_type\":true,\"audit_msg\":\"passed\","
                + "\"audit_status\":2,\"bank_name\":\"Old Bank\",\"acc_no\":\"0009\"}]}}");
        final EarningsGatheringAccountActivity account =
                Robolectric.buildActivity(EarningsGatheringAccountActivity.class, intent).setup().get();
        final RecyclerView recycler = (RecyclerView) account.findViewById(R.id.wannoo_earnings_gathering_account_recycler);
        BackendRule.await("the bindings", () -> recycler.getAdapter().getItemCount() == 1);
        assertEquals("First Bank", text(account, R.id.wannoo_earnings_gathering_account_bank_name));
        assertEquals("6222 0001", text(account, R.id.wannoo_earnings_gathering_account_bank_number));
        // Each binding row shows its bank name followed by the account number in parentheses.
        assertEquals("Old Bank(0009)", Ui.rowText(recycler, 0, R.id.wannoo_list_earnings_gathering_account_bank));
        // With rebind_type true, the row is labelled as changeable.
        assertEquals("支持变更", Ui.rowText(recycler, 0, R.id.wannoo_list_earnings_gathering_account_type));

        backend.reply("channelpay/rebind", "{\"code\":0,\"msg\":\"ok\"}");
        click(row(recycler, 0));
        // Tapping the row opens an item list, and item 0 leads to a confirmation dialog before
        // anything is sent.
        Ui.dialogItem(0);// change the card of this channel
        assertEquals("是否变更当前渠道结算卡？", Ui.dialogMessage());
        Ui.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Only the positive button sends the rebind, here for the row's channel id 7.
        BackendRule.await("the rebind", () -> sent(backend, "channelpay/rebind") != null);
        assertTrue(sent(backend, "channelpay/rebind").contains("channel_id=7"));
        // Success is reported in a dialog, not in a toast.
        BackendRule.await("the hint", () -> "变更操作成功".equals(Ui.dialogMessage()));

        // The bottom button rebinds every channel at once, sent as channel_id=all after the
        // confirmation.
        click(account, R.id.wannoo_earnings_gathering_account_btn);
        Ui.dialogButton(DialogInterface.BUTTON_POSITIVE);
        BackendRule.await("the rebind of all", () -> sent(backend, "channelpay/rebind").contains("channel_id=all"));

        click(account, R.id.wannoo_earnings_gathering_account_bank);
        // Tapping the bank block opens the deposit screen.
        assertEquals("com.velnemex.mine.activity.MineDepositActivity", nextStarted(account).getComponent().getClassName());
    }

    /** The code screen for a credit-card (UnionPay, pay type 1) order. */
    private EarningsGatheringQrcodeActivity openCreditCardCode() {
        ExtraGatheringQrcode extra = new ExtraGatheringQrcode();
        extra.setPayType(1);
        extra.setPayTypeName("Pay code");
        extra.setPrice("12.50");
        extra.setUrl("http://pay.example/o/1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EarningsGatheringQrcodeActivity.class)
                .putExtra("wannooData", extra);
        // Built straight from an ExtraGatheringQrcode, as the choice screen would start it.
        return Robolectric.buildActivity(EarningsGatheringQrcodeActivity.class, intent).setup().get();
    }

    @Test
    public void aLongPressOnACreditCardCodeOffersThePreviewAndTheWeChatShares() {
        openCreditCardCode().findViewById(R.id.wannoo_earnings_gathering_qrcode_code).performLongClick();
        ListAdapter menu = Ui.dialog().getListView().getAdapter();
        // The long-press menu has three items; items 1 and 2 are the shares to a WeChat friend and
        // to Moments.
        assertEquals(3, menu.getCount());
        assertEquals("分享给微信好友", menu.getItem(1));
        assertEquals("分享到朋友圈", menu.getItem(2));
    }

    @Test
    public void qrCodeShowsTheOrderAndIsSavedOnlyWithPermission() throws Exception {
        EarningsGatheringQrcodeActivity qrcode = openCreditCardCode();

        assertEquals("Pay code", text(qrcode, com.velnemex.base.R.id.wannoo_title_text));
        assertEquals("12.50", text(qrcode, R.id.wannoo_earnings_gathering_qrcode_code_money));
        // Pay type 1 names UnionPay in the scan hint.
        assertEquals("请使用 银联 扫一扫付款", text(qrcode, R.id.wannoo_earnings_gathering_qrcode_code_hint));
        // The QR image is read back from the ImageView's bitmap and decoded with ZXing, to check
        // that it encodes the order URL.
        Bitmap code = ((BitmapDrawable) ((ImageView) qrcode.findViewById(R.id.wannoo_earnings_gathering_qrcode_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        Map<DecodeHintType, Object> hints = new HashMap<>();
        // PURE_BARCODE tells the reader the image holds only the code, so it does not search for
        // it.
        hints.put(DecodeHintType.PURE_BARCODE, true);
        assertEquals("http://pay.example/o/1", new QRCodeReader().decode(binary, hints).getText());

        click(qrcode, R.id.wannoo_earnings_gathering_qrcode_share0);
        // Without the storage grant, the first share button asks for it with request code 123 and
        // explains why in a toast.
        assertEquals(123, shadowOf(qrcode).getLastRequestedPermission().requestCode);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存图片，需要授权"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant result is delivered by hand after granting, since the test calls the
        // activity's callback itself.
        qrcode.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The save and its toast run on the main looper, so it is drained before the toast is
        // read.
        ShadowLooper.idleMainLooper();
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("图片已保存到"));
        // The toast's first six characters are its prefix, and the rest is the saved path, whose
        // file must be non-empty.
        assertTrue(new File(saved.substring(6)).length() > 0);
    }
}
