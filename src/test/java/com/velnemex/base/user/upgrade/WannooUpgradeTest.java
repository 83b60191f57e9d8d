/*
 * Robolectric tests of the upgrade screen, run against the local server that BackendRule serves.
 * The first test starts MainActivity with Wi-Fi connected and storage granted. Its start-up
 * version check then sees a version one above the app's, the test finds the upgrade screen among
 * the activities MainActivity started, and it runs the download to the end. The second test opens
 * the screen directly through WannooUpgradeHelper with the app's own version and checks the
 * up-to-date message.
 */
package com.velnemex.base.user.upgrade;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnemex.base.R;
import com.velnemex.base.info.InfoUpgrade;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.user.MainActivity;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WannooUpgradeTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionAtStartOpensTheUpgradeWhichDownloadsThePackage() {
        Context app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network and the storage grant are set before MainActivity is built, so
        // both are in place for its start-up check and for the download.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 300000 zero bytes are served as the package; the progress reaching 100 shows they were
        // fetched in full.
        backend.write("download/juhuitong.apk", new byte[300000]);
        // The version is the installed code plus one, so the reply is newer than the app whatever
        // the build's code is.
        backend.reply("public/version", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"version\":\"" + (Tools.getVersionCode() + 1)
                + "\",\"version_out\":\"1.2.0\",\"url\":\"http://dl.example/download/juhuitong.apk\",\"url_type\":\"1\",\"detail\":\"修复了一些问题\"}}");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the form-encoded version request reaches the backend; its form starts with
        // appid and ends with os_type=android.
        BackendRule.await("the version check", () -> backend.requests().contains("/Api/public/version form{appid="));
        assertTrue(backend.requests().contains(",os_type=android}"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        // MainActivity can start other screens first, so started intents are skipped until the
        // upgrade screen's turns up.
        while (!WannooUpgradeActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(main).getNextStartedActivity();
        }

        WannooUpgradeActivity upgrade = Robolectric.buildActivity(WannooUpgradeActivity.class, opened).setup().get();
        assertEquals("发现新版本，是否更新？", text(upgrade, R.id.wannoo_upgrade_title));
        assertEquals("修复了一些问题", text(upgrade, R.id.wannoo_upgrade_message));
        upgrade.findViewById(R.id.wannoo_upgrade_btn_right).performClick();
        // The right button switches to a downloading label as soon as it is clicked.
        assertEquals("下载中…", text(upgrade, R.id.wannoo_upgrade_btn_right));
        ProgressBar progress = upgrade.findViewById(R.id.wannoo_upgrade_progress);
        // The progress bar hides when the download ends, which is the point the test waits for.
        BackendRule.await("the download", () -> progress.getVisibility() == View.GONE);
        assertTrue(backend.requests().contains("GET /download/juhuitong.apk"));
        assertEquals(100, progress.getProgress());
        // The downloaded file is no package signed like this app, so it is not installed.
        assertEquals("安装包校验失败", text(upgrade, R.id.wannoo_upgrade_title));
        // After the failed package check, the right button offers to download again.
        assertEquals("重新下载", text(upgrade, R.id.wannoo_upgrade_btn_right));
    }

    @Test
    public void sameVersionSaysItIsTheLatest() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InfoUpgrade info = new InfoUpgrade();
        // A version equal to the installed code, not greater, makes the screen report the app as
        // current and hide the update button; the centre button then closes it.
        info.setVersion(Tools.getVersionCode());
        WannooUpgradeHelper.toUpgrade(host, info);
        WannooUpgradeActivity upgrade = Robolectric.buildActivity(WannooUpgradeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("当前已是最新版！", text(upgrade, R.id.wannoo_upgrade_message));
        assertEquals(View.GONE, upgrade.findViewById(R.id.wannoo_upgrade_btn_right).getVisibility());
        upgrade.findViewById(R.id.wannoo_upgrade_btn_center).performClick();
        assertTrue(upgrade.isFinishing());
    }
}
