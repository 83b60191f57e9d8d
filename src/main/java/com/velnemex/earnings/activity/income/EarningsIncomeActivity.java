/*
 * Shows the user's total income and withdrawn total, with a paged list of withdrawal records.
 * refreshData resets to page 1, and initData posts the current page. Every reply updates both
 * totals, then either replaces the list (page 1) or appends to it. A scroll listener raises page
 * and calls initData when the last visible row reaches the end of the rows loaded so far, and the
 * adapter footer shows loading, error and end states. Swipe-to-refresh and a successful return
 * from the withdraw screen both call refreshData.
 */
package com.velnemex.earnings.activity.income;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.request.base.Request;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoBase;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.earnings.R;
import com.velnemex.earnings.adapter.AdapterEarningsIncome;
import com.velnemex.earnings.info.InfoEarningsIncome;
import com.velnemex.earnings.info.InfoEarningsIndexIncome;
import com.velnemex.earnings.info.InfoEarningsIncomeList;

import java.util.List;

public class EarningsIncomeActivity extends BaseActivity {

    /**
     * 1-based number of the latest requested page. It is raised before a next-page request and
     * stepped back when that request fails.
     */
    private int page = 1;
    /**
     * Rows in a full page, used both for the scroll threshold and to detect the last page.
     */
    private final int pageCount = 10;

    /**
     * Starts false, so the amount is shown unmasked at first.
     */
    private boolean isEyesClosed; //眼睛关着
    private AdapterEarningsIncome mAdapter;
    private TextView textMoney;
    private TextView textWithdraw;
    private TextView textWithdrawTitle;
    /**
     * Holds the real amount so it can be restored after being masked.
     */
    private String mStrTotalMoney;//保存总收益
    private String withdrawMoney;//提现总额
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_earnings_income);
        initView();
        refreshData();
    }

    private void refreshData () {
        page = 1;
        initData();
    }

    private void initData () {
        final ToolsHttpMap map = new ToolsHttpMap();
        map.put("page", page);//页数
        // Captured per request so onSuccess can tell whether the reply is still for the current
        // page.
        final int requestPage = page;
        // The last argument is true only for a first-page request.
        ToolsHttp.post(context,
                "https://oem.example/Api/income/my_income",
                map, new HttpCallback<InfoEarningsIncome>() {
                    @Override
                    public void onStart(Request<InfoBase<InfoEarningsIncome>, ? extends Request> request) {
                        super.onStart(request);
                        // Only later pages put the list footer into the loading state; page 1
                        // never does.
                        if (1 != page) {
                            mAdapter.setMoreMode(EnumListMore.LOADING);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, Throwable e) {
                        // Only a first-page failure takes the default error path. A failed later
                        // page just marks the footer, so the loaded rows stay, and page steps back
                        // so that scrolling asks for that page again.
                        if (1 == page) {
                            super.onError(code, msg, e);
                        } else {
                            mAdapter.setMoreMode(EnumListMore.ERROR);
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg, final InfoEarningsIncome data) {
                        // A reply to a page asked before a refresh is dropped.
                        if (requestPage != page) {
                            return;
                        }
                        //显示总收益
                        InfoEarningsIndexIncome income = data.getIncome();
                        mStrTotalMoney = income.getTotal_amount();
                        textMoney.setText(mStrTotalMoney);
                        //提现总额
                        withdrawMoney = income.getWithdraw();
                        textWithdraw.setText(withdrawMoney);

                        List<InfoEarningsIncomeList> list = data.getList();

                        // Whether any record exists is judged from the first page alone.
                        if (1 == page) {
                            if (list.isEmpty()) {
                                textWithdrawTitle.setText("暂无提现记录");
                            } else {
                                textWithdrawTitle.setText("提现记录");
                            }
                            mAdapter.setData(list);//清空之前数据
                            mAdapter.setMoreMode(EnumListMore.HIDE);
                        } else {
                            mAdapter.addData(list);
                            // For example, a second page with 7 rows sets NONE, while a full page
                            // of 10 sets SUCCEED.
                            mAdapter.setMoreMode(list.size()<pageCount?EnumListMore.NONE:EnumListMore.SUCCEED);
                            // 小于10条不开启自动加载更多
                        }
                    }
                }, 1 == page);
    }

    private void initView () {
        setTitleText("我的收入");

        final SwipeRefreshLayout mSwipe = initSwipe(R.id.wannoo_earnings_income_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                // The indicator is stopped right after refreshData returns, not when the reply
                // arrives.
                mSwipe.setRefreshing(false);
            }
        });

        textMoney = (TextView) findViewById(R.id.wannoo_earnings_income_text_money);//总收益
        final ImageView imageMoneyEyes = (ImageView) findViewById(R.id.wannoo_earnings_income_text_money_eyes);
        imageMoneyEyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the flag is false, a click masks the amount and sets it true; the next
                // click restores mStrTotalMoney from the last reply.
                if (isEyesClosed) {
                    imageMoneyEyes.setImageResource(R.drawable.wannoo_ic_eyes_closed);
                    textMoney.setText(mStrTotalMoney);
                } else {
                    imageMoneyEyes.setImageResource(R.drawable.wannoo_ic_eyes_open);
                    textMoney.setText("********");
                }
                isEyesClosed = !isEyesClosed;
            }
        });

        //提现总额
        textWithdraw = (TextView) findViewById(R.id.wannoo_earnings_income_text_withdraw);
        textWithdrawTitle = (TextView) findViewById(R.id.wannoo_earnings_income_text_withdraw_title);

        findViewById(R.id.wannoo_earnings_income_btn_source).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsSkip.toActivity(context, EarningsIncomeSourceActivity.class);
            }
        });

        findViewById(R.id.wannoo_earnings_income_btn_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EarningsIncomeWithdrawActivity.class);
                // The request code 299 is not checked in onActivityResult.
                startActivityForResult(intent, 299);
            }
        });

        final RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_earnings_income_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // page * pageCount is the number of rows expected so far. With page 1, the load
                // fires once adapter position 10 is visible; page then becomes 2 and the threshold
                // 20, so further scrolling does not ask for page 2 again.
                if (page * pageCount <= lastPosition) {
                    page ++; // 底部需要加载更多
                    initData();
                }
            }
        });

        mAdapter = new AdapterEarningsIncome(new OnItemListener<InfoEarningsIncomeList>() {
            @Override
            public void click(View v, int position, InfoEarningsIncomeList e) {
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result equal to SkipResult.SUCCESS reloads from page 1, whatever the request code.
        if (SkipResult.SUCCESS == resultCode) {
            refreshData();
        }
    }
}
