/*
 * Tests the credit card screens. MineCreditActivity lists cards, unbinds them and adds one.
 * MineCreditChoiceActivity hands a chosen card back to its caller. MineCreditAddActivity checks
 * and binds a card. CreditAddActivity and CreditEditFragment come from the credit module. The
 * helpers count logged requests by path, click a row of the last shown AlertDialog's list, and
 * answer the bank picker with bank b3/B3 and result 523. The rows and texts are read through Ui.
 */
package com.velnemex.mine.activity.credit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.base.info.InfoBank;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.credit.CreditAddActivity;
import com.velnemex.credit.CreditEditFragment;
import com.velnemex.mine.MineTests;
import com.velnemex.mine.R;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineCreditTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Two cards, c1 ending 1234 at bank B1 and c2 ending 5678 at bank B2.
     */
    private static final String CARDS = "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"cb_id\":\"c1\",\"bank_name\":\"B1\","
            + "\"cb_number\":\"1234\"},{\"cb_id\":\"c2\",\"bank_name\":\"B2\",\"cb_number\":\"5678\"}]}";
    private static final int NUMBER = R.id.wannoo_list_mine_credit_number;

    /**
     * Each match splits the log once. Two credit/index requests followed by other text give three
     * parts, so the count is 2.
     */
    private int count(String path) {
        return backend.requests().split(path).length - 1;
    }

    private static void item(int position) {
        // Clicks a row of the list built into the last AlertDialog, which is the card's action
        // menu here. The row's view, position and id all come from its adapter.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Answers the bank picker the screen just opened. */
    private static void pickBank(Activity activity) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        InfoBank bank = new InfoBank();
        bank.setBank_id("b3");
        bank.setBank_name("B3");
        // Result 523 with the picked bank under "wannooData" is how the screens read a chosen
        // bank.
        shadowOf(activity).receiveResult(picker.intent, 523, new Intent().putExtra("wannooData", bank));
    }

    @Test
    public void cardsListUnbindDownToTheHintAndAddingReloadsThem() {
        backend.reply("credit/index", CARDS);
        backend.reply("credit/unbind", "{\"code\":0,\"msg\":\"ok\"}");
        MineCreditActivity cards = Robolectric.buildActivity(MineCreditActivity.class, new Intent()).setup().get();
        RecyclerView recycler = cards.findViewById(R.id.wannoo_mine_credit_recycler);
        Ui.awaitRows(recycler, "5678", NUMBER);
        // Ui.rows gives each row's number text followed by "|\n", in list order.
        assertEquals("1234|\n5678|\n", Ui.rows(recycler, NUMBER));

        // Unbinding: menu, then confirm; the last card leaves the hint.
        for (String id : new String[]{"c1", "c2"}) {
            // Each unbind removes the top card, so child 0 is c1 first and then c2.
            recycler.getChildAt(0).performClick();
            item(0);
            assertEquals("是否解绑该信用卡？", MineTests.dialogMessage());
            MineTests.confirmDialog();
            // Waits for both the success toast and exactly one unbind request with this card's
            // cb_id.
            BackendRule.await("the unbind", () -> "删除成功！".equals(MineTests.toast()) && count("cb_id=" + id) == 1);
        }
        // With no cards left, the list holds only the hint row.
        BackendRule.await("the hint", () -> MineTests.texts(recycler).equals("您还没有绑定信用卡|"));

        // The hint adds a card; one added reloads the cards.
        MineTests.click(recycler, "您还没有绑定信用卡");
        ShadowActivity.IntentForResult add = shadowOf(cards).getNextStartedActivityForResult();
        assertEquals(MineCreditAddActivity.class.getName(), add.intent.getComponent().getClassName());
        shadowOf(cards).receiveResult(add.intent, 523, null);
        // The add's answer sends a second credit/index request, and the list shows both cards
        // again.
        BackendRule.await("the cards", () -> count("credit/index") == 2 && recycler.getAdapter().getItemCount() == 2);
    }

    @Test
    public void unbindingTheOnlyCardTellsTheListItsRowBecameTheHint() {
        backend.reply("credit/index", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"cb_id\":\"c1\",\"cb_number\":\"1234\"}]}");
        backend.reply("credit/unbind", "{\"code\":0,\"msg\":\"ok\"}");
        MineCreditActivity cards = Robolectric.buildActivity(MineCreditActivity.class, new Intent()).setup().get();
        RecyclerView recycler = cards.findViewById(R.id.wannoo_mine_credit_recycler);
        Ui.awaitRows(recycler, "1234", NUMBER);
        // The row count the adapter's notices add up to.
        final int[] rows = {recycler.getAdapter().getItemCount()};
        recycler.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                rows[0] -= itemCount;
            }
        });
        recycler.getChildAt(0).performClick();
        item(0);
        MineTests.confirmDialog();
        BackendRule.await("the unbind", () -> "删除成功！".equals(MineTests.toast()));
        // The reported removals must add up to the adapter's count after the unbind, so the change
        // from card row to hint row must be reported to match it.
        assertEquals(recycler.getAdapter().getItemCount(), rows[0]);
    }

    @Test
    public void choiceHandsBackTheChosenCardOrAddsOne() {
        backend.reply("credit/index", CARDS);
        Activity payment = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity stands as the payment caller. ToolsSkip starts the choice screen by
        // class name with request code 1990.
        ToolsSkip.toActivityForResult(payment, "com.velnemex.mine.activity.credit.MineCreditChoiceActivity", 1990);
        Intent intent = shadowOf(payment).getNextStartedActivityForResult().intent;
        // The Intent built by ToolsSkip is reused to build the choice screen, so the screen gets
        // whatever ToolsSkip puts in it.
        MineCreditChoiceActivity choice = Robolectric.buildActivity(MineCreditChoiceActivity.class, intent).setup().get();
        RecyclerView recycler = choice.findViewById(R.id.wannoo_mine_credit_choice_recycler);
        int text = com.velnemex.base.R.id.wannoo_list_text;
        Ui.awaitRows(recycler, "添加新的信用卡", text);
        // One row per card showing its bank name, then an add row last.
        assertEquals("B1|\nB2|\n添加新的信用卡|\n", Ui.rows(recycler, text));

        // The last row adds a card (then reloads); a card is handed back.
        recycler.getChildAt(2).performClick();
        // Answering the add screen with 523 makes the choice screen load the cards again.
        shadowOf(choice).receiveResult(shadowOf(choice).getNextStartedActivityForResult().intent, 523, null);
        BackendRule.await("the reload", () -> count("credit/index") == 2);
        recycler.getChildAt(1).performClick();
        assertEquals(523, shadowOf(choice).getResultCode());
        // Choosing the second card hands back its cb_id, "c2", as a string under "wannooData" with
        // result 523.
        assertEquals("c2", shadowOf(choice).getResultIntent().getStringExtra("wannooData"));
    }

    @Test
    public void addChecksTheCardTheBankAndThePhoneInTurnThenBindsTheCard() {
        MineTests.login("{\"token\":\"t1\"}");
        // The login holds only a token, so the name and identity fields are filled from this
        // refresh reply.
        backend.reply("user/refresh_user", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"Wang\",\"cert_no\":\"1101\"}}");
        backend.reply("credit/newcard", "{\"code\":0,\"msg\":\"ok\"}");
        MineCreditAddActivity add = Robolectric.buildActivity(MineCreditAddActivity.class, new Intent()).setup().get();
        BackendRule.await("the name", () -> "Wang".equals(Ui.text(add, R.id.wannoo_mine_credit_add_name)));
        assertEquals("1101", Ui.text(add, R.id.wannoo_mine_credit_add_identity));

        // The checks run in a fixed order: card number, bank, then phone. Each submit stops at the
        // first failure.
        Ui.click(add, R.id.wannoo_mine_credit_add_btn);
        assertEquals("请正确填写银行卡号", Ui.error(add, R.id.wannoo_mine_credit_add_card));
        Ui.type(add, R.id.wannoo_mine_credit_add_card, "6225");
        Ui.click(add, R.id.wannoo_mine_credit_add_btn);
        assertEquals("请选择开户银行", MineTests.toast());
        Ui.click(add, R.id.wannoo_mine_credit_add_bank_btn);
        pickBank(add);
        assertEquals("B3", Ui.text(add, R.id.wannoo_mine_credit_add_bank));
        Ui.click(add, R.id.wannoo_mine_credit_add_btn);
        assertEquals("请正确填写电话号码", Ui.error(add, R.id.wannoo_mine_credit_add_phone));
        // No bind request is sent while any check fails.
        assertEquals(0, count("credit/newcard"));

        // Done on the phone's keyboard submits.
        Ui.type(add, R.id.wannoo_mine_credit_add_phone, "138");
        ((EditText) add.findViewById(R.id.wannoo_mine_credit_add_phone)).onEditorAction(6);// IME_ACTION_DONE
        BackendRule.await("the bind", add::isFinishing);
        assertEquals("信用卡绑定成功！", MineTests.toast());
        assertEquals(523, shadowOf(add).getResultCode());
        // The bind form carries the app id, the stored token, the refreshed name and cert_no, the
        // typed card and phone, and the picked bank_id.
        MineTests.assertRequested(backend, "/Api/credit/newcard form{appid=juhuitong,token=t1,acc_name=Wang,"
                + "cert_no=1101,acc_no=6225,bank_id=b3,bank_phone=138}");
    }

    @Test
    public void creditAddTakesBankAndDaysAndCreditEditSwitchesBetweenChoosingAndDeleting() {
        MineTests.login("{\"token\":\"t1\"}");
        CreditAddActivity add = Robolectric.buildActivity(CreditAddActivity.class, new Intent()).setup().get();
        Ui.click(add, R.id.wannoo_credit_add_bank_btn);
        pickBank(add);
        assertEquals("B3", Ui.text(add, R.id.wannoo_credit_add_bank));
        // Each pair holds a picker button and the day of the month to answer it with.
        int[][] picks = {{R.id.wannoo_credit_add_bill_btn, 20}, {R.id.wannoo_credit_add_repayment_btn, 5}};
        for (int[] pick : picks) {
            Ui.click(add, pick[0]);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // A year and month are passed too, but the texts checked below show only the day.
            shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), 2024, 0, pick[1]);
        }
        assertEquals("每月20日|下月5日", Ui.text(add, R.id.wannoo_credit_add_bill) + "|" + Ui.text(add, R.id.wannoo_credit_add_repayment));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreditEditFragment fragment = new CreditEditFragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView cards = fragment.getView().findViewById(R.id.wannoo_credit_edit_recycler);
        TextView edit = fragment.getView().findViewById(R.id.wannoo_credit_edit_edit);
        Ui.rows(cards);// laid out 480 x 800
        // Outside editing, tapping a card chooses it, and only its mark shows: 0010.
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("编辑|0010", edit.getText() + "|" + marks(cards));
        // Editing: delete marks, which ask first.
        edit.performClick();
        assertEquals("完成|0111", edit.getText() + "|" + marks(cards));
        // While editing, the swipe layout is disabled.
        assertFalse(fragment.getView().findViewById(R.id.wannoo_credit_edit_swipe).isEnabled());
        // Tapping a card while editing only asks for confirmation. No card is removed yet.
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("确定删除这张信用卡吗？", MineTests.dialogMessage());
        edit.performClick();
        // Leaving editing brings back the earlier choice of the third card.
        assertEquals("编辑|0010", edit.getText() + "|" + marks(cards));
    }

    /** Which of the first four cards show their mark. */
    private static String marks(RecyclerView cards) {
        // The layout has to run first so that holders exist. The loop reads positions 0 to 3, so
        // at least four cards must be laid out.
        Ui.rows(cards);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            View mark = cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.wannoo_list_credit_edit_hint);
            sb.append(mark.getVisibility() == View.VISIBLE ? '1' : '0');
        }
        return sb.toString();
    }
}
