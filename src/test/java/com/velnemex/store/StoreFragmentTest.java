/*
 * Resolves the store route to a fragment through ToolsSkip and attaches it to a bare
 * FragmentActivity. It then checks that the swipe layout is shown and that the money button's
 * click ends in a "Testy" toast.
 */
package com.velnemex.store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.velnemex.base.port.RouteName;
import com.velnemex.base.tools.skip.ToolsSkip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * StoreFragment, reached by its route name, shows its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {

    @Test
    public void routeShowsTheStoreScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = ToolsSkip.getFragment(activity, RouteName.STORE.INDEX);
        assertTrue(fragment instanceof StoreFragment);
        // commitNow adds the fragment at once, so its views can be found on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertTrue(activity.findViewById(R.id.wannoo_store_swipe).isShown());
        // performClick returns true only when a click listener is set on the button.
        assertTrue(activity.findViewById(R.id.wannoo_store_money_btn).performClick());
        // Idling the looper lets any toast posted by the click appear before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Testy", ShadowToast.getTextOfLatestToast());
    }
}
