/*
 * Drives the earnings tab. It shows either a logged-out panel or the earnings list, depending on
 * the current login state. That state is checked again whenever the tab becomes visible, and the
 * income index is fetched only when the state actually changes. Clicks from the toolbar, the
 * logged-out panel and the list rows all go through one id-based dispatcher that opens the
 * matching screens. Screens opened with request code 1992 trigger a reload when they return
 * success, and a successful login switches the tab to the list. The checkstand entry makes its own
 * request and chooses the customer screen to open from the outcome.
 */
package com.velnemex.earnings;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnemex.base.BaseFragment;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.base.user.login.WannooLoginHelper;
import com.velnemex.base.user.web.WebHelper;
import com.velnemex.earnings.activity.gathering.EarningsGatheringActivity;
import com.velnemex.earnings.activity.income.EarningsIncomeActivity;
import com.velnemex.earnings.activity.income.EarningsIncomeBillActivity;
import com.velnemex.earnings.activity.income.EarningsIncomeWithdrawActivity;
import com.velnemex.earnings.adapter.AdapterEarningsIndex;
import com.velnemex.earnings.info.InfoEarnings;
import com.velnemex.earnings.info.InfoEarningsIndexRecommend;

import java.util.ArrayList;

import org.json.JSONObject;

public class EarningsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null until the first state is applied, so the first call to changeLayoutVisible always lays
     * out the views and loads data.
     */
    private Boolean isLogin;
    private View layoutLogout;

    private View btnRight;
    private View btnError;

    private RecyclerView mRecycler;
    private AdapterEarningsIndex mAdapterRecommend;

    private ArrayList<String> mListBannerUrl;//轮播Url

    @Override
    protected int getLayoutId() {
        return R.layout.wannoo_fragment_earnings;
    }

    @Override
    protected void init() {
        initView(inflate);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (! hidden) {

            changeLayoutVisible(Tools.isLogin());

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (! isHidden()) {

            changeLayoutVisible(Tools.isLogin());

        }
    }

    /**
     * Acts only when the login state differs from the last one applied. This way, repeated
     * onResume or onHiddenChanged calls with an unchanged state neither reset the views nor fetch
     * again.
     */
    private void changeLayoutVisible(boolean login) {

        if (isLogin == null || isLogin != login) {

            isLogin = login;

            layoutLogout.setVisibility(login ? View.GONE : View.VISIBLE);
            mRecycler.setVisibility(login ? View.VISIBLE : View.GONE);
            btnRight.setVisibility(login ? View.VISIBLE : View.INVISIBLE);

            initData();
        }
    }

    /**
     * Does nothing while logged out, so callers may call it in either state.
     */
    private void initData() {
        if (isLogin) {
            ToolsHttp.post(context, "https://oem.mall.example/Api/income/index",
                    new HttpCallback<InfoEarnings>() {
                        @Override
                        public void onErrorNeedLogin(int code, String msg) {
                            Tools.Logout();
                            changeLayoutVisible(false);
                        }

                        @Override
                        public void onSuccess(int code, String msg, InfoEarnings data) {
                            mAdapterRecommend.setData(data);
                        }

                        @Override
                        public void onError(int code, String msg, Throwable e) {
                            super.onError(code, msg, e);
                            // Shows the retry button; tapping it or pulling to refresh hides it
                            // again.
                            btnError.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    private void initView(View inflate) {

        btnRight = inflate.findViewById(R.id.wannoo_earnings_btn_right);
        btnRight.setOnClickListener(this);

        btnError = inflate.findViewById(R.id.wannoo_earnings_btn_error);
        btnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnError.setVisibility(View.GONE);
                // Checks the login state again, which only reloads when that state has changed
                // since it was last applied.
                changeLayoutVisible(Tools.isLogin());
            }
        });

        final SwipeRefreshLayout mSwipe = initSwipe(inflate, R.id.wannoo_earnings_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isLogin) {
                    initData();
                } else {
                    changeLayoutVisible(Tools.isLogin());
                }
                if (btnError.getVisibility() == View.VISIBLE) {//刷新，隐藏失败按钮
                    btnError.setVisibility(View.GONE);
                }
                // The spinner stops at once, without waiting for the request started above.
                mSwipe.setRefreshing(false);
            }
        });

        layoutLogout = inflate.findViewById(R.id.wannoo_earnings_logout);
        inflate.findViewById(R.id.wannoo_earnings_logout_btn).setOnClickListener(this);

        mRecycler = (RecyclerView) inflate.findViewById(R.id.wannoo_earnings_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));

        // Row clicks from the list either open a web page or are passed to this fragment's
        // onClick, so ids such as the money text and the deposit button are handled in the same
        // dispatcher.
        mAdapterRecommend = new AdapterEarningsIndex(new AdapterEarningsIndex.OnEarningsClickListener() {
            @Override
            public void onWebClick(View v, String url) {
                WebHelper.toWeb(context, url);
            }

            @Override
            public void onViewClick(View v) {
                EarningsFragment.this.onClick(v);
            }

            @Override
            public void onRecommendClick(View v, int recommendPosition, InfoEarningsIndexRecommend recommend) {
                WebHelper.toWeb(context, recommend.getLink_url());
            }
        });
        mRecycler.setAdapter(mAdapterRecommend);
    }

    /**
     * Routes by view id. Ids that are not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.wannoo_earnings_btn_right) {
            toIncomeSource();
        } else if (viewId == R.id.wannoo_earnings_logout_btn) {
            toLogin();
        } else if (viewId == R.id.wannoo_earnings_money_text) {
            toIncome();
        } else if (viewId == R.id.wannoo_earnings_btn_deposit) {
            toIncomeWithdraw();
        } else if (viewId == R.id.wannoo_earnings_btn_item_0gathering) {
            toGathering();
        } else if (viewId == R.id.wannoo_earnings_btn_item_1checkstand) {
            initCustomerIndex();
        } else if (viewId == R.id.wannoo_earnings_btn_item_2upgrade) {
            toGrade();
        }
    }


    private void toIncomeSource() {
        ToolsSkip.toActivity(context, EarningsIncomeBillActivity.class);
    }

    private void toLogin() {
        WannooLoginHelper.toLogin(this);
    }

    private void toIncome() {
        // Request code 1992 is matched in onActivityResult to reload the list when this screen
        // returns success. The withdraw screen below uses the same code.
        ToolsSkip.toActivityForResult(this, EarningsIncomeActivity.class, 1992);
    }

    private void toIncomeWithdraw() {
        ToolsSkip.toActivityForResult(this, EarningsIncomeWithdrawActivity.class, 1992);
    }

    private void toGathering() {
        ToolsSkip.toActivity(context, EarningsGatheringActivity.class);
    }

    private void toGrade() {
        // Opened by class name rather than by class reference.
        ToolsSkip.toActivity(context, "com.velnemex.mine.activity.grade.MineGradeActivity");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful login is checked first and takes priority over the 1992 reload.
        boolean isLoginTrue = WannooLoginHelper.isLoginSuccess(requestCode, resultCode);
        if (isLoginTrue) {
            changeLayoutVisible(true);
        } else if (1992 == requestCode && SkipResult.isSuccess(resultCode)) {
            // 从收益或提现界面返回的，刷新列表
            initData();
        }
    }

    /**
     * The intent is shared by all outcomes. A success opens the QR screen with the returned
     * qr_url. Code 403001 opens the customer index screen. Code 403002 shows the server message
     * and opens registration once the dialog is tapped. Any other error code is not handled in
     * this override.
     */
    private void initCustomerIndex() {
        final Intent intent = new Intent();
        ToolsHttp.post(context, "https://oem.mall.example/Api/customer/index",
                new HttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {//已注册，跳转
                        intent.setClassName(Tools.getApplicationId(), "com.callalio.customer.UI.CustomerQRActivity");
                        intent.putExtra("qr_url", data.optString("qr_url"));
                        startActivity(intent);
                    }

                    @Override
                    public void onError(int code, String msg, Throwable e) {
                        if (403001 == code) {//未注册，跳转
                            intent.setClassName(Tools.getApplicationId(), "com.callalio.customer.UI.CustomerIndexActivity");
                            startActivity(intent);
                        } else if (403002 == code) {//显示提示信息
                            ToolsDialog.showHintDialog(context, msg, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //点击提示框后 去重新注册
                                    intent.setClassName(Tools.getApplicationId(), "com.callalio.customer.UI.CustomerRegisterActivity");
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });
    }
}
