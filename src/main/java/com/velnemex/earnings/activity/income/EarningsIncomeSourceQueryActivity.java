/*
 * Shows paged income records for one income source, optionally limited to a start and end date,
 * together with a total amount. The source arrives as the "wannooData" Parcelable, and without it
 * the screen ends before any view is built. initData posts the channel, the optional date range as
 * Unix seconds and the current page. The page field is the shared cursor: pull-to-refresh and date
 * changes reset it to 1, and scrolling advances it. Page 1 replaces the adapter's rows, later
 * pages append, and the adapter's footer mode tracks the loading, error and end-of-list states.
 */
package com.velnemex.earnings.activity.income;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lzy.okgo.request.base.Request;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoBase;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.earnings.R;
import com.velnemex.earnings.adapter.AdapterEarningsIncomeSourceQuery;
import com.velnemex.earnings.info.InfoEarningsIncomeSource;
import com.velnemex.earnings.info.InfoEarningsIncomeSourceQuery;
import com.velnemex.earnings.info.InfoEarningsIncomeSourceQueryList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 收入来源查询
 */
public class EarningsIncomeSourceQueryActivity extends BaseActivity {

    /**
     * Rows expected per page: a later page with fewer rows marks the end of the list, and the
     * scroll trigger uses this value to find where the next page starts.
     */
    private final int pageCount = 10;
    /**
     * One-based page of the latest request; the callbacks read it to tell a first load from a
     * further one.
     */
    private int page = 1;
    private InfoEarningsIncomeSource incomeSource;//收入来源
    private TextView mTextTime0, mTextTime1, mTextMoney;
    /**
     * Dates parsed from the picker at local midnight; neither is sent until both are set.
     */
    private Date dateTime0, dateTime1;//开始时间 结束时间
    private AdapterEarningsIncomeSourceQuery mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_earnings_income_source_query);

        Intent intent = getIntent();
        incomeSource = intent.getParcelableExtra("wannooData");
        // Returning here skips initView and initData, so none of the fields they set is touched
        // when the extra is missing.
        if (incomeSource == null) {
            showDataErrorMustFinish();
            return;
        }

        initView();
        initData();
    }


    private void initData() {

        ToolsHttpMap map = new ToolsHttpMap();
        map.put("channel", incomeSource.getChannel());
        // The range is sent only when both ends are chosen; a single chosen date filters nothing.
        if (dateTime0 != null && dateTime1 != null) {
            map.put("start_time", getTimeToPhp(dateTime0));
            map.put("end_time", getTimeToPhp(dateTime1));
        }
        map.put("page", page);
        // Captured so onSuccess can compare the page it asked for with the page that is current
        // when the reply arrives.
        final int requestPage = page;

        // The last argument is true only for the first page. The total amount text is overwritten
        // by every reply that is kept.
        ToolsHttp.post(context,
                "https://api.shop.example/Api/income/income_query", map,
                new HttpCallback<InfoEarningsIncomeSourceQuery>() {
                    @Override
                    public void onStart(Request<InfoBase<InfoEarningsIncomeSourceQuery>, ? extends Request> request) {
                        super.onStart(request);
                        // Only pages after the first switch the footer to loading.
                        if (1 != page) mAdapter.setMoreMode(EnumListMore.LOADING);
                    }

                    @Override
                    public void onError(int code, String msg, Throwable e) {
                        super.onError(code, msg, e);
                        // Any failed request, first page included, puts the footer in error mode;
                        // a tap reported at position -1 then sends the same page again.
                        mAdapter.setMoreMode(EnumListMore.ERROR);
                    }

                    @Override
                    public void onSuccess(
                            int code, String msg, InfoEarningsIncomeSourceQuery data) {
                        // A reply to a page asked before a refresh or a new date is dropped.
                        if (requestPage != page) return;
                        if (data == null) {
                            showDataErrorMustFinish();
                        } else {
                            mTextMoney.setText(data.getTotal_amount());
                            List<InfoEarningsIncomeSourceQueryList> list = data.getList();
                            // Page 1 replaces the rows, with OTHER for an empty list and HIDE
                            // otherwise. Later pages append: with pageCount 10, a reply of 7 rows
                            // gives NONE and a reply of 10 rows gives SUCCEED.
                            if (1 == page) {
                                mAdapter.setData(list);//收入来源查询 列表
                                mAdapter.setMoreMode(list.isEmpty() ? EnumListMore.OTHER : EnumListMore.HIDE);
                            } else {
                                mAdapter.addData(list);
                                mAdapter.setMoreMode(list.size() < pageCount ? EnumListMore.NONE : EnumListMore.SUCCEED);
                            }
                        }
                    }
                },
                1 == page);
    }

    private void initView() {
        // The title is the source's channel remark followed by the word for details.
        setTitleText(incomeSource.getChannel_remark() + "详情");//收入来源

        mTextTime0 = (TextView) findViewById(R.id.wannoo_earnings_income_source_query_time0);
        mTextTime1 = (TextView) findViewById(R.id.wannoo_earnings_income_source_query_time1);
        mTextTime0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(true);//开始时间
            }
        });
        mTextTime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(false);//结束时间
            }
        });

        mTextMoney = (TextView) findViewById(R.id.wannoo_earnings_income_source_query_money);//总额提示

        final SwipeRefreshLayout mSwipe = initSwipe(R.id.wannoo_earnings_income_source_query_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply replace the list; the spinner is stopped at
                // once rather than when the reply arrives.
                page = 1;
                initData();
                mSwipe.setRefreshing(false);
            }
        });


        mAdapter = new AdapterEarningsIncomeSourceQuery(new OnItemListener<InfoEarningsIncomeSourceQueryList>() {
            @Override
            public void click(View v, int position, final InfoEarningsIncomeSourceQueryList e) {
                // Position -1 repeats the request for the current page; any other position offers
                // to copy that record's order number.
                if (-1 == position) {
                    initData();
                } else {//点击 复制订单号
                    AlertDialog.Builder dia = new AlertDialog.Builder(context);
                    dia.setItems(new String[]{"复制订单号"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToolsText.copyText(context, e.getOrder_no());
                        }
                    });
                    dia.show();
                }
            }
        });

        final RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_earnings_income_source_query_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //当前页面最后一个item的位置  = 当前页面item总数-1
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // With pageCount 10 and page 1, the next request fires once position 10, the
                // eleventh row, is visible. page is raised before initData, so further scrolling
                // fires again only at position 20.
                if (page * pageCount <= lastPosition) {
                    page++;
                    initData();
                }
            }
        });
        mRecycler.setAdapter(mAdapter);

    }

    private void showDatePickerDialog(final boolean isFirst) {
        // The picker opens on the date already chosen for that end, or on today when none is set.
        Calendar c = Calendar.getInstance();
        Date d = isFirst ? dateTime0 : dateTime1;
        if (d != null) c.setTime(d);
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The string is built and parsed back, so the stored Date and the shown text come
                // from the same value.
                String timeStr = getTimeStr(year, month, dayOfMonth);
                Date d = getDate(timeStr);
                // A rejected date is not stored; the error dialog reopens the picker for the same
                // end instead.
                if (!showDateErrorDialog(d, isFirst)) {
                    if (isFirst) {
                        dateTime0 = d;
                        mTextTime0.setText(timeStr);
                    } else {
                        dateTime1 = d;
                        mTextTime1.setText(timeStr);
                    }

                    // A new range reloads only once both ends exist, and always from page 1.
                    if (dateTime0 != null && dateTime1 != null) {
                        page = 1;
                        initData();
                    }
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * 传过来的时间有问题
     *
     * @param d
     * @param isFirst
     */
    private boolean showDateErrorDialog(Date d, boolean isFirst) {
        // Returns true when the date is rejected. Equal start and end pass because before and
        // after are strict, so only a start later than the end, or an end earlier than the start,
        // is an error.
        boolean error = false;
        if (isFirst) {
            if (dateTime1 != null && dateTime1.before(d)) error = true;
        } else {
            if (dateTime0 != null && dateTime0.after(d)) error = true;
        }
        if (error) {
            String s;
            if (isFirst) {
                s = "开始时间不能晚于结束时间";
            } else {
                s = "结束时间不能早于开始时间";
            }
            ToolsDialog.showHintDialog(
                    context,
                    s,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDatePickerDialog(isFirst);
                        }
                    });
        }
        return error;
    }


    private String getTimeStr(int year, int month, int dayOfMonth) {
        // The picker's month counts from 0, so 0 becomes 1. Fields are not zero-padded: month 2
        // and day 5 end the string in "-3-5".
        return year + "-" + (month + 1) + "-" + dayOfMonth;
    }

    private Date getDate(String timeStr) {
        Date date = null;
        try {
            // The single-digit month and day from getTimeStr still parse with this pattern; on a
            // parse failure the result stays null.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            date = format.parse(timeStr);
        } catch (Exception e) {
        }
        return date;
    }

    private String getTimeToPhp(Date date) {
        String s = "";
        try {
            // Milliseconds are divided down to whole seconds, so 1,500 ms gives "1"; on any
            // exception an empty string is returned.
            s = String.valueOf(date.getTime() / 1000);
        } catch (Exception e) {
        }
        return s;
    }
}
