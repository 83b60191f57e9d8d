/*
 * Checks DialogDate, a date dialog with a week header row above a CalendarView. The helper find()
 * walks the view tree by exact class name. It is used to reach the week row and the platform's
 * month view, which can only be matched by name. shown() records a copy of every date the listener
 * receives, then shows the dialog and idles the looper so layout runs before the views are
 * queried. One test picks a day by tapping a day cell through accessibility, and the other takes
 * the default date.
 */
package com.velnemex.repayment.date;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CalendarView;
import android.widget.TextView;

import com.velnemex.credit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * DialogDate shows the week days over the month grid and hands the day picked there to its
 * listener.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogDateTest {

    /**
     * Matches the runtime class name exactly, so subclasses are not collected, and recurses
     * through every child.
     */
    private static void find(View view, String className, List<View> out) {
        if (view.getClass().getName().equals(className)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), className, out);
        }
    }

    /** The dialog shown, each date its listener gets added to picked. */
    private static DialogDate shown(DialogDate dialog, final List<Calendar> picked) {
        dialog.setOnDateListener(new DialogDate.OnDateListener() {
            @Override
            public void onDate(Calendar date) {
                // A clone is stored, so any later change to the object passed in can't alter what
                // was recorded.
                picked.add((Calendar) date.clone());
            }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void pickedDayGoesToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, 1);
        // Day 5 of next month is the starting date, so the picked day 20 differs from it and must
        // come from the tap.
        start.set(Calendar.DAY_OF_MONTH, 5);
        List<Calendar> picked = new ArrayList<>();
        DialogDate dialog = shown(new DialogDate(activity, start), picked);

        List<View> weeks = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), ViewDateWeek.class.getName(), weeks);
        // The week row runs Monday to Sunday.
        ViewGroup week = (ViewGroup) weeks.get(0);
        assertEquals(7, week.getChildCount());
        // getShortWeekdays is indexed by the Calendar day constants, so the expected names follow
        // the test's locale.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        assertEquals(names[Calendar.MONDAY], ((TextView) week.getChildAt(0)).getText().toString());
        assertEquals(names[Calendar.SUNDAY], ((TextView) week.getChildAt(6)).getText().toString());

        // The month grid opens on the given month; a day there is picked as a user taps it.
        CalendarView calendar = (CalendarView) dialog.findViewById(R.id.wannoo_dialog_date_datePicker);
        List<View> months = new ArrayList<>();
        // The calendar's pager holds several month views. Only the one with a visible rectangle is
        // the month on screen, and the last such view found is kept.
        find(calendar, "android.widget.SimpleMonthView", months);
        View shown = null;
        for (View month : months) {
            if (month.getLocalVisibleRect(new Rect())) shown = month;
        }
        assertNotNull(shown);
        // Virtual view 20 is clicked through the month view's accessibility provider, which the
        // assertions below expect to be day 20.
        shown.getAccessibilityNodeProvider().performAction(20, AccessibilityNodeInfo.ACTION_CLICK, null);
        ShadowLooper.idleMainLooper();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button hands over exactly one date.
        assertEquals(1, picked.size());
        assertEquals(start.get(Calendar.YEAR), picked.get(0).get(Calendar.YEAR));
        assertEquals(start.get(Calendar.MONTH), picked.get(0).get(Calendar.MONTH));
        assertEquals(20, picked.get(0).get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void withoutADateTodayIsPicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Calendar> picked = new ArrayList<>();
        DialogDate dialog = shown(new DialogDate(activity), picked);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Calendar today = Calendar.getInstance();
        // Year and day of year are compared, so the time of day the default date carries doesn't
        // matter.
        assertEquals(today.get(Calendar.YEAR) + "-" + today.get(Calendar.DAY_OF_YEAR),
                picked.get(0).get(Calendar.YEAR) + "-" + picked.get(0).get(Calendar.DAY_OF_YEAR));
    }
}
