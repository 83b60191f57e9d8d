package com.velnemex.base.user.login;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.velnemex.base.R;
import com.velnemex.base.http.ToolsRequest;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.user.message.WannooMessageActivity;
import com.velnemex.test.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WannooLoginActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void loggedOut() {
        ToolsUser.clear();
    }

    private String base() {
        return System.getProperty("api.base");
    }

    private void awaitLog(final String what) {
        BackendRule.await(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.requests().contains(what);
            }
        });
    }

    @Test
    public void loginShowsBackgroundPostsEncryptedFieldsSavesUserAndCloses() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 4; y++) image.setRGB(x, y, 0x12AB34);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        backend.write("bg.png", png.toByteArray());
        backend.reply("public/login_bgimg", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"bg\":\"" + base() + "/bg.png\"}}");
        backend.reply("public/login", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"token\":\"T42\",\"phone_number\":\"13812345678\","
                + "\"push_code\":\"alias7\",\"phone_auth_status\":\"1\",\"phone_cert_status\":\"2\"}}");

        final WannooLoginActivity activity = Robolectric.buildActivity(WannooLoginActivity.class).setup().get();
        final ImageView bg = activity.findViewById(R.id.wannoo_login_bg);
        // The served picture, cropped to the view; the placeholder and the error picture are small icons.
        BackendRule.await("background", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bg.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) bg.getDrawable()).getBitmap().getWidth() == bg.getWidth();
            }
        });
        ((EditText) activity.findViewById(R.id.wannoo_login_phone)).setText(" 13812345678 ");
        ((EditText) activity.findViewById(R.id.wannoo_login_password)).setText("secret1");
        activity.findViewById(R.id.wannoo_login_login).performClick();
        BackendRule.await("login closes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        String log = backend.requests();
        assertTrue(log, log.contains("POST /Api/public/login form{appid=" + ToolsRequest.VALUE.APPID + ",phone=13812345678,password="
                + ToolsEncrypt.getPassword("secret1") + ",appkey=" + ToolsEncrypt.getLoginAppkey("android") + ",os=android}"));
        assertEquals(5231, shadowOf(activity).getResultCode());
        assertTrue(Tools.isLogin());
        assertEquals("T42", ToolsUser.getUserToken());
        assertEquals("13812345678", ToolsUser.getUserPhone());
        assertTrue(ToolsUser.getUserAuth().isAuthStatus());
        assertFalse(ToolsUser.getUserAuth().isAuthStatusCert());

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent push = sent.get(sent.size() - 1);
        assertEquals("WANNOO_PUSH_LOGIN", push.getAction());
        assertEquals("alias7", push.getStringExtra("WANNOO_PUSH_MESSAGE"));
    }

    @Test
    public void emptyPhoneOrShortPasswordPostsNothing() {
        WannooLoginActivity activity = Robolectric.buildActivity(WannooLoginActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.wannoo_login_phone);
        EditText password = activity.findViewById(R.id.wannoo_login_password);
        password.setText("secret1");
        activity.findViewById(R.id.wannoo_login_login).performClick();
        assertEquals("请正确填写电话号码", String.valueOf(phone.getError()));

        phone.setText("13812345678");
        password.setText(" 12345 ");
        activity.findViewById(R.id.wannoo_login_login).performClick();
        assertEquals("请正确设置密码", String.valueOf(password.getError()));
        awaitLog("/Api/public/login_bgimg");
        assertFalse(backend.requests().contains("/Api/public/login form"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void alreadyLoggedInClosesAtOnce() {
        ToolsUser.saveUserToken("T1");
        WannooLoginActivity activity = Robolectric.buildActivity(WannooLoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("您已登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(5231, shadowOf(activity).getResultCode());
    }

    @Test
    public void needLoginCodeLogsOutAndOpensLogin() {
        ToolsUser.saveUserToken("old");
        ToolsUser.saveUserPhone("13812345678");
        backend.reply("MsgManage/index", "{\"code\":101001,\"msg\":\"请重新登录\"}");
        WannooMessageActivity activity = Robolectric.buildActivity(WannooMessageActivity.class).setup().get();
        awaitLog("/Api/MsgManage/index");
        BackendRule.await("login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Tools.isLogin();
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WannooLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("13812345678", ToolsUser.getUserPhone());
    }
}
