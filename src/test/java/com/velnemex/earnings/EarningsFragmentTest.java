/*
 * Robolectric tests of the earnings tab in MainActivity, reached by clicking the second bottom
 * button. Logged in, the tab posts income/index to the local backend and fills its amounts, banner
 * and recommend list from the reply. Each of its buttons then starts a screen, either a named
 * activity or WebActivity with a URL from the reply. The checkstand button posts customer/index,
 * and the reply code decides between the QR screen, the customer index screen and a dialog that
 * leads to registration. Logged out, the tab shows only a login prompt and sends no request. Each
 * test saves the token it needs before the tab opens.
 */
package com.velnemex.earnings;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.callalio.customer.UI.CustomerQRActivity;
import com.velnemex.base.extra.ExtraWeb;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.user.MainActivity;
import com.velnemex.base.user.login.WannooLoginActivity;
import com.velnemex.base.user.web.WebActivity;
import com.velnemex.earnings.activity.gathering.EarningsGatheringActivity;
import com.velnemex.earnings.activity.income.EarningsIncomeActivity;
import com.velnemex.earnings.activity.income.EarningsIncomeBillActivity;
import com.velnemex.earnings.activity.income.EarningsIncomeWithdrawActivity;
import com.velnemex.test.BackendRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The earnings tab (tab 2 of the app's start), logged in and logged out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class EarningsFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private MainActivity activity;

    /** The saved user outlives the test (ToolsUser keeps its preferences in a static field). */
    @After
    public void logout() {
        // Saving the empty token restores the logged-out state the last test also relies on.
        ToolsUser.saveUserToken("");
    }

    private MainActivity openTab2() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab's content loads on this click; idling lets its first work run before the caller
        // asserts.
        activity.findViewById(com.velnemex.base.R.id.wannoo_main_bottom_btn2).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idles after each click, so any screen start or dialog the click triggers has already
        // happened.
        ShadowLooper.idleMainLooper();
    }

    private String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Takes the intent off the queue, so each call returns the next screen that was started.
        return intent.getComponent().getClassName();
    }

    private String nextWebUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // Web screens carry their URL in an ExtraWeb under the wannooData extra.
        return ((ExtraWeb) intent.getParcelableExtra("wannooData")).getUrl();
    }

    @Test
    public void loggedInShowsTheReplyAndEachButtonOpensItsScreen() {
        ToolsUser.saveUserToken("token-1");
        // A reply with every block filled: three income amounts, a rate button URL, one banner and
        // one recommend entry.
        backend.reply("income/index", "{\"code\":0,\"msg\":\"ok\",\"data\":{"
                + "\"income\":{\"total_amount\":\"1234.50\",\"withdraw\":\"300\",\"yesterday\":\"12.5\"},"
                + "\"button\":{\"rate\":\"http://rate.example/\"},"
                + "\"banner\":[{\"bg_img\":\"http://127.0.0.1:1/b.png\",\"link_url\":\"http://banner.example/\"}],"
                + "\"recom\":[{\"title\":\"Card pay\",\"remark\":\"T+0\",\"link_url\":\"http://recom.example/\"}]}}");
        openTab2();

        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.wannoo_earnings_recycler);
        // Waits for the adapter to hold two items, which shows this reply has been applied, before
        // checking the tab's views.
        BackendRule.await("the earnings reply", () -> recycler.getAdapter().getItemCount() == 2);
        assertTrue(backend.requests().contains("POST /Api/income/index"));
        // Logged in, the bill button shows and the logged-out block is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wannoo_earnings_btn_right).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.wannoo_earnings_logout).getVisibility());
        // total_amount goes to the main amount, yesterday to text0 and withdraw to text2.
        assertEquals("1234.50", text(R.id.wannoo_earnings_money_text));
        assertEquals("12.5", text(R.id.wannoo_earnings_money_text0));
        assertEquals("0", text(R.id.wannoo_earnings_money_text1));// today left out
        assertEquals("300", text(R.id.wannoo_earnings_money_text2));
        assertEquals("Card pay", text(R.id.wannoo_list_earnings_index_recommend_name));
        assertEquals("T+0", text(R.id.wannoo_list_earnings_index_recommend_hint));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wannoo_earnings_banner).getVisibility());

        click(R.id.wannoo_earnings_btn_right);
        assertEquals(EarningsIncomeBillActivity.class.getName(), nextStarted());
        click(R.id.wannoo_earnings_money_text);
        assertEquals(EarningsIncomeActivity.class.getName(), nextStarted());
        click(R.id.wannoo_earnings_btn_deposit);
        assertEquals(EarningsIncomeWithdrawActivity.class.getName(), nextStarted());
        click(R.id.wannoo_earnings_btn_item_0gathering);
        assertEquals(EarningsGatheringActivity.class.getName(), nextStarted());
        click(R.id.wannoo_earnings_btn_item_2upgrade);
        assertEquals("com.velnemex.mine.activity.grade.MineGradeActivity", nextStarted());
        click(R.id.wannoo_earnings_btn_item_3rate);
        // The rate button opens the web screen on the reply's button.rate URL.
        assertEquals("http://rate.example/", nextWebUrl());
        click(R.id.wannoo_list_earnings_index_recommend_btn);
        // The recommend row's button opens that entry's link_url.
        assertEquals("http://recom.example/", nextWebUrl());
    }

    /** Taps the checkstand button and returns the screen the customer reply opens (null when none). */
    private Intent checkstand() {
        click(R.id.wannoo_earnings_btn_item_1checkstand);
        final ShadowActivity shadow = shadowOf(activity);
        // Stops on either outcome: a screen was started, or the latest dialog is no longer a
        // ProgressDialog (a result dialog or none). The request must have been sent in both cases.
        BackendRule.await("the customer reply", () -> shadow.peekNextStartedActivity() != null
                || !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertTrue(backend.requests().contains("POST /Api/customer/index"));
        // Returns null when the reply only showed a dialog.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void checkstandOpensTheCustomerScreenTheReplyNames() {
        ToolsUser.saveUserToken("token-1");
        // An empty data object leaves one adapter item, which is the count the wait below looks
        // for.
        backend.reply("income/index", "{\"code\":0,\"msg\":\"ok\",\"data\":{}}");
        openTab2();
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.wannoo_earnings_recycler);
        BackendRule.await("the earnings reply", () -> recycler.getAdapter().getItemCount() == 1);

        // An 8 by 8 PNG is served so the QR screen has a real image to fetch.
        backend.write("qr.png", com.velnemex.test.Ui.png(8, 8));
        // The QR URL points at the local backend through the api.base property, so fetching the
        // image shows up in its request log.
        backend.reply("customer/index", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"qr_url\":\""
                + System.getProperty("api.base") + "/qr.png\"}}");
        Intent qr = checkstand();
        assertEquals(CustomerQRActivity.class.getName(), qr.getComponent().getClassName());
        Robolectric.buildActivity(CustomerQRActivity.class, qr).setup();
        // Waits for the QR screen's GET of the image, which shows it loads the URL from the reply.
        com.velnemex.test.Ui.awaitLog(backend, "GET /qr.png");

        // Code 403001 sends the user to the customer index screen.
        backend.reply("customer/index", "{\"code\":403001,\"msg\":\"not registered\"}");
        assertEquals("com.callalio.customer.UI.CustomerIndexActivity", checkstand().getComponent().getClassName());

        // Code 403002 starts nothing. It shows msg in a dialog whose positive button opens the
        // registration screen.
        backend.reply("customer/index", "{\"code\":403002,\"msg\":\"register again\"}");
        assertNull(checkstand());
        assertEquals("register again", Ui.dialogMessage());
        Ui.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.callalio.customer.UI.CustomerRegisterActivity", nextStarted());
    }

    @Test
    public void loggedOutShowsTheLoginButtonAndAsksNothing() {
        ToolsUser.saveUserToken("");
        openTab2();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.wannoo_earnings_logout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.wannoo_earnings_recycler).getVisibility());
        // Logged out, the bill button is INVISIBLE, so it keeps its space, while the earnings list
        // is GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.wannoo_earnings_btn_right).getVisibility());
        click(R.id.wannoo_earnings_logout_btn);
        assertEquals(WannooLoginActivity.class.getName(), nextStarted());
        // Without a token the income request is never sent.
        assertFalse(backend.requests().contains("income/index"));
    }
}
