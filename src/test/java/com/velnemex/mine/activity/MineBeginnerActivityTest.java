/*
 * Starts MineBeginnerActivity under Robolectric and checks only that it stays open and has set one
 * layout.
 */
package com.velnemex.mine.activity;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MineBeginnerActivityTest {

    /** Nothing in the app starts this screen; it only shows its layout. */
    @Test
    public void showsItsLayout() {
        Activity activity = Robolectric.buildActivity(MineBeginnerActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // android.R.id.content holds the views set by setContentView, so one child means a single
        // layout root was set.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
