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

    public DialogDate(Context context) {
        this(context, null);
    }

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

        datePicker.setMinDate(1511107200000L);
        datePicker.setMaxDate(1526745600000L);

        Calendar calendar = Calendar.getInstance();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                break;
            case BUTTON_NEGATIVE:
                cancel();
                break;
        }
    }
}
