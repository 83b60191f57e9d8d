/*
 * Tests the settlement account screen MineDepositActivity and its edit screen
 * MineDepositAccountActivity. setUp stores an approved login before each test. Each screen is
 * built with Robolectric and driven by clicks on shown text through MineTests. The bank, region
 * and branch pickers are answered by pick, which returns a Parcelable under "wannooData" with
 * SkipResult.SUCCESS. Replies are set per request path, and the requests sent are read back from
 * the backend rule's log.
 */
package com.velnemex.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velnemex.base.extra.ExtraBranch;
import com.velnemex.base.extra.ExtraRegion;
import com.velnemex.base.info.InfoBank;
import com.velnemex.base.info.InfoBranch;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.WannooBankActivity;
import com.velnemex.base.user.WannooBranchActivity;
import com.velnemex.base.user.WannooRegionActivity;
import com.velnemex.base.user.web.WebIdentifyName;
import com.velnemex.mine.MineTests;
import com.velnemex.mine.R;
import com.velnemex.test.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.velnemex.mine.MineTests.awaitRequest;
import static com.velnemex.mine.MineTests.awaitText;
import static com.velnemex.mine.MineTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineDepositActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // phone_auth_status "1" stores the user as approved. The login holds no name, so any
        // stored name must come from the screens.
        MineTests.login("{\"token\":\"t1\",\"phone_auth_status\":\"1\"}");
    }

    /**
     * The owner's name and identity, as the deposit screen hands them to the edit screen. They
     * match acc_name and cert_no in the user_settle reply, so the same Intent serves as the edit
     * screen's start and as the expected extras.
     */
    private static Intent account() {
        return new Intent().putExtra("userName", "王小明").putExtra("userIdentity", "110101199001010011");
    }

    @Test
    public void showsSettlementAccountAndOpensItsEditWithTheOwner() {
        backend.reply("user/user_settle", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"bank_bgimg\":\"\","
                + "\"acc_name\":\"王小明\",\"cert_no\":\"110101199001010011\",\"bank_number\":\"6222****1234\"}}");
        // As the mine page's "card" route opens it.
        Intent intent = new Intent().setClassName(Tools.getApplicationId(), WebIdentifyName.card.getName());
        Activity activity = Robolectric.buildActivity(MineDepositActivity.class, intent).setup().get();
        View root = activity.findViewById(android.R.id.content);
        awaitText(root, "6222****1234");
        // The login stored no name, so "王小明" here comes from the loaded account's acc_name.
        assertEquals("王小明", ToolsUser.getUserAuth().getUserName());

        click(root, "修改提现账户");
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(302, edit.requestCode);
        assertEquals(MineDepositAccountActivity.class.getName(), edit.intent.getComponent().getClassName());
        // Comparing the Bundle strings checks that the edit screen gets exactly the two owner
        // extras with these values.
        assertEquals(account().getExtras().toString(), edit.intent.getExtras().toString());

        // A saved account is reported on and the account is read again.
        shadowOf(activity).receiveResult(edit.intent, SkipResult.SUCCESS, null);
        // The deposit screen sets result 523 for its caller once an edit has saved.
        assertEquals(523, shadowOf(activity).getResultCode());
        // Splitting on "user_settle" gives one part more than the number of matches. Three parts
        // means the first load plus one reload, and no edit request is sent in this test.
        BackendRule.await("reload", () -> backend.requests().split("user_settle").length == 3);
    }

    @Test
    public void accountNeedsCardBankRegionBranchAndPhoneThenSaves() {
        backend.reply("user/user_settle_edit", "{\"code\":0,\"msg\":\"ok\"}");
        // Starts the edit screen with the owner extras. The name field is filled from them and
        // locked.
        Activity activity = Robolectric.buildActivity(MineDepositAccountActivity.class, account()).setup().get();
        View root = activity.findViewById(android.R.id.content);
        EditText name = activity.findViewById(R.id.wannoo_mine_account_name);
        EditText card = activity.findViewById(R.id.wannoo_mine_account_card);
        assertEquals("王小明", name.getText().toString());
        assertFalse(name.isEnabled());

        // The checks run in a fixed order: card number first, then bank, then the region needed
        // before a branch, then phone. Each submit stops at the first failure.
        click(root, "提交");
        assertEquals("请正确填写银行卡号", card.getError().toString());
        card.setText("6222000011112222");
        click(root, "提交");
        assertEquals("请选择开户银行", MineTests.toast());

        InfoBank bank = new InfoBank();
        bank.setBank_id("3");
        bank.setBank_name("建设银行");
        pick(activity, "请选择开户银行", WannooBankActivity.class, bank);
        click(root, "请选择开户支行");
        // The branch picker refuses to open before a region is chosen, and shows a toast instead.
        assertEquals("请选择开户地区", MineTests.toast());
        ExtraRegion region = new ExtraRegion();
        region.setProvince("44", "广东省");
        region.setCity("4403", "深圳市");
        region.setArea("440305", "南山区");
        pick(activity, "请选择开户地区", WannooRegionActivity.class, region);
        InfoBranch branch = new InfoBranch();
        branch.setBank_number("105584000001");
        branch.setMech_fullname("建设银行深圳南山支行");
        Intent branchPicker = pick(activity, "请选择开户支行", WannooBranchActivity.class, branch);
        ExtraBranch asked = branchPicker.getParcelableExtra("wannooData");
        // The branch picker is told the picked bank id "3" and the city id "4403". The province
        // and area ids are not passed.
        assertEquals("3/4403", asked.getBankId() + "/" + asked.getCityId());
        // The rows show the bank name, the province, city and area names joined, and the branch's
        // full name.
        assertTrue(MineTests.texts(root).contains("建设银行|广东省深圳市南山区|建设银行深圳南山支行|"));

        click(root, "提交");
        assertEquals("请正确填写电话号码",
                ((EditText) activity.findViewById(R.id.wannoo_mine_account_phone)).getError().toString());
        ((EditText) activity.findViewById(R.id.wannoo_mine_account_phone)).setText("13800000000");
        click(root, "提交");
        awaitRequest(backend, "POST /Api/user/user_settle_edit");
        // The saved form takes acc_name and cert_no from the extras, branch and bank_number from
        // the picked branch, and the three ids from the region.
        MineTests.assertRequested(backend, "acc_name=王小明,cert_no=110101199001010011,acc_no=6222000011112222,"
                + "bank_id=3,branch=建设银行深圳南山支行,bank_number=105584000001,province_id=44,city_id=4403,"
                + "area_id=440305,bank_phone=13800000000}");
        // The save runs off the main thread, so the test waits for the screen to finish.
        BackendRule.await("saved", activity::isFinishing);
        assertEquals(523, shadowOf(activity).getResultCode());
    }

    @Test
    public void anotherBankOrCityAsksForTheBranchAgain() {
        // No user_settle_edit reply is set, because neither submit here may reach the save.
        Activity activity = Robolectric.buildActivity(MineDepositAccountActivity.class, account()).setup().get();
        View root = activity.findViewById(android.R.id.content);
        ((EditText) activity.findViewById(R.id.wannoo_mine_account_card)).setText("6222000011112222");
        ((EditText) activity.findViewById(R.id.wannoo_mine_account_phone)).setText("13800000000");
        InfoBank bank = new InfoBank();
        bank.setBank_name("建设银行");
        pick(activity, "请选择开户银行", WannooBankActivity.class, bank);
        ExtraRegion region = new ExtraRegion();
        region.setCity("4403", "深圳市");
        pick(activity, "请选择开户地区", WannooRegionActivity.class, region);
        InfoBranch branch = new InfoBranch();
        branch.setMech_fullname("建设银行深圳南山支行");

        // The branch belongs to the bank and the city it was picked for.
        pick(activity, "请选择开户支行", WannooBranchActivity.class, branch);
        bank.setBank_name("工商银行");
        // The bank row now shows the picked name, so it is tapped by "建设银行". Picking another bank
        // clears the branch.
        pick(activity, "建设银行", WannooBankActivity.class, bank);
        click(root, "提交");
        // With the branch cleared, submit stops at a toast asking for the branch again.
        assertEquals("请选择支行", MineTests.toast());
        pick(activity, "请选择开户支行", WannooBranchActivity.class, branch);
        region.setCity("4401", "广州市");
        // Changing the city through the row now showing "深圳市" clears the branch in the same way.
        pick(activity, "深圳市", WannooRegionActivity.class, region);
        click(root, "提交");
        assertEquals("请选择支行", MineTests.toast());
        assertFalse(backend.requests().contains("user_settle_edit"));
    }

    /** Taps the picker row, checks the picker it opens and answers it with picked. */
    private static Intent pick(Activity activity, String row, Class<?> picker, android.os.Parcelable picked) {
        // Returns the Intent the picker was started with, so callers can check what the picker was
        // asked for.
        click(activity.findViewById(android.R.id.content), row);
        ShadowActivity.IntentForResult start = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(picker.getName(), start.intent.getComponent().getClassName());
        // The picked value is sent back under "wannooData" with SkipResult.SUCCESS, as a real
        // picker's answer would be.
        shadowOf(activity).receiveResult(start.intent, SkipResult.SUCCESS, new Intent().putExtra("wannooData", picked));
        return start.intent;
    }
}
