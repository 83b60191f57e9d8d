package com.velnemex.credit;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnemex.base.info.InfoBank;
import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.user.WannooBankActivity;
import com.velnemex.mine.MineTests;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreditTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static void pickDay(CreditAddActivity add, int button, int day) {
        Ui.click(add, button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), 2024, 0, day);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addTakesTheStoredNameTheBankAndTheBillAndRepaymentDays() {
        InfoUserAuth auth = new InfoUserAuth();
        auth.setUserName("王小明");
        auth.setUserIdentity("110101199001010011");
        ToolsUser.saveUserAuth(auth);
        CreditAddActivity add = Robolectric.buildActivity(CreditAddActivity.class, new Intent()).setup().get();
        assertEquals("添加信用卡", Ui.text(add, com.velnemex.base.R.id.wannoo_title_text));
        assertEquals("王小明", Ui.text(add, R.id.wannoo_credit_add_name));
        assertEquals("110101199001010011", Ui.text(add, R.id.wannoo_credit_add_identity));
        assertFalse(add.findViewById(R.id.wannoo_credit_add_identity).isEnabled());

        Ui.click(add, R.id.wannoo_credit_add_bank_btn);
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(WannooBankActivity.class.getName(), picker.intent.getComponent().getClassName());
        InfoBank bank = new InfoBank();
        bank.setBank_name("招商银行");
        shadowOf(add).receiveResult(picker.intent, 523, new Intent().putExtra("wannooData", bank));
        assertEquals("招商银行", Ui.text(add, R.id.wannoo_credit_add_bank));

        // A repayment day before the bill day falls in the next month.
        pickDay(add, R.id.wannoo_credit_add_bill_btn, 20);
        assertEquals("每月20日", Ui.text(add, R.id.wannoo_credit_add_bill));
        pickDay(add, R.id.wannoo_credit_add_repayment_btn, 25);
        assertEquals("每月25日", Ui.text(add, R.id.wannoo_credit_add_repayment));
        pickDay(add, R.id.wannoo_credit_add_repayment_btn, 5);
        assertEquals("下月5日", Ui.text(add, R.id.wannoo_credit_add_repayment));
        assertEquals("", backend.requests());
    }

    @Test
    public void editSwitchesTheCardsBetweenChoosingAndDeleting() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreditEditFragment fragment = new CreditEditFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        RecyclerView cards = root.findViewById(R.id.wannoo_credit_edit_recycler);
        TextView edit = root.findViewById(R.id.wannoo_credit_edit_edit);
        Ui.rows(cards);// laid out 480 x 800

        // Choosing: a card tapped is marked.
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();
        Ui.rows(cards);
        assertEquals("0010", marks(cards));

        // Editing: every card but the first shows the delete mark, which asks first.
        edit.performClick();
        Ui.rows(cards);
        assertEquals("完成", edit.getText().toString());
        assertFalse(root.findViewById(R.id.wannoo_credit_edit_swipe).isEnabled());
        assertEquals("0111", marks(cards));
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("确定删除这张信用卡吗？", MineTests.dialogMessage());

        edit.performClick();
        Ui.rows(cards);
        assertEquals("编辑", edit.getText().toString());
        assertTrue(root.findViewById(R.id.wannoo_credit_edit_swipe).isEnabled());
        assertEquals("0010", marks(cards));
    }

    /** Which of the first four cards show their mark. */
    private static String marks(RecyclerView cards) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            View mark = cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.wannoo_list_credit_edit_hint);
            sb.append(mark.getVisibility() == View.VISIBLE ? '1' : '0');
        }
        return sb.toString();
    }
}
