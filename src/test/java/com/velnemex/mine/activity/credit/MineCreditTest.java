package com.velnemex.mine.activity.credit;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.velnemex.base.info.InfoBank;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.base.user.WannooBankActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineCreditTest {

    @Rule
    public BackendRule backend = new BackendRule();

    static final String CARDS = "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"cb_id\":\"c1\",\"bank_name\":\"招商银行\","
            + "\"cb_number\":\"**** 1234\"},{\"cb_id\":\"c2\",\"bank_name\":\"工商银行\",\"cb_number\":\"**** 5678\"}]}";

    @Before
    public void setUp() {
        MineTests.logout();
    }

    private static int requests(BackendRule backend, String path) {
        return backend.requests().split(path).length - 1;
    }

    @Test
    public void cardsListUnbindDownToTheHintAndAddingReloadsThem() {
        backend.reply("credit/index", CARDS);
        MineCreditActivity cards = Robolectric.buildActivity(MineCreditActivity.class, new Intent()).setup().get();
        RecyclerView recycler = cards.findViewById(R.id.wannoo_mine_credit_recycler);
        int number = R.id.wannoo_list_mine_credit_number;
        Ui.awaitRows(recycler, "5678", number);
        assertEquals("**** 1234|\n**** 5678|\n", Ui.rows(recycler, number));
        assertEquals("信用卡管理", Ui.text(cards, com.velnemex.base.R.id.wannoo_title_text));

        // Unbinding a card takes the menu and a confirm; the last one leaves the hint.
        backend.reply("credit/unbind", "{\"code\":0,\"msg\":\"ok\"}");
        unbind(recycler);
        BackendRule.await("one card left", () -> Ui.rows(recycler, number).equals("**** 5678|\n"));
        assertEquals("删除成功！", MineTests.toast());
        assertTrue(backend.requests().contains("/Api/credit/unbind form{appid=juhuitong,cb_id=c1}"));
        unbind(recycler);
        BackendRule.await("the hint", () -> requests(backend, "cb_id=c2") == 1
                && MineTests.texts(recycler).equals("您还没有绑定信用卡|"));

        // The hint and the title's "add" open the add screen; a card added loads the cards again.
        MineTests.click(recycler, "您还没有绑定信用卡");
        ShadowActivity.IntentForResult add = shadowOf(cards).getNextStartedActivityForResult();
        assertEquals(MineCreditAddActivity.class.getName(), add.intent.getComponent().getClassName());
        Ui.click(cards, com.velnemex.base.R.id.wannoo_title_right_text);
        assertEquals(add.intent.getComponent(), shadowOf(cards).getNextStartedActivityForResult().intent.getComponent());
        shadowOf(cards).receiveResult(add.intent, 523, null);
        BackendRule.await("the cards again", () -> requests(backend, "credit/index") == 2
                && recycler.getAdapter().getItemCount() == 2);
        assertEquals("**** 1234|\n**** 5678|\n", Ui.rows(recycler, number));
    }

    private static void unbind(RecyclerView recycler) {
        recycler.getChildAt(0).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("解绑信用卡", menu.getAdapter().getItem(0));
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("是否解绑该信用卡？", MineTests.dialogMessage());
        MineTests.confirmDialog();
    }

    @Test
    public void choiceHandsBackTheChosenCardOrAddsOne() {
        backend.reply("credit/index", CARDS);
        Activity payment = Robolectric.buildActivity(Activity.class).setup().get();
        ToolsSkip.toActivityForResult(payment, "com.velnemex.mine.activity.credit.MineCreditChoiceActivity", 1990);
        Intent intent = shadowOf(payment).getNextStartedActivityForResult().intent;
        MineCreditChoiceActivity choice = Robolectric.buildActivity(MineCreditChoiceActivity.class, intent).setup().get();
        RecyclerView recycler = choice.findViewById(R.id.wannoo_mine_credit_choice_recycler);
        int text = com.velnemex.base.R.id.wannoo_list_text;
        Ui.awaitRows(recycler, "添加新的信用卡", text);
        assertEquals("招商银行|\n工商银行|\n添加新的信用卡|\n", Ui.rows(recycler, text));
        assertEquals("选择银行卡", Ui.text(choice, com.velnemex.base.R.id.wannoo_title_text));

        // The last row adds a card, after which the cards load again.
        recycler.getChildAt(2).performClick();
        ShadowActivity.IntentForResult add = shadowOf(choice).getNextStartedActivityForResult();
        assertEquals(MineCreditAddActivity.class.getName(), add.intent.getComponent().getClassName());
        shadowOf(choice).receiveResult(add.intent, 523, null);
        BackendRule.await("the reload", () -> requests(backend, "credit/index") == 2);
        assertFalse(choice.isFinishing());

        recycler.getChildAt(1).performClick();
        assertTrue(choice.isFinishing());
        assertEquals(523, shadowOf(choice).getResultCode());
        assertEquals("c2", shadowOf(choice).getResultIntent().getStringExtra("wannooData"));
    }

    @Test
    public void addChecksTheCardTheBankAndThePhoneInTurnThenBindsTheCard() {
        MineTests.login("{\"token\":\"t1\",\"phone_auth_status\":\"1\"}");
        backend.reply("user/refresh_user", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"auth_status\":\"1\",\"name\":\"王小明\","
                + "\"cert_no\":\"110101199001010011\"}}");
        MineCreditAddActivity add = Robolectric.buildActivity(MineCreditAddActivity.class, new Intent()).setup().get();
        BackendRule.await("the name", () -> "王小明".equals(Ui.text(add, R.id.wannoo_mine_credit_add_name)));
        assertEquals("110101199001010011", Ui.text(add, R.id.wannoo_mine_credit_add_identity));
        assertFalse(add.findViewById(R.id.wannoo_mine_credit_add_name).isEnabled());
        assertEquals("王小明", com.velnemex.base.tools.save.ToolsUser.getUserAuth().getUserName());

        Ui.click(add, R.id.wannoo_mine_credit_add_btn);
        assertEquals("请正确填写银行卡号", Ui.error(add, R.id.wannoo_mine_credit_add_card));
        Ui.type(add, R.id.wannoo_mine_credit_add_card, "6225880000001234");
        Ui.click(add, R.id.wannoo_mine_credit_add_btn);
        assertEquals("请选择开户银行", MineTests.toast());

        // The bank comes from the bank picker.
        Ui.click(add, R.id.wannoo_mine_credit_add_bank_btn);
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(WannooBankActivity.class.getName(), picker.intent.getComponent().getClassName());
        InfoBank bank = new InfoBank();
        bank.setBank_id("b3");
        bank.setBank_name("招商银行");
        shadowOf(add).receiveResult(picker.intent, 523, new Intent().putExtra("wannooData", bank));
        assertEquals("招商银行", Ui.text(add, R.id.wannoo_mine_credit_add_bank));
        Ui.click(add, R.id.wannoo_mine_credit_add_btn);
        assertEquals("请正确填写电话号码", Ui.error(add, R.id.wannoo_mine_credit_add_phone));
        assertEquals(0, requests(backend, "credit/newcard"));

        // Done on the phone's keyboard submits.
        backend.reply("credit/newcard", "{\"code\":0,\"msg\":\"ok\"}");
        Ui.type(add, R.id.wannoo_mine_credit_add_phone, "13800000000");
        ((EditText) add.findViewById(R.id.wannoo_mine_credit_add_phone)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        BackendRule.await("the bind", add::isFinishing);
        assertEquals("信用卡绑定成功！", MineTests.toast());
        assertEquals(523, shadowOf(add).getResultCode());
        assertTrue(backend.requests().contains("/Api/credit/newcard form{appid=juhuitong,token=t1,acc_name=王小明,"
                + "cert_no=110101199001010011,acc_no=6225880000001234,bank_id=b3,bank_phone=13800000000}"));
    }
}
