/*
 * Shows a calendar dialog that lets the user pick a day from today up to six months ahead and
 * hands the chosen day to a listener on the positive button. The constructor inflates the layout,
 * sets the range and the initial selection, and keeps one Calendar in step with the picker through
 * its change listener. That same Calendar object is what the listener receives, so a caller should
 * register with setOnDateListener before the user confirms.
 */
package com.velnemex.repayment.date;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CalendarView;

import com.velnemex.credit.R;

import java.util.Calendar;

public class DialogDate extends AlertDialog implements
        DialogInterface.OnClickListener {

    /**
     * 确定时收到选中的那一天
     */
    public interface OnDateListener {
        void onDate(Calendar date);
    }

    /**
     * Null until setOnDateListener is called; a confirm with no listener is ignored.
     */
    private OnDateListener mListener;

    // 选中的日期
    private Calendar calendar;

    public DialogDate(Context context) {
        this(context, null);
    }

    /**
     * A null date leaves the picker on its default selection, which is today.
     */
    public DialogDate(Context context, Calendar date) {
        super(context);
        init(date);
    }

    private void init(final Calendar date) {
        final Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.wannoo_dialog_date, null);
        setView(inflate);

        setButton(DialogInterface.BUTTON_POSITIVE, "按钮确定", this);
        setButton(DialogInterface.BUTTON_NEGATIVE, "按钮取消", this);

        CalendarView datePicker = (CalendarView) inflate.findViewById(R.id.wannoo_dialog_date_datePicker);

        // 可选今天起的半年
        Calendar range = Calendar.getInstance();
        // The lower bound is the current instant, so today itself stays selectable.
        datePicker.setMinDate(range.getTimeInMillis());
        // Calendar clamps the day when the month is shorter, so 31 August plus six months gives
        // the last day of February.
        range.add(Calendar.MONTH, 6);
        datePicker.setMaxDate(range.getTimeInMillis());

        // 选中 date，没给时是今天；范围外的落到范围的边上
        if (null != date) {
            datePicker.setDate(date.getTimeInMillis());
        }
        // Read back from the picker rather than from date, so the stored value is the one the
        // picker actually shows after clamping.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(datePicker.getDate());
        datePicker.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // Month is zero-based in both the callback and Calendar.set, so it passes through
                // unchanged; the time of day from the initial value is kept.
                calendar.set(year, month, dayOfMonth);
            }
        });
    }

    public void setOnDateListener(OnDateListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                if (null != mListener) {
                    // The dialog's own Calendar is passed, not a copy, so later day changes in
                    // this dialog alter the object the listener holds.
                    mListener.onDate(calendar);
                }
                break;
            case BUTTON_NEGATIVE:
                // Cancel, rather than dismiss, so any cancel listener on the dialog also runs.
                cancel();
                break;
        }
    }
}
