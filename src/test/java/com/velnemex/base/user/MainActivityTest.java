/*
 * Starts MainActivity under Robolectric and checks its four bottom tabs. The checks cover which
 * tab is selected, how many fragments the support fragment manager holds and which are hidden, and
 * how back presses first return to tab 0 and then close the screen. They also check that a
 * recreated screen keeps its tab and its fragments. Clicks and back presses are followed by idling
 * the main looper before checking.
 */
package com.velnemex.base.user;

import android.view.View;

import com.velnemex.base.R;
import com.velnemex.main.MainApplication;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The tabs ask the backend for their pages; the stand-in answers them.
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The index in this array is the tab number the assertions use, so the order must follow the
     * bottom buttons.
     */
    private static final int[] TABS = {R.id.wannoo_main_bottom_btn0, R.id.wannoo_main_bottom_btn1,
            R.id.wannoo_main_bottom_btn2, R.id.wannoo_main_bottom_btn3};

    /**
     * Returns the index of the selected tab, or -1 if none is selected; a second selected tab
     * fails the assertion.
     */
    private static int selectedTab(MainActivity activity) {
        int selected = -1;
        for (int i = 0; i < TABS.length; i++) {
            if (activity.findViewById(TABS[i]).isSelected()) {
                assertEquals("only one tab is selected", -1, selected);
                selected = i;
            }
        }
        return selected;
    }

    @Test
    public void startShowsFourTabsSwitchesAndClosesOnSecondBack() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View container = activity.findViewById(R.id.wannoo_main_container);
        assertEquals(0, selectedTab(activity));
        // Only the start tab's fragment exists at first.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        activity.findViewById(R.id.wannoo_main_bottom_btn2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, selectedTab(activity));
        // Opening tab 2 adds its fragment and hides tab 0's rather than removing it, which is why
        // two fragments exist.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0).isHidden());
        assertTrue(container.isShown());

        // Back returns to tab 0 first.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(0, selectedTab(activity));
        assertFalse(activity.isFinishing());

        // On tab 0 the first back only warns; after a second it warns again.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("再点一下！"));
        assertFalse(activity.isFinishing());
        // After 1001 ms the warning has lapsed, so the next back counts as a first back again and
        // only warns.
        ShadowLooper.idleMainLooper(1001, TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // A second back within the second closes.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Within 500 ms of a warned back, the next back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedScreenKeepsOneFragmentPerTabAndItsTab() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.wannoo_main_bottom_btn2).performClick();
        ShadowLooper.idleMainLooper();
        // recreate takes the screen through destroy and create with its saved state.
        MainActivity activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        java.util.List<android.support.v4.app.Fragment> added = activity.getSupportFragmentManager().getFragments();
        // Restored fragments are not added twice: there are still two, with tab 0's hidden and tab
        // 2's shown.
        assertEquals(2, added.size());
        assertEquals(2, selectedTab(activity));
        assertTrue(added.get(0).isHidden());
        assertFalse(added.get(1).isHidden());
    }
}
