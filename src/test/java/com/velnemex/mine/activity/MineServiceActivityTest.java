/*
 * Opens MineServiceActivity as the "server" route does, with one customer_service reply. The reply
 * holds one QQ contact, one problem with a share block, and a hotline. The test checks the texts
 * the list shows, then the intent each click starts: WebActivity with an ExtraWeb under
 * "wannooData" for the problem, an ACTION_VIEW mqqwpa URI for the contact, and ACTION_DIAL for the
 * hotline.
 */
package com.velnemex.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velnemex.base.extra.ExtraWeb;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.user.web.WebActivity;
import com.velnemex.base.user.web.WebIdentifyName;
import com.velnemex.mine.MineTests;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.velnemex.mine.MineTests.awaitText;
import static com.velnemex.mine.MineTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineServiceActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsServiceAndProblemsAndOpensQqPageAndDialer() {
        backend.reply("user/customer_service", "{\"code\":0,\"msg\":\"ok\",\"data\":{"
                + "\"customer_service\":[{\"icon\":\"\",\"qq_name\":\"客服小张\",\"qq_number\":\"10001\"}],"
                + "\"problems\":[{\"title\":\"如何提现\",\"url\":\"http://h.example/q1\",\"share\":{\"title\":\"提现\","
                + "\"desc\":\"说明\",\"url\":\"http://h.example/s1\",\"logo\":\"\"}}],\"lines\":\"400-800-0000\"}}");
        // As the mine page's "server" route opens it.
        Intent intent = new Intent().setClassName(Tools.getApplicationId(), WebIdentifyName.server.getName());
        Activity activity = Robolectric.buildActivity(MineServiceActivity.class, intent).setup().get();
        View root = activity.findViewById(android.R.id.content);
        awaitText(root, "如何提现");
        // The headings "我的客服" and "客服专线" come from the screen itself, and the names in between
        // come from the reply.
        assertTrue(MineTests.texts(root).contains("我的客服|客服小张|如何提现|客服专线|"));

        click(root, "如何提现");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        ExtraWeb extra = web.getParcelableExtra("wannooData");
        assertEquals("http://h.example/q1", extra.getUrl());
        // The share block of the problem is passed along, so its url becomes the web page's share
        // URL.
        assertEquals("http://h.example/s1", extra.getShare().getShareUrl());

        click(root, "客服小张");
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        // The contact's qq_number becomes the uin. Only the start of the URI is checked.
        assertTrue(qq.getDataString().startsWith("mqqwpa://im/chat?chat_type=wpa&uin=10001&"));

        click(root, "客服专线");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The reply's lines value is dialled as given, dashes included.
        assertEquals("tel:400-800-0000", dial.getDataString());
    }
}
