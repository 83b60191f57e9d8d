/*
 * Tests the second approval step, which adds a bank card, bank, region, branch and reserved phone
 * to step one's identity data. Each picker or OCR screen is started for a result, and Screens.pick
 * answers with a Parcelable under wannooData and code 523. Submitting posts user_auth with both
 * steps' fields. On success the cert approval is saved and the face step opens, and step two then
 * finishes with 523. Missing fields are checked in order, step one's fields first, and only the
 * first gap is toasted, with no request sent.
 */
package com.velnemex.approve;

import android.app.Activity;
import android.content.Intent;

import com.velnemex.base.extra.ExtraBranch;
import com.velnemex.base.extra.ExtraRegion;
import com.velnemex.base.info.InfoBank;
import com.velnemex.base.info.InfoBranch;
import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.user.WannooBankActivity;
import com.velnemex.base.user.WannooBranchActivity;
import com.velnemex.base.user.WannooRegionActivity;
import com.velnemex.mine.MineTests;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApproveSecondActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** What step one hands on once all of it is filled. */
    static InfoApproveFirst stepOne() {
        // All six fields are set so that step two's own checks are reached; one test nulls a field
        // to show that step one is checked first.
        InfoApproveFirst first = new InfoApproveFirst();
        first.setUserName("王小明");
        first.setUserIdcard("110101199001010011");
        first.setUserPeriod("2015.01.01-2035.01.01");
        first.setFrontImageId("11");
        first.setBackImageId("12");
        first.setHandImageId("13");
        return first;
    }

    /** Step two as step one opens it. */
    static Screens<ApproveSecondActivity> stepTwo(InfoApproveFirst first) {
        // A bare Activity is the caller, so the result that step two sets can be read from the
        // shadows; step one's data goes under the wannooData key.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivityForResult(new Intent(host, ApproveSecondActivity.class).putExtra("wannooData", first), 299);
        return Screens.open(host, ApproveSecondActivity.class);
    }

    static InfoApproveOcrBack read(String imageId, String str0) {
        // Mirrors the OCR screen's answer: imageId reaches the request as bank_front, and str0
        // fills the card number field and acc_no.
        InfoApproveOcrBack back = new InfoApproveOcrBack();
        back.setImageId(imageId);
        back.setStr0(str0);
        return back;
    }

    static InfoBank bank() {
        // Id 7 reaches the request as bank_id and the branch picker's extra; the name is what the
        // bank field shows.
        InfoBank bank = new InfoBank();
        bank.setBank_id("7");
        bank.setBank_name("工商银行");
        return bank;
    }

    static ExtraRegion region() {
        // The three ids go to province_id, city_id and area_id; the three names are shown joined
        // with no separator in the city field.
        ExtraRegion region = new ExtraRegion();
        region.setProvince("35", "福建");
        region.setCity("3502", "厦门");
        region.setArea("350203", "思明区");
        return region;
    }

    static InfoBranch branch() {
        // Sent as bank_number and branch, and the full name is shown in the branch field.
        InfoBranch branch = new InfoBranch();
        branch.setBank_number("102393");
        branch.setMech_fullname("工商银行厦门分行");
        return branch;
    }

    /** The bank card as the OCR screen hands it back. */
    static void bankCard(ApproveSecondActivity step) {
        // The camera is granted first so that the number button starts the OCR screen at once
        // instead of asking for the permission.
        Screens.grantCamera();
        Ui.click(step, R.id.wannoo_approve_second_number_btn);
        Screens.pick(step, ApproveOcrActivity.class, read("21", "6222020200112233"));
    }

    @Test
    public void accountIsSubmittedWithStepOneThenTheFaceStepOpens() {
        // An empty saved auth means the cert flag checked later can only have come from the
        // success button.
        ToolsUser.saveUserAuth(new InfoUserAuth());
        Screens<ApproveSecondActivity> second = stepTwo(stepOne());
        ApproveSecondActivity step = second.screen;
        bankCard(step);
        // The branch picker gets the picked bank id and city id (3502, not the area id 350203).
        ExtraBranch asked = bankRegionAndBranch(step).getParcelableExtra("wannooData");
        assertEquals("7 3502", asked.getBankId() + " " + asked.getCityId());

        // The reserved phone is typed on the OCR screen, which wants one.
        Ui.click(step, R.id.wannoo_approve_second_phone_btn);
        // The reserved phone is typed on an ApproveOcrActivity, which takes its title from the
        // phone mode.
        Screens<ApproveOcrActivity> phone = Screens.open(step, ApproveOcrActivity.class);
        assertEquals("预留手机号", Ui.text(phone.screen, R.id.wannoo_title_text));
        // Blank input is refused with an error on the field, and the screen stays open.
        Ui.type(phone.screen, R.id.wannoo_approve_ocr_phone, "  ");
        Ui.click(phone.screen, R.id.wannoo_approve_ocr_btn);
        assertEquals("请输入正确的手机号", Ui.error(phone.screen, R.id.wannoo_approve_ocr_phone));
        assertFalse(phone.screen.isFinishing());
        Ui.type(phone.screen, R.id.wannoo_approve_ocr_phone, "13800000000");
        Ui.click(phone.screen, R.id.wannoo_approve_ocr_btn);
        // Hands the typed number back to step two's phone field.
        phone.answer();

        assertEquals("6222020200112233|工商银行|福建厦门思明区|工商银行厦门分行|13800000000",
                Ui.text(step, R.id.wannoo_approve_second_number) + "|" + Ui.text(step, R.id.wannoo_approve_second_bank)
                        + "|" + Ui.text(step, R.id.wannoo_approve_second_city) + "|" + Ui.text(step, R.id.wannoo_approve_second_branch)
                        + "|" + Ui.text(step, R.id.wannoo_approve_second_phone));

        // The reply is queued before the click because the next button posts at once when every
        // field is filled.
        backend.reply("user/user_auth", "{\"code\":0,\"msg\":\"ok\"}");
        Ui.click(step, R.id.wannoo_approve_second_next_btn);
        // The post completes asynchronously, so the test waits for it to show in the log before it
        // checks the form.
        Ui.awaitLog(backend, "user_auth");
        // Step one's name, identity number, validity and three image ids come first, then the card
        // image, number, bank, branch, region ids and phone.
        MineTests.assertRequested(backend, "POST /Api/user/user_auth form{appid=juhuitong,acc_name=王小明,"
                + "cert_no=110101199001010011,valid_date=2015.01.01-2035.01.01,idcard_front=11,idcard_back=12,"
                + "hand_card=13,bank_front=21,acc_no=6222020200112233,bank_id=7,branch=工商银行厦门分行,"
                + "bank_number=102393,province_id=35,city_id=3502,area_id=350203,bank_phone=13800000000}");

        // Success is told; its button saves the account approval and opens the face step.
        Ui.press(android.content.DialogInterface.BUTTON_POSITIVE);
        // Only the cert flag is set; the overall status stays false because face and picture are
        // not approved yet.
        InfoUserAuth auth = ToolsUser.getUserAuth();
        assertTrue(auth.isAuthStatusCert());
        assertFalse(auth.isAuthStatus());
        assertEquals("王小明 110101199001010011", auth.getUserName() + " " + auth.getUserIdentity());
        // Step two starts the face step itself after saving, before it finishes.
        Screens<ApproveThirdActivity> third = Screens.open(step, ApproveThirdActivity.class);

        // Whatever the face step answers, step two ends with success for step one.
        third.answer();
        // answer() returns whatever code the face screen set, yet step two still finishes with 523
        // for its caller.
        assertTrue(step.isFinishing());
        assertEquals(523, shadowOf(step).getResultCode());
    }

    @Test
    public void emptyFieldsAreToldOneByOneAndNothingIsSent() {
        // Each submit that has a gap shows that field's toast; filling the field moves the check
        // on to the next one.
        ApproveSecondActivity step = stepTwo(stepOne()).screen;
        Ui.click(step, R.id.wannoo_approve_second_next_btn);
        assertEquals("请填写银行卡号", MineTests.toast());
        bankCard(step);

        Ui.click(step, R.id.wannoo_approve_second_next_btn);
        assertEquals("请选择开户银行", MineTests.toast());
        // The branch needs the bank and region first: no picker opens.
        Ui.click(step, R.id.wannoo_approve_second_branch_btn);
        assertEquals("请选择开户银行", MineTests.toast());
        // The branch button started no picker while the bank was missing.
        assertNull(shadowOf(step).getNextStartedActivityForResult());
        Ui.click(step, R.id.wannoo_approve_second_bank_btn);
        Screens.pick(step, WannooBankActivity.class, bank());

        Ui.click(step, R.id.wannoo_approve_second_next_btn);
        assertEquals("请选择开户地区", MineTests.toast());
        Ui.click(step, R.id.wannoo_approve_second_city_btn);
        Screens.pick(step, WannooRegionActivity.class, region());

        Ui.click(step, R.id.wannoo_approve_second_next_btn);
        assertEquals("请选择支行", MineTests.toast());
        Ui.click(step, R.id.wannoo_approve_second_branch_btn);
        Screens.pick(step, WannooBranchActivity.class, branch());

        Ui.click(step, R.id.wannoo_approve_second_next_btn);
        // With every picker done, the empty phone is the last gap.
        assertEquals("请正确填写手机号码", MineTests.toast());
        assertNull(shadowOf(step).getNextStartedActivityForResult());
        // None of the refused submits reached the backend.
        assertEquals("", backend.requests());
    }

    @Test
    public void anUnfinishedStepOneIsToldBeforeStepTwosOwnFields() {
        InfoApproveFirst first = stepOne();
        // With step one's back image missing, its toast comes first even though step two's fields
        // are all empty too.
        first.setBackImageId(null);
        ApproveSecondActivity step = stepTwo(first).screen;
        Ui.click(step, R.id.wannoo_approve_second_next_btn);
        assertEquals("请拍摄身份证背面", MineTests.toast());
        assertEquals("", backend.requests());
    }

    /** Bank, region and branch picked in turn; gives what the branch screen was opened with. */
    private static Intent bankRegionAndBranch(ApproveSecondActivity step) {
        // The order matters, because the branch button checks the bank and region before it opens
        // its picker.
        Ui.click(step, R.id.wannoo_approve_second_bank_btn);
        Screens.pick(step, WannooBankActivity.class, bank());
        Ui.click(step, R.id.wannoo_approve_second_city_btn);
        Screens.pick(step, WannooRegionActivity.class, region());
        Ui.click(step, R.id.wannoo_approve_second_branch_btn);
        return Screens.pick(step, WannooBranchActivity.class, branch());
    }

    /** The branch picked is gone and asked for again. */
    private void branchAskedAgain(ApproveSecondActivity step) {
        // The branch text is cleared, and submitting asks for the branch again.
        assertEquals("", Ui.text(step, R.id.wannoo_approve_second_branch));
        Ui.click(step, R.id.wannoo_approve_second_next_btn);
        assertEquals("请选择支行", MineTests.toast());
    }

    @Test
    public void anotherBankOrRegionAsksForTheBranchAgain() {
        ApproveSecondActivity step = stepTwo(stepOne()).screen;
        bankCard(step);
        bankRegionAndBranch(step);

        InfoBank other = bank();
        // A different bank id (9 instead of 7) is enough to clear the branch picked for bank 7.
        other.setBank_id("9");
        other.setBank_name("农业银行");
        Ui.click(step, R.id.wannoo_approve_second_bank_btn);
        Screens.pick(step, WannooBankActivity.class, other);
        branchAskedAgain(step);

        Ui.click(step, R.id.wannoo_approve_second_branch_btn);
        Screens.pick(step, WannooBranchActivity.class, branch());
        ExtraRegion city = region();
        // Only the city changes (3502 to 3501), while the province and area ids stay, yet the
        // branch is cleared all the same.
        city.setCity("3501", "福州");
        Ui.click(step, R.id.wannoo_approve_second_city_btn);
        Screens.pick(step, WannooRegionActivity.class, city);
        branchAskedAgain(step);
        // Every step here was local, so no request was made.
        assertEquals("", backend.requests());
    }
}
