/*
 * Checks the mine tab of MainActivity under Robolectric. Each test first stores a login through
 * MineTests, or leaves it logged out, and sets the JSON that the backend rule returns for the
 * template/ucenter list and, if needed, user/refresh_user. It then opens tab 3, waits for text,
 * and compares the texts the list shows, joined with "|". Clicks are checked by reading the next
 * activity started for a result from the activity's shadow. Answers are fed back with
 * receiveResult, so the page's result handling runs. The login and approve state live in ToolsUser
 * and are shared by the test and the page.
 */
package com.velnemex.mine;

import android.app.Dialog;
import android.view.View;

import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.MainActivity;
import com.velnemex.base.user.login.WannooLoginActivity;
import com.velnemex.base.user.web.WebRoute;
import com.velnemex.mine.activity.setting.MineSettingActivity;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.velnemex.mine.MineTests.awaitText;
import static com.velnemex.mine.MineTests.texts;
import static com.velnemex.mine.MineTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private MainActivity activity;

    /**
     * Builds one ucenter item as JSON, with an empty title_img. Its link_url is
     * WebRoute.ROUTE_BASE plus route plus "?from=mine", so item("我的设置", "setting", "1") links to
     * the setting route with space "1".
     */
    private static String item(String title, String route, String space) {
        return "{\"title\":\"" + title + "\",\"title_img\":\"\",\"space\":\"" + space
                + "\",\"link_url\":\"" + WebRoute.ROUTE_BASE + route + "?from=mine\"}";
    }

    /** Starts the app and switches to tab 3, the mine page. */
    private View openMineTab() {
        // setup() takes the activity through create, start and resume. Idling the main looper
        // after the tab click runs the posted work, so the tab's recycler exists when it is looked
        // up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(com.velnemex.base.R.id.wannoo_main_bottom_btn3).performClick();
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.wannoo_mine_recycler);
    }

    @Test
    public void loggedInShowsUserAndItemsAndOpensItemRouteForResult() {
        MineTests.login("{\"token\":\"t1\",\"phone_number\":\"13800000000\",\"phone_nickname\":\"小明\","
                + "\"phone_level\":\"V1\",\"phone_auth_status\":\"0\"}");
        backend.reply("template/ucenter", "{\"code\":0,\"msg\":\"ok\",\"data\":["
                + item("我的设置", "setting", "1") + "," + item("我的等级", "level", "0") + "]}");
        // The refresh answers auth_status "1" and phone_level "V2", while the stored login said
        // "0" and "V1". The checks below show that the refreshed values replace the stored ones.
        backend.reply("user/refresh_user", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"auth_status\":\"1\","
                + "\"cert_status\":\"1\",\"face_status\":\"1\",\"img_status\":\"1\",\"name\":\"王小明\","
                + "\"cert_no\":\"110101199001010011\",\"phone_level\":\"V2\"}}");

        View list = openMineTab();
        // The stored login is not approved, so waiting for "已实名" waits until the refresh reply has
        // been applied.
        awaitText(list, "已实名");
        // The header and the grade row follow the refreshed user; the approve state is stored.
        assertEquals("小明|已实名|我的设置|我的等级|V2|", texts(list));
        assertEquals("V2", ToolsUser.getLoginInfo().getPhone_level());
        InfoUserAuth auth = ToolsUser.getUserAuth();
        assertTrue(auth.isAuthStatus());
        assertEquals("王小明", auth.getUserName());
        MineTests.assertRequested(backend, "POST /Api/user/refresh_user");

        click(list, "我的设置");
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MineSettingActivity.class.getName(), next.intent.getComponent().getClassName());
        // A request started from a support-library fragment carries the fragment's index in the
        // upper 16 bits. Masking with 0xffff leaves the page's own request code, 299.
        assertEquals(299, next.requestCode & 0xffff);
    }

    @Test
    public void loggedOutAsksToLogInThenAsksForApproveAndRefreshesOnApprove() {
        // One item only, the card route, which the page treats as needing a login.
        backend.reply("template/ucenter", "{\"code\":0,\"msg\":\"ok\",\"data\":["
                + item("提现账户", "card", "1") + "]}");

        View list = openMineTab();
        awaitText(list, "提现账户");
        assertEquals("未登录|请登录|提现账户|", texts(list));
        // With no stored login, the page sends no user refresh.
        assertFalse(backend.requests().contains("refresh_user"));

        // The wallet needs a login: the login screen opens for a result.
        click(list, "提现账户");
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WannooLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // Logged in but not approved: back on the page, the wallet asks for approval instead.
        MineTests.login("{\"token\":\"t2\",\"phone_nickname\":\"阿花\",\"phone_auth_status\":\"0\"}");
        // Answering the login screen makes the page re-read the stored login that was saved just
        // above.
        shadowOf(activity).receiveResult(login.intent, 5231, null);
        ShadowLooper.idleMainLooper();
        assertTrue(texts(list).startsWith("阿花|未实名|"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Null here means the wallet screen was not started; only the approve dialog was shown.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Its button starts the first approve step; that step answering success refreshes the
        // header from the stored state.
        dialog.findViewById(com.velnemex.base.R.id.wannoo_dialog_approve_btn1).performClick();
        ShadowActivity.IntentForResult approve = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.velnemex.approve.ApproveFirstActivity", approve.intent.getComponent().getClassName());
        InfoUserAuth auth = ToolsUser.getUserAuth();
        auth.setAuthStatus(true);
        ToolsUser.saveUserAuth(auth);
        // The approve state is saved as approved before the success answer, so the header reads
        // "已实名" when it refreshes from storage.
        shadowOf(activity).receiveResult(approve.intent, SkipResult.SUCCESS, null);
        ShadowLooper.idleMainLooper();
        assertTrue(texts(list).startsWith("阿花|已实名|"));
    }
}
