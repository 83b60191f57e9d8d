/*
 * Checks the settings screen, opened by class name as the mine page's setting route opens it. The
 * first test scripts the version, about, agreement, privacy and logout replies. It follows each
 * row to the screen it starts and finally logs out. The second test seeds files in both cache
 * folders, then checks the size shown and the clearing. awaitWeb waits for a started activity and
 * unwraps its ExtraWeb.
 */
package com.velnemex.mine.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.velnemex.base.extra.ExtraWeb;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.user.upgrade.WannooUpgradeActivity;
import com.velnemex.base.user.web.WebActivity;
import com.velnemex.base.user.web.WebIdentifyName;
import com.velnemex.mine.MineTests;
import com.velnemex.mine.R;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.velnemex.mine.MineTests.awaitRequest;
import static com.velnemex.mine.MineTests.awaitText;
import static com.velnemex.mine.MineTests.click;
import static com.velnemex.mine.MineTests.confirmDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineSettingActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The settings screen as the mine page's "setting" route opens it. */
    private Activity open() {
        Intent intent = new Intent().setClassName(Tools.getApplicationId(), WebIdentifyName.setting.getName());
        return Robolectric.buildActivity(MineSettingActivity.class, intent).setup().get();
    }

    private static ExtraWeb awaitWeb(final Activity activity, String request) {
        // An array holds the intent because the lambda cannot assign a local variable.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so the poll stops on the first one started,
        // and that intent is kept.
        BackendRule.await(request, () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(WebActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0].getParcelableExtra("wannooData");
    }

    @Test
    public void showsVersionOpensPagesAndLogsOut() {
        // The phone number is stored so that the test can show logout keeps it.
        MineTests.login("{\"token\":\"t1\",\"phone_number\":\"13800000000\"}");
        // A reported version of "999" makes the version row show "待更新".
        backend.reply("public/version", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"version\":\"999\"}}");
        backend.reply("public/aboutus", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"url\":\"http://h.example/about\"}}");
        backend.reply("public/register_agreement",
                "{\"code\":0,\"msg\":\"ok\",\"data\":{\"title\":\"注册协议\",\"url\":\"http://h.example/agree\"}}");
        backend.reply("public/ystk", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"url\":\"http://h.example/privacy\"}}");
        backend.reply("public/logout", "{\"code\":0,\"msg\":\"ok\"}");
        Activity activity = open();
        View root = activity.findViewById(android.R.id.content);
        awaitText(root, "待更新");
        // The version row shows the running version name in brackets, followed by the update hint.
        assertTrue(MineTests.texts(root).contains("版本(" + Tools.getVersionName() + ")|待更新|"));
        click(root, "待更新");
        assertEquals(WannooUpgradeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(root, "关于我们");
        // The about reply carries no title, so the page takes the row's label "关于我们".
        ExtraWeb about = awaitWeb(activity, "aboutus");
        assertEquals("http://h.example/about", about.getUrl());
        assertEquals("关于我们", about.getTitle());
        click(root, "用户协议");
        // The agreement page uses the title from its reply instead.
        assertEquals("注册协议", awaitWeb(activity, "register_agreement").getTitle());
        click(root, "隐私条款");
        assertEquals("http://h.example/privacy", awaitWeb(activity, "ystk").getUrl());

        // Logout asks first, then clears the user (keeping the phone) and tells push and the page.
        click(root, "退出登录");
        confirmDialog();
        awaitRequest(backend, "POST /Api/public/logout");
        // The screen finishes after the logout reply.
        BackendRule.await("finish", activity::isFinishing);
        assertFalse(Tools.isLogin());
        assertEquals("13800000000", ToolsUser.getUserPhone());
        // 5232 is the result left for the mine page after logout.
        assertEquals(5232, shadowOf(activity).getResultCode());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The push side is told through the last broadcast sent.
        assertEquals("WANNOO_PUSH_LOGOUT", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void cacheSizeCountsBothCacheFoldersAndClears() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Mounting external storage gives getExternalCacheDir a folder to write into.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        write(new File(app.getCacheDir(), "a"), 1024);
        // A nested folder, whose 512 bytes still count toward the size.
        write(new File(app.getCacheDir(), "glide/b"), 512);
        write(new File(app.getExternalCacheDir(), "c"), 1024);
        Activity activity = open();
        TextView size = activity.findViewById(R.id.wannoo_mine_setting_item4_hint);
        // 1024 + 512 + 1024 = 2560 bytes, and 2560 / 1024 = 2.50KB.
        assertEquals("2.50KB", size.getText().toString());

        click(activity.findViewById(android.R.id.content), "清除缓存");
        confirmDialog();
        // Clearing asks first. After the confirm, the size reads "0.00B" and both folders are
        // empty, nested folder included.
        assertEquals("0.00B", size.getText().toString());
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(0, app.getExternalCacheDir().list().length);
    }

    private static void write(File file, int bytes) throws Exception {
        // Creates the parent folders first, such as "glide" for "glide/b".
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is zero-filled, since only its length matters.
            out.write(new byte[bytes]);
        }
    }
}
