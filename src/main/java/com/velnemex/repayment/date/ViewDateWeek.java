/*
 * Lays out a row of seven short weekday names, Monday first, in the device's default locale. All
 * labels are created once in the constructor and share one set of layout parameters.
 */
package com.velnemex.repayment.date;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class ViewDateWeek extends LinearLayout {

    public ViewDateWeek(Context context) {
        this(context, null);
    }

    public ViewDateWeek(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDateWeek(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * 只初始化一次
     */
    private void init() {

        final LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // Margins are in pixels, not dp, so the spacing shrinks on denser screens.
        layoutParams.setMargins(5, 5, 5, 5);

        Calendar calendar = Calendar.getInstance();
        // Only the day name is used later, so which week this lands in does not matter.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

        for (int i = 0; i < 7; i++) {
            // Adding before reading means the first label is Monday: Sunday plus 1 gives Monday at
            // i = 0, and seven steps end on Sunday at i = 6.
            calendar.add(Calendar.DAY_OF_WEEK, 1);

            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(14);
            textView.setText(calendar.getDisplayName(
                    Calendar.DAY_OF_WEEK,
                    Calendar.SHORT,
                    Locale.getDefault()
            ));

            addView(textView, layoutParams);
        }
    }
}
