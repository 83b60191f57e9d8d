/*
 * Opens the bank, branch and region pickers under Robolectric with server replies queued on the
 * backend rule, waits for their RecyclerView rows, taps one and reads the result intent. The
 * branch picker first opens WannooSearchActivity for a keyword, and the search helper runs that
 * screen and feeds its result back through the shadow. The region picker requests one level per
 * tap, so the reply for each next level is set before the tap that asks for it.
 */
package com.velnemex.base.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.velnemex.base.R;
import com.velnemex.base.extra.ExtraBranch;
import com.velnemex.base.extra.ExtraRegion;
import com.velnemex.base.info.InfoBank;
import com.velnemex.base.info.InfoBranch;
import com.velnemex.base.user.search.WannooSearchActivity;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bank, branch and region pickers: the list shows the reply's items and a tap hands the choice
 * back under "wannooData" with result 523.
 */
@RunWith(RobolectricTestRunner.class)
public class WannooPickerActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The text view read from each row; the expected strings give its text followed by "|\n" for
     * every row.
     */
    private static final int TEXT = R.id.wannoo_list_text;

    @Test
    public void bankListReturnsTheTappedBank() {
        backend.reply("bank/bank_list", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"bank_id\":\"1\",\"bank_name\":\"工商银行\"},"
                + "{\"bank_id\":\"2\",\"bank_name\":\"建设银行\"}]}");
        Activity activity = Robolectric.buildActivity(WannooBankActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.wannoo_bank_recycler);
        Ui.awaitRows(recycler, "工商银行|\n建设银行|\n", TEXT);

        // Row 1 is the second bank, so id 2 and its name come back under wannooData.
        recycler.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(523, shadowOf(activity).getResultCode());
        InfoBank bank = shadowOf(activity).getResultIntent().getParcelableExtra("wannooData");
        assertEquals("2 建设银行", bank.getBank_id() + " " + bank.getBank_name());
        // The bank list request carries only the app id.
        assertTrue(backend.requests().contains("POST /Api/bank/bank_list form{appid=juhuitong}"));
    }

    /** Answers the search screen the branch picker opened with this keyword. */
    private void search(ShadowActivity branch, String keyword) {
        // Takes the screen the branch picker last started for a result, which must be the search
        // screen.
        Intent intent = branch.getNextStartedActivityForResult().intent;
        assertEquals(WannooSearchActivity.class.getName(), intent.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(WannooSearchActivity.class, intent).setup().get();
        Ui.type(search, R.id.wannoo_search_edit, keyword);
        Ui.click(search, R.id.wannoo_search__right);
        // Passes the search screen's result back with the same intent, as onActivityResult would
        // receive it.
        branch.receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void branchSearchesForTheBankAndCityAndReturnsTheTappedBranch() {
        ExtraBranch extra = new ExtraBranch();
        extra.setBankId("7");
        // These ids go into every get_branch form, next to the keyword.
        extra.setCityId("350200");
        Activity activity = Robolectric.buildActivity(WannooBranchActivity.class,
                new Intent().putExtra("wannooData", extra)).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        RecyclerView recycler = activity.findViewById(R.id.wannoo_branch_recycler);

        // No branch found: one row that searches again.
        backend.reply("bank/get_branch", "{\"code\":0,\"msg\":\"ok\"}");
        search(shadow, "鼓浪屿");
        // A reply without data gives one hint row instead of an empty list.
        Ui.awaitRows(recycler, "找不到相关结果，请更换关键词重试！|\n", TEXT);
        // Tapping the hint opens the search screen again, and the next search() call picks that
        // screen up.
        recycler.getChildAt(0).performClick();

        backend.reply("bank/get_branch", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"bank_number\":\"102393\",\"mech_fullname\":\"工商银行厦门分行\"}]}");
        search(shadow, "厦门");
        Ui.awaitRows(recycler, "工商银行厦门分行|\n", TEXT);
        // The title shows the keyword that was searched for.
        assertEquals("厦门", Ui.text(activity, R.id.wannoo_title_text));
        assertTrue(backend.requests().contains("POST /Api/bank/get_branch form{appid=juhuitong,bank_id=7,city_id=350200,keyword=厦门}"));

        recycler.getChildAt(0).performClick();
        assertEquals(523, shadow.getResultCode());
        InfoBranch branch = shadow.getResultIntent().getParcelableExtra("wannooData");
        // The tapped branch comes back under wannooData with the reply's bank_number.
        assertEquals("102393", branch.getBank_number());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void regionWalksDownThreeLevelsAndBackUp() {
        backend.reply("region/index", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"region_id\":\"35\",\"region_name\":\"福建\"}]}");
        Activity activity = Robolectric.buildActivity(WannooRegionActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.wannoo_region_recycler);
        Ui.awaitRows(recycler, "福建|\n", TEXT);

        // Set before the tap below, which asks for Fujian's cities.
        backend.reply("region/index", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"region_id\":\"3501\",\"region_name\":\"福州\"},"
                + "{\"region_id\":\"3502\",\"region_name\":\"厦门\"}]}");
        recycler.getChildAt(0).performClick();
        Ui.awaitRows(recycler, "福州|\n厦门|\n", TEXT);

        // A city without areas offers the whole city.
        backend.reply("region/index", "{\"code\":0,\"msg\":\"ok\",\"data\":[]}");
        recycler.getChildAt(0).performClick();
        Ui.awaitRows(recycler, "全部地区|\n", TEXT);

        // Back goes up one level, and the next city replaces the first.
        activity.onBackPressed();
        // Checked without waiting, so the city list is shown again from what the picker already
        // held.
        assertEquals("福州|\n厦门|\n", Ui.rows(recycler, TEXT));
        backend.reply("region/index", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"region_id\":\"350203\",\"region_name\":\"思明区\"}]}");
        // Row 1 is Xiamen, with id 3502, which the area request sends.
        recycler.getChildAt(1).performClick();
        Ui.awaitRows(recycler, "思明区|\n", TEXT);
        // Tapping an area finishes the picker with all three levels chosen.
        recycler.getChildAt(0).performClick();

        String log = backend.requests();
        // The trailing newline shows that the first request had no id field.
        assertTrue(log, log.contains("POST /Api/region/index form{appid=juhuitong}\n"));
        assertTrue(log, log.contains("POST /Api/region/index form{appid=juhuitong,id=3502}"));
        assertEquals(523, shadowOf(activity).getResultCode());
        ExtraRegion region = shadowOf(activity).getResultIntent().getParcelableExtra("wannooData");
        // Each id comes from its chosen level, and the name joins the three names in order: 福建,
        // 厦门, 思明区.
        assertEquals("35 3502 350203 福建厦门思明区", region.getProvinceId() + " " + region.getCityId() + " "
                + region.getAreaId() + " " + region.getName());
        assertTrue(activity.isFinishing());
    }
}
