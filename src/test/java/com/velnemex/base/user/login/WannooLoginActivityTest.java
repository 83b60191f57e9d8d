/*
 * Robolectric tests of the login screen against the local server from BackendRule, covering the
 * background picture, the posted form with encrypted fields, the saved user, the push broadcasts,
 * the input checks, the already-logged-in shortcut and the forced logout. Replies are queued per
 * path before the screen starts, and waits poll until the asynchronous results show up. User state
 * lives in ToolsUser across tests, so it is cleared on both sides of each one.
 */
package com.velnemex.base.user.login;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.velnemex.base.R;
import com.velnemex.base.info.InfoLogin;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.user.message.WannooMessageActivity;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WannooLoginActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private WannooLoginActivity activity;

    @Before
    @After
    public void loggedOut() {
        ToolsUser.clear();
    }

    private void start() {
        activity = Robolectric.buildActivity(WannooLoginActivity.class).setup().get();
    }

    @Test
    public void loginShowsBackgroundPostsEncryptedFieldsSavesUserAndCloses() {
        // The server gives an 8×4 PNG, and the background reply points at it through the api.base
        // system property.
        backend.write("bg.png", Ui.png(8, 4));
        backend.reply("public/login_bgimg", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"bg\":\"" + System.getProperty("api.base") + "/bg.png\"}}");
        // phone_auth_status "1" and phone_cert_status "2" are the values that the asserts below
        // read back as auth true and cert false.
        backend.reply("public/login", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"token\":\"T42\",\"phone_number\":\"13812345678\","
                + "\"push_code\":\"alias7\",\"phone_auth_status\":\"1\",\"phone_cert_status\":\"2\"}}");

        start();
        ImageView bg = activity.findViewById(R.id.wannoo_login_bg);
        // The served picture, cropped to the view; the placeholder and the error picture are small icons.
        BackendRule.await("background", () -> bg.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) bg.getDrawable()).getBitmap().getWidth() == bg.getWidth());
        // The phone is typed with spaces, and the expected form carries it trimmed.
        Ui.type(activity, R.id.wannoo_login_phone, " 13812345678 ");
        Ui.type(activity, R.id.wannoo_login_password, "secret1");
        Ui.click(activity, R.id.wannoo_login_login);
        BackendRule.await("login closes", () -> activity.isFinishing());

        String log = backend.requests();
        // The expected form gets its password and appkey from ToolsEncrypt, so the check matches
        // the fields in order without writing the encrypted values out.
        assertTrue(log, log.contains("POST /Api/public/login form{appid=juhuitong,phone=13812345678,password="
                + ToolsEncrypt.getPassword("secret1") + ",appkey=" + ToolsEncrypt.getLoginAppkey("android") + ",os=android}"));
        // The same result code is expected when the screen closes because the user is already
        // logged in.
        assertEquals(5231, shadowOf(activity).getResultCode());
        assertEquals("T42", ToolsUser.getUserToken());
        assertEquals("13812345678", ToolsUser.getUserPhone());
        assertTrue(ToolsUser.getUserAuth().isAuthStatus());
        assertFalse(ToolsUser.getUserAuth().isAuthStatusCert());

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is the push login, and it carries the reply's push_code as its
        // message.
        Intent push = sent.get(sent.size() - 1);
        assertEquals("WANNOO_PUSH_LOGIN", push.getAction());
        assertEquals("alias7", push.getStringExtra("WANNOO_PUSH_MESSAGE"));
    }

    @Test
    public void emptyPhoneOrShortPasswordPostsNothing() {
        start();
        // The phone is left empty, so the phone error is shown even though the password is fine.
        Ui.type(activity, R.id.wannoo_login_password, "secret1");
        Ui.click(activity, R.id.wannoo_login_login);
        assertEquals("请正确填写电话号码", Ui.error(activity, R.id.wannoo_login_phone));

        Ui.type(activity, R.id.wannoo_login_phone, "13812345678");
        // " 12345 " is five characters once trimmed and is refused, while the seven-character
        // "secret1" passed above.
        Ui.type(activity, R.id.wannoo_login_password, " 12345 ");
        Ui.click(activity, R.id.wannoo_login_login);
        assertEquals("请正确设置密码", Ui.error(activity, R.id.wannoo_login_password));
        // Waiting until the background request is logged gives the server time to record requests
        // before the test checks that no login form was posted.
        Ui.awaitLog(backend, "/Api/public/login_bgimg");
        assertFalse(backend.requests().contains("/Api/public/login form"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void alreadyLoggedInClosesAtOnce() {
        ToolsUser.saveUserToken("T1");
        start();
        // The toast is posted to the main looper, so the looper is idled before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("您已登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(5231, shadowOf(activity).getResultCode());
    }

    @Test
    public void needLoginCodeLogsOutKeepingThePhoneAndOpensLogin() {
        InfoLogin login = new Gson().fromJson("{\"token\":\"old\",\"phone_number\":\"13812345678\"}", InfoLogin.class);
        ToolsUser.saveLoginInfo(login);
        ToolsUser.saveUserAuth(login);
        // The message index answers with code 101001, which this test expects to log the user out.
        backend.reply("MsgManage/index", "{\"code\":101001,\"msg\":\"请重新登录\"}");
        WannooMessageActivity messages = Robolectric.buildActivity(WannooMessageActivity.class).setup().get();
        // The request is asynchronous, so the test polls until Tools.isLogin turns false.
        BackendRule.await("logout", () -> !Tools.isLogin());
        assertEquals(WannooLoginActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(ToolsUser.getLoginInfo());
        assertNull(ToolsUser.getUserAuth());
        // The logout clears the login info and the auth, yet the saved phone stays for the next
        // login.
        assertEquals("13812345678", ToolsUser.getUserPhone());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("WANNOO_PUSH_LOGOUT", sent.get(sent.size() - 1).getAction());
    }
}
