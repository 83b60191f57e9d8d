/*
 * Robolectric tests of WebActivity as opened by WebHelper. Each test starts it from a fresh caller
 * activity and rebuilds it from the caller's next started intent. It then reaches the
 * android.webkit.WebView inside WebViewWannoo, whose shadow records the loaded URL or data, the
 * script interface, and the chrome and view clients. The tests check the title and what gets
 * loaded, the default http scheme, the answers given to a geolocation prompt, and which links
 * start other activities instead of loading in place.
 */
package com.velnemex.base.user.web;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velnemex.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page on the tbssdk WebView, which runs on the system WebView when the X5 core is absent
 * (as here), so the system view's shadow shows what it was asked to load.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private ShadowActivity caller;
    /**
     * Set by open(), so tests can read the web screen's views and the activities it starts.
     */
    private WebActivity activity;

    /** The page WebHelper opened from a caller. */
    private android.webkit.WebView open() {
        // caller() must run first, because it stores the shadow this reads the intent from.
        Intent intent = caller.getNextStartedActivity();
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebViewWannoo web = activity.findViewById(R.id.wannoo_web_web);
        // The cast below holds only while the system core is in use, so this assertion guards it.
        assertFalse(web.getIsX5Core());
        return (android.webkit.WebView) web.getView();
    }

    private Activity caller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        caller = shadowOf(activity);
        return activity;
    }

    @Test
    public void opensTheUrlWithItsTitleAndTheScriptBridge() {
        WebHelper.toWeb(caller(), "https://help.example/page.html", "帮助中心");
        android.webkit.WebView web = open();

        assertEquals("帮助中心", String.valueOf(((TextView) activity.findViewById(R.id.wannoo_title_text)).getText()));
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://help.example/page.html", shadow.getLastLoadedUrl());
        // The page's scripts reach the app through an object registered under the name local_obj.
        assertTrue(shadow.getJavascriptInterface("local_obj") instanceof WebViewWannoo.InJavaScriptLocalObj);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The user agent is the system string with a space and 9580 appended.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" 9580"));
    }

    @Test
    public void addressWithoutSchemeGetsHttpAndHtmlLoadsAsData() {
        WebHelper.toWeb(caller(), "help.example/a");
        assertEquals("http://help.example/a", shadowOf(open()).getLastLoadedUrl());

        // Each call to caller() creates a new host, so this second open reads that host's own
        // intent.
        WebHelper.toWebByXml(caller(), "<p>协议</p>");
        ShadowWebView shadow = shadowOf(open());
        assertEquals("<p>协议</p>", shadow.getLastLoadData().data);
        // HTML goes through loadData, so no URL load is recorded.
        assertNull(shadow.getLastLoadedUrl());
    }

    @Test
    public void aPageGetsTheLocationOnlyWhenTheUserAllowsItAndNotForGood() {
        WebHelper.toWeb(caller(), "https://help.example/");
        android.webkit.WebChromeClient chrome = shadowOf(open()).getWebChromeClient();
        final java.util.List<String> answers = new java.util.ArrayList<>();
        // Records each answer as allow/retain, so both flags are checked in one string.
        android.webkit.GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow + "/" + retain);

        chrome.onGeolocationPermissionsShowPrompt("https://help.example/", callback);
        // The prompt shows a dialog and answers nothing until one of its buttons is pressed.
        assertEquals("[]", answers.toString());
        com.velnemex.test.Ui.press(android.content.DialogInterface.BUTTON_NEGATIVE);
        chrome.onGeolocationPermissionsShowPrompt("https://help.example/", callback);
        com.velnemex.test.Ui.press(android.content.DialogInterface.BUTTON_POSITIVE);
        // Deny gives false/false and allow gives true/false, so the page gets the location only
        // this time and neither choice is retained.
        assertEquals("[false/false, true/false]", answers.toString());
    }

    @Test
    public void linksToAppRoutesOpenTheirScreensAndOthersLoadInPlace() {
        WebHelper.toWeb(caller(), "https://help.example/");
        android.webkit.WebView web = open();
        ShadowActivity page = shadowOf(activity);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

        // A link under the route base that carries a query opens the screen WebIdentifyName names
        // for that route. Returning true keeps the WebView from loading it.
        assertTrue(client.shouldOverrideUrlLoading(web, WebRoute.ROUTE_BASE + "setting?from=web"));
        assertEquals(WebIdentifyName.setting.getName(), page.getNextStartedActivity().getComponent().getClassName());

        // A tel: link leaves the page as an ACTION_VIEW intent carrying the same URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent view = page.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("tel:10086", view.getDataString());

        // A route needs its "?"; unknown routes and other pages load in the page itself.
        assertFalse(client.shouldOverrideUrlLoading(web, WebRoute.ROUTE_BASE + "setting"));
        assertFalse(client.shouldOverrideUrlLoading(web, WebRoute.ROUTE_BASE + "shop?id=1"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://help.example/next"));
        // None of the three links that load in place started an activity.
        assertNull(page.getNextStartedActivity());
    }
}
