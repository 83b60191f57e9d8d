/*
 * Shows a paged list of income orders for the current user, filtered by a category and a start/end
 * date range, with a summary total above it. onCreate wires the views first, then sends the first
 * page request before the default range (first of the current month to today) is filled in, so
 * that first request carries no date parameters. The page, date and category fields are shared
 * state: scrolling, swipe refresh, category picks and date picks all change them and call initData
 * again. Tapping a row offers either opening EarningsIncomeBillDetailsActivity with the order
 * number or copying that number.
 */
package com.velnemex.earnings.activity.income;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.earnings.R;
import com.velnemex.earnings.adapter.AdapterEarningsIncomeBill;
import com.velnemex.earnings.adapter.AdapterEarningsIncomeBillPopup;
import com.velnemex.earnings.info.InfoEarningsIncomeBill;
import com.velnemex.earnings.info.InfoEarningsIncomeBillCategory;
import com.velnemex.earnings.info.InfoEarningsIncomeBillList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 收益账单
 */
public class EarningsIncomeBillActivity extends BaseActivity {

    private AdapterEarningsIncomeBill mAdapter;

    /**
     * One-based page number sent with each list request; it goes back to 1 whenever a filter
     * changes or the list is refreshed, and initData's callback uses it to decide between
     * replacing and appending rows.
     */
    private int page = 1;
    /**
     * Expected rows per page; it is not sent with the request, only used locally to trigger the
     * next load and to detect a short last page.
     */
    private final int pageCount = 10;

    private TextView mTextName;
    private TextView mTextMoney;

    private TextView mTextTime0;
    private TextView mTextTime1;

    /**
     * Start and end of the date filter, parsed at midnight; initData sends the range only while
     * both are non-null.
     */
    private Date dateTime0;
    private Date dateTime1;

    private TextView mTextCategory;
    /**
     * Currently chosen category; null means no id is sent, so the list is unfiltered.
     */
    private InfoEarningsIncomeBillCategory mCategoryCheck;
    private ArrayList<InfoEarningsIncomeBillCategory> mCategoryList;
    private PopupWindow mCategoryPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_earnings_income_bill);

        // initView must run first because initData's callback writes to the adapter and text views
        // it creates.
        initView();
        initData();
        initDataTime();
        initDataCategory();
    }

    /**
     * Sets the default range from day 1 of the current month to today. Calendar.MONTH is
     * zero-based, so a month value of 4 gives a start string ending in "-5-1" and a label starting
     * with "5".
     */
    private void initDataTime() {
        final Calendar c = Calendar.getInstance();

        final String timeStr0 = getTimeStr(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
        final String timeStr1 = getTimeStr(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));

        dateTime0 = getDate(timeStr0);
        dateTime1 = getDate(timeStr1);

        mTextTime0.setText(timeStr0);
        mTextTime1.setText(timeStr1);
        mTextName.setText((c.get(Calendar.MONTH) + 1) + "月交易总额（元）");
    }

    /**
     * Builds the request from the current filter state and page. In the callback, page 1 replaces
     * the rows and sets the footer to OTHER when empty or HIDE otherwise; later pages are appended
     * and the footer becomes NONE when fewer than pageCount rows arrive (7 rows gives NONE) or
     * SUCCEED when a full page arrives.
     */
    private void initData() {
        final ToolsHttpMap map = new ToolsHttpMap();
        if (mCategoryCheck != null)
            map.put("id", mCategoryCheck.getId());
        if (dateTime0 != null && dateTime1 != null) {
            map.put("start_date", getTimeToPhp(dateTime0));
            map.put("end_date", getTimeToPhp(dateTime1));
        }
        map.put("page", page);
        ToolsHttp.post(context, "https://oem.shop.example/Api/channel/order_query", map,
                new HttpCallback<InfoEarningsIncomeBill>() {

                    @Override
                    public void onStart(Request<InfoBase<InfoEarningsIncomeBill>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading footer is shown only for later pages; page 1 replaces the
                        // whole list.
                        if (1 != page)
                            mAdapter.setMoreMode(EnumListMore.LOADING);
                    }

                    @Override
                    public void onError(int code, String msg, Throwable e) {
                        super.onError(code, msg, e);
                        mAdapter.setMoreMode(EnumListMore.ERROR);
                    }

                    @Override
                    public void onSuccess(int code, String msg, InfoEarningsIncomeBill data) {
                        if (data == null) {
                            showDataErrorMustFinish();
                        } else {
                            // The summary total is overwritten on every successful response,
                            // including appended pages.
                            mTextMoney.setText("￥" + data.getMonth());
                            List<InfoEarningsIncomeBillList> list = data.getOrder_list();
                            if (1 == page) {
                                // Only once a first page loads successfully does the category
                                // label change to the chosen category's showName.
                                if (mCategoryCheck != null)
                                    mTextCategory.setText(mCategoryCheck.getShowName());
                                mAdapter.setData(list);
                                mAdapter.setMoreMode(list.isEmpty() ? EnumListMore.OTHER :
                                        EnumListMore.HIDE);
                            } else {
                                mAdapter.addData(list);
                                mAdapter.setMoreMode(list.size() < pageCount ? EnumListMore.NONE :
                                        EnumListMore.SUCCEED);
                            }
                        }
                    }
                }, 1 == page);
    }

    private void initView() {
        setTitleText("收款明细");

        final ImageView mbtnRight = (ImageView) findViewById(R.id.wannoo_title_right_image);
        mbtnRight.setImageResource(R.drawable.wannoo_earnings_income_bill_time);
        mbtnRight.setVisibility(View.VISIBLE);
        final View timeLayout = findViewById(R.id.wannoo_earnings_income_bill_time);
        mbtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title image hides itself and reveals the date range row.
                v.setVisibility(View.INVISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
            }
        });

        mTextCategory = (TextView) findViewById(R.id.wannoo_earnings_income_bill_category);
        mTextCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnGategory();
            }
        });

        mTextTime0 = (TextView) findViewById(R.id.wannoo_earnings_income_bill_time0);
        mTextTime1 = (TextView) findViewById(R.id.wannoo_earnings_income_bill_time1);
        mTextTime0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(true);
            }
        });
        mTextTime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(false);
            }
        });

        mTextName = (TextView) findViewById(R.id.wannoo_earnings_income_bill_name);
        mTextMoney = (TextView) findViewById(R.id.wannoo_earnings_income_bill_money);

        final SwipeRefreshLayout mSwipe = initSwipe(R.id.wannoo_earnings_income_bill_swipe);
        // Resets paging and reloads; the spinner is stopped at once rather than when the response
        // arrives.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
                mSwipe.setRefreshing(false);
            }
        });

        mAdapter = new AdapterEarningsIncomeBill(new OnItemListener<InfoEarningsIncomeBillList>() {
            @Override
            public void click(View v, int position, final InfoEarningsIncomeBillList e) {

                final AlertDialog.Builder dia = new AlertDialog.Builder(context);
                dia.setItems(new String[]{"查看详情", "复制订单号"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            String orderType = "1";
                            // Detail type is "2" when the chosen category id starts with "2" (for
                            // example "2-0") and "1" otherwise, including when no category is
                            // chosen.
                            if (mCategoryCheck != null && mCategoryCheck.getId(). startsWith("2"))
                                orderType = "2";
                            final Intent intent = new Intent(context, EarningsIncomeBillDetailsActivity.class);
                            intent.putExtra("orderType", orderType);
                            intent.putExtra("orderNo", e.getOrder_trade_no());
                            startActivity(intent);
                        } else {
                            ToolsText.copyText(context, e.getOrder_trade_no());
                        }
                    }
                });
                dia.show();
            }
        });

        final RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_earnings_income_bill_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Loads the next page once the last visible position reaches page * pageCount: on
                // page 1 that is position 10, the eleventh row, which raises page to 2; the
                // threshold then moves to 20, so one page is asked for per threshold.
                if (page * pageCount <= lastPosition) {
                    page++;
                    initData();
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * Categories load once at start; if that load has not finished or has failed, a tap requests
     * them again instead of opening the popup.
     */
    private void btnGategory() {
        if (mCategoryList == null) {
            initDataCategory();
        } else {
            showCategoryPopup();
        }
    }

    private void initDataCategory() {
        ToolsHttp.post(context, "https://oem.shop.example/Api/channel/order_category",
                new HttpCallback<List<InfoEarningsIncomeBillCategory>>() {
                    @Override
                    public void onSuccess(int code, String msg, List<InfoEarningsIncomeBillCategory> data) {
                        // A null response is treated as an empty list so the popup later shows the
                        // no-data toast.
                        if (data == null)
                            data = new ArrayList<>();
                        // Only child lists get an extra "all" entry; the top level is left as
                        // delivered, and the label shows the first top-level name.
                        addListAllItem(data, 0);

                        mCategoryList = new ArrayList<>();
                        mCategoryList.addAll(data);
                        if (!data.isEmpty())
                            mTextCategory.setText(data.get(0).getName());
                    }
                }, false);
    }

    /**
     * Walks the category tree depth first. For every category with a non-empty child list, it
     * inserts at position 0 of that list a synthetic entry whose id is the parent id plus "-0" and
     * whose showName is the parent name. Its name depends on depth (0, 1, deeper); it then
     * recurses into the children. Any exception ends the walk at that level and is ignored.
     */
    private void addListAllItem(List<InfoEarningsIncomeBillCategory> data, int index) {
        try {
            InfoEarningsIncomeBillCategory e;
            List<InfoEarningsIncomeBillCategory> list;
            for (final InfoEarningsIncomeBillCategory ca : data) {
                list = ca.getList();
                if (!list.isEmpty()) {
                    e = new InfoEarningsIncomeBillCategory();
                    e.setId(ca.getId() + "-0");
                    e.setShowName(ca.getName());
                    e.setName(index == 0 ? "全部收款" : (1 == index ? "全部通道" : "全部分类"));
                    list.add(0, e);

                    addListAllItem(list, index + 1);
                }
            }
        } catch (Exception e) {
        }
    }


    private void showCategoryPopup() {
        if (mCategoryList != null && !mCategoryList.isEmpty()) {
            // The popup and its adapter are built once on first open and reused; later opens only
            // show it again.
            if (mCategoryPopup == null) {
                final View contentView = getLayoutInflater().inflate(R.layout.wannoo_popup_earnings_income_bill, null);

                mCategoryPopup = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // On dismiss the label returns to the down arrow and grey text, undoing the up
                // arrow and blue text set below when the popup opens.
                mCategoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        final Drawable drawableRight = ContextCompat.getDrawable(context, R.drawable.wannoo_earnings_income_bill_arrow_bottom);
                        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                        mTextCategory.setCompoundDrawables(null, null, drawableRight, null);
                        mTextCategory.setTextColor(ContextCompat.getColor(context, R.color.wannoo_grey_text));
                    }
                });
                mCategoryPopup.setAnimationStyle(R.style.wannooPopupByTop);
                mCategoryPopup.setContentView(contentView);
                mCategoryPopup.setFocusable(true);
                mCategoryPopup.setOutsideTouchable(true);
                mCategoryPopup.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.wannoo_tran_drawable));
                mCategoryPopup.showAsDropDown(mTextCategory);

                final RecyclerView mRecycler = (RecyclerView) contentView.findViewById(R.id.wannoo_popup_earnings_income_bill_recycler);
                mRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                AdapterEarningsIncomeBillPopup mAdapter = new AdapterEarningsIncomeBillPopup(new AdapterEarningsIncomeBillPopup.OnItemClickListener() {
                    @Override
                    public void onItemClick(InfoEarningsIncomeBillCategory info) {
                        // Choosing a category resets to page 1 and reloads; the label is updated
                        // only when that first page loads.
                        mCategoryCheck = info;
                        page = 1;
                        initData();
                        mCategoryPopup.dismiss();
                    }
                });
                mRecycler.setAdapter(mAdapter);

                mAdapter.setData(mCategoryList);
            } else {
                mCategoryPopup.showAsDropDown(mTextCategory);
            }

            final Drawable drawableRight = ContextCompat.getDrawable(context, R.drawable.wannoo_earnings_income_bill_arrow_top);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            mTextCategory.setCompoundDrawables(null, null, drawableRight, null);
            mTextCategory.setTextColor(ContextCompat.getColor(context, R.color.wannoo_blue_text));

        } else {
            ToolsToast.showToast("没有分类数据");
        }
    }

    /**
     * Opens a date picker for the start (isFirst) or the end date, starting from the current value
     * or today when it is unset. A valid pick stores the date and, once both ends are set, resets
     * to page 1, relabels the total as a date range total and reloads.
     */
    private void showDatePickerDialog(final boolean isFirst) {
        final Calendar c = Calendar.getInstance();
        final Date date = isFirst ? dateTime0 : dateTime1;
        if (date != null)
            c.setTime(date);

        final DatePickerDialog datePickerDialog
                = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                final String timeStr = getTimeStr(year, month, dayOfMonth);
                final Date d = getDate(timeStr);
                // An invalid pick is discarded; the hint dialog reopens the same picker.
                if (!showDateErrorDialog(d, isFirst)) {
                    if (isFirst) {
                        dateTime0 = d;
                        mTextTime0.setText(timeStr);
                    } else {
                        dateTime1 = d;
                        mTextTime1.setText(timeStr);
                    }
                    if (dateTime0 != null && dateTime1 != null) {
                        page = 1;
                        mTextName.setText("日期区间收益（元）");
                        initData();
                    }
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        datePickerDialog.show();
    }

    /**
     * 日期规定对比
     */
    private boolean showDateErrorDialog(Date d, final boolean isFirst) {
        // Returns true when the new date would put the start after the end. before and after are
        // strict, so equal start and end dates pass.
        boolean error = false;
        if (isFirst) {
            if (dateTime1 != null && dateTime1.before(d))
                error = true;
        } else {
            if (dateTime0 != null && dateTime0.after(d))
                error = true;
        }
        if (error) {
            String s = isFirst ? "开始时间不能晚于结束时间" : "结束时间不能早于开始时间";
            ToolsDialog.showHintDialog(context, s, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showDatePickerDialog(isFirst);
                }
            });
        }
        return error;
    }


    /**
     * Month is zero-based on input and written unpadded, so (yr, 0, 5) gives yr-1-5.
     */
    private String getTimeStr(int year, int month, int dayOfMonth) {
        return year + "-" + (month + 1) + "-" + dayOfMonth;
    }

    /**
     * SimpleDateFormat's default parsing accepts the unpadded month and day from getTimeStr; any
     * parse failure returns null, which leaves the range unsent.
     */
    private Date getDate(String timeStr) {
        Date date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            date = format.parse(timeStr);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Formats as compact yyyyMMdd for the request; failure yields an empty string.
     */
    private String getTimeToPhp(Date date) {
        String s = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            s = sdf.format(date);
        } catch (Exception e) {
        }
        return s;
    }
}
