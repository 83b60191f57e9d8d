/*
 * Runs a CalendarView in a centred, content-sized window and keeps the chosen day in two forms: as
 * text in sbData and as a second-level timestamp. Both start at today, so pressing OK without
 * touching the calendar returns today's date. Each date change rebuilds the text and re-parses it
 * into the timestamp, and OK sends whatever the two fields hold at that moment.
 */
package com.callalio.customer.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;

import com.callalio.customer.R;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.tools.skip.SkipResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date picker shown as a centred window sized to its content. It returns "timeStamp" (seconds,
 * as a string) and "date" with result SkipResult.ENTITY.
 */
public class CustomerEntityDialog extends BaseActivity {

    private SimpleDateFormat sdf;
    /**
     * Seconds since the epoch at midnight of the chosen day, because the timestamp is parsed from
     * a date-only string in the default time zone.
     */
    private long timeStamp;
    private String strDay = "", strYear = "", strMonth = "";
    /**
     * Reused for every selection: it is cleared before each rebuild, so it only ever holds the
     * latest day.
     */
    private StringBuffer sbData = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_entity);

        //获取窗口对象
        Window window = this.getWindow();
        //设置布局
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        //设置重心
        window.setGravity(Gravity.CENTER);

        CreateView();

    }

    private void CreateView() {
        CalendarView calendarView = findViewById(R.id.calendarView);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The initial text is today's date formatted as zero-padded yyyy-MM-dd.
        sbData.append(sdf.format(new Date()));
        //转换为秒级时间戳
        try {
            Date data = sdf.parse(sbData.toString());
            // getTime gives milliseconds, and dividing by 1000 truncates the value to whole
            // seconds.
            timeStamp = data.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                sbData.delete(0, sbData.length());
                sbData.append(String.valueOf(year) + "-");
                // CalendarView months are zero-based, hence the +1. The parts are not zero-padded:
                // month index 2 with day 5 builds "-3-5", and parsing with yyyy-MM-dd still
                // accepts single digits.
                sbData.append(String.valueOf(month + 1) + "-");
                sbData.append(String.valueOf(dayOfMonth));
                //转换为秒级时间戳
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date data = sdf.parse(sbData.toString());
                    timeStamp = data.getTime() / 1000;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The timestamp is appended to an empty string so it is sent as a decimal string.
                intent.putExtra("timeStamp", timeStamp + "");
                intent.putExtra("date", sbData.toString());
                setResult(SkipResult.ENTITY, intent);
                finish();
            }
        });
    }

}
