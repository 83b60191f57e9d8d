/*
 * Drives the withdraw screen under Robolectric with BackendRule as the server: open stubs the
 * balance call and waits until the button is enabled, and apply enters an amount, presses the
 * button and taps six keys of the password dialog. Amount checks happen on the screen before any
 * request, and the server's reply code then decides between a toast, a success dialog that
 * finishes the screen with a result, and a prompt to set a withdraw password.
 */
package com.velnemex.earnings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.earnings.activity.income.EarningsIncomeWithdrawActivity;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.velnemex.earnings.Ui.click;
import static com.velnemex.earnings.Ui.sent;
import static com.velnemex.earnings.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdraw: the balance first, the amount checks, then the withdraw password and the request.
 */
@RunWith(RobolectricTestRunner.class)
public class EarningsWithdrawTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Ids of the seven keypad keys in the shared password dialog, index 0 through 6.
     */
    private static final int[] DIGITS = {
            com.velnemex.base.R.id.wannoo_password_input0, com.velnemex.base.R.id.wannoo_password_input1,
            com.velnemex.base.R.id.wannoo_password_input2, com.velnemex.base.R.id.wannoo_password_input3,
            com.velnemex.base.R.id.wannoo_password_input4, com.velnemex.base.R.id.wannoo_password_input5,
            com.velnemex.base.R.id.wannoo_password_input6};

    /**
     * Both fields are set by open, which every test calls first.
     */
    private EarningsIncomeWithdrawActivity withdraw;
    private EditText edit;

    private void open() {
        // A balance of 100.00 is what the amount checks below are measured against.
        backend.reply("income/withdraw_before", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"amount\":\"100.00\",\"tip\":\"Paid in 2 days\"}}");
        withdraw = Robolectric.buildActivity(EarningsIncomeWithdrawActivity.class).setup().get();
        edit = (EditText) withdraw.findViewById(R.id.wannoo_earnings_income_withdraw_edit);
        // The button is enabled only once the balance has loaded, so this marks the screen as
        // ready.
        BackendRule.await("the balance", () -> withdraw.findViewById(R.id.wannoo_earnings_income_withdraw_btn).isEnabled());
    }

    /** Applies for the amount and types the six digits into the password dialog. */
    private void apply(String amount) {
        edit.setText(amount);
        click(withdraw, R.id.wannoo_earnings_income_withdraw_btn);
        Dialog password = ShadowDialog.getLatestDialog();
        // Taps the keys at indices 1 to 6 of DIGITS, six presses, in the dialog shown last after
        // the button click.
        for (int i = 1; i <= 6; i++) {
            click(password.getWindow().findViewById(DIGITS[i]));
        }
    }

    @Test
    public void withdrawSendsTheAmountWithThePassword() {
        open();
        assertEquals("余额100.00元", text(withdraw, R.id.wannoo_earnings_income_withdraw_hint));
        assertEquals("Paid in 2 days", text(withdraw, R.id.wannoo_earnings_income_withdraw_message));

        backend.reply("income/withdraw", "{\"code\":0,\"msg\":\"ok\"}");
        apply("60");
        // sent is null until a withdraw request has gone out.
        BackendRule.await("the withdraw", () -> sent(backend, "income/withdraw") != null);
        assertTrue(sent(backend, "income/withdraw").contains("amount=60"));
        // The password field carries a fixed 32-character hex value for these six presses.
        assertTrue(sent(backend, "income/withdraw").contains("password=e14fcd72fc01736928c70c08a0328de5"));
        BackendRule.await("the success", () -> "提现成功！".equals(Ui.dialogMessage()));
        Ui.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming the success dialog finishes the screen with result code 523, which the income
        // page reacts to by reloading.
        assertTrue(withdraw.isFinishing());
        assertEquals(523, shadowOf(withdraw).getResultCode());
    }

    @Test
    public void amountChecksAndRefusals() {
        open();
        // An empty amount sets an error on the field and sends nothing.
        click(withdraw, R.id.wannoo_earnings_income_withdraw_btn);// empty
        assertEquals("请正确填写提现金额", edit.getError().toString());
        assertNull(sent(backend, "income/withdraw"));

        edit.setText("150");// more than the balance
        // The main looper is idled so the refusal's pending work has run before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("不可超过可提现金额", ShadowToast.getTextOfLatestToast());
        // An amount over the balance is replaced by the balance itself.
        assertEquals("100.00", edit.getText().toString());
        edit.setText("12.345");// two decimals at most
        // Extra decimals are cut rather than rounded: 12.345 becomes 12.34, not 12.35.
        assertEquals("12.34", edit.getText().toString());
        edit.setText("");
        // The "all" button fills in the whole balance.
        click(withdraw, R.id.wannoo_earnings_income_withdraw_all);
        assertEquals("100.00", edit.getText().toString());

        // Below the minimum: the server's message.
        backend.reply("income/withdraw", "{\"code\":1,\"msg\":\"At least 10.00\"}");
        apply("5");
        BackendRule.await("the refusal", () -> "At least 10.00".equals(ShadowToast.getTextOfLatestToast()));

        // No withdraw password yet: asked to set one.
        backend.reply("income/withdraw", "{\"code\":404001,\"msg\":\"Set a withdraw password first\"}");
        apply("20");
        BackendRule.await("the prompt", () -> "Set a withdraw password first".equals(Ui.dialogMessage()));
        Ui.dialogButton(DialogInterface.BUTTON_POSITIVE);
        TextView title = (TextView) ShadowDialog.getLatestDialog().getWindow()
                .findViewById(com.velnemex.base.R.id.wannoo_password_title);
        assertEquals("设置提现密码", title.getText().toString());
    }
}
