/*
 * Loads the user's settlement bank card and the list of bound payment channels, and lets the user
 * switch the settlement card for one channel or for all of them. initData fills the two bank text
 * fields and the adapter from one response, and every refresh, successful returned result and
 * successful rebind calls it again, so the screen always shows the latest server state. Taps on a
 * list item or the bottom button go through confirmation dialogs before rebind posts the channel
 * id. initView must run before initData, because the request's callback writes into views and the
 * adapter that initView creates.
 */
package com.velnemex.earnings.activity.gathering;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.earnings.R;
import com.velnemex.earnings.adapter.AdapterEarningsGatheringAccount;
import com.velnemex.earnings.info.InfoEarningsGatheringAccount;
import com.velnemex.earnings.info.InfoEarningsGatheringAccountBank;
import com.velnemex.earnings.info.InfoEarningsGatheringAccountList;

/**
 * 收益界面：快捷收款绑定的银行卡列表
 */
public class EarningsGatheringAccountActivity extends BaseActivity {

    /**
     * Filled from the response's bank object on every successful load; null until initView looks
     * it up.
     */
    private TextView bankName;
    private TextView bankNumber;
    /**
     * Created in initView; initData's callback replaces its whole list, so it must exist before
     * the first request returns.
     */
    private AdapterEarningsGatheringAccount mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_earnings_gathering_account);
        // Views and the adapter are set up first so the asynchronous result has somewhere to go.
        initView();
        initData();
    }

    private void initData() {
        // Posts with no parameters; each success overwrites the bank name, the card number and the
        // whole channel list at once.
        ToolsHttp.post(context,
                "https://oem.shop.example/Api/channel/bind_channel_list",
                new HttpCallback<InfoEarningsGatheringAccount>() {

                    @Override
                    public void onSuccess(int code, String msg, InfoEarningsGatheringAccount data) {
                        // The bank object is read without a null check, so the response is
                        // expected to always carry it.
                        InfoEarningsGatheringAccountBank bank = data.getBank();
                        bankName.setText(bank.getBank_name());
                        bankNumber.setText(bank.getAcc_no());
                        mAdapter.setData(data.getList());
                    }
                });
    }

    private void initView() {

        setTitleText("选择结算卡通道");

        // 添加银行卡
        findViewById(R.id.wannoo_earnings_gathering_account_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the card-adding screen by class name for a result; onActivityResult
                // reloads the data when that screen reports success.
                ToolsSkip.toActivityForResult(context,
                        "com.velnemex.mine.activity.MineDepositActivity",
                        0x7C7);
            }
        });

        bankName = (TextView)findViewById(R.id.wannoo_earnings_gathering_account_bank_name);
        bankNumber = (TextView)findViewById(R.id.wannoo_earnings_gathering_account_bank_number);

        final SwipeRefreshLayout mSwipe = initSwipe(R.id.wannoo_earnings_gathering_account_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                initData();
                // The spinner is stopped as soon as initData returns, without waiting for the
                // request's callback.
                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView mRecycler = (RecyclerView)findViewById(R.id.wannoo_earnings_gathering_account_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterEarningsGatheringAccount(new OnItemListener<InfoEarningsGatheringAccountList>() {

            @Override
            public void click(View v, final int position, final InfoEarningsGatheringAccountList e) {
                // 选择变更结算卡或查看换绑历史
                AlertDialog.Builder dia = new AlertDialog.Builder(context);
                // Index 0 of the item list is changing the card and index 1 is the change history.
                dia.setItems(new String[]{"变更结算卡", "结算换绑历史"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The history option only shows a toast; the change option asks for
                        // confirmation first and only then calls rebind.
                        if (1 == which) {
                            ToolsToast.showToast("没有界面做不了");
                        } else {
                            ToolsDialog.showSureDialogCancelableTrue(context,
                                    "是否变更当前渠道结算卡？",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Rebinds just this item, sending its id as the
                                            // channel_id.
                                            rebind(position, e.getId());
                                        }
                                    });
                        }
                    }
                });
                dia.show();

            }
        });
        mRecycler.setAdapter(mAdapter);

        findViewById(R.id.wannoo_earnings_gathering_account_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsDialog.showSureDialogCancelableTrue(context,
                        "是否一键变更结算卡？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the literal "all" as the channel id so one request rebinds
                                // every channel; -1 is passed as the position because no single
                                // row is involved.
                                rebind(-1, "all");
                            }
                        });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so any successful result, such as a card added on the
        // card screen, triggers a reload.
        if (SkipResult.isSuccess(resultCode)) {
            initData();
        }
    }

    /**
     * Posts channel_id to the rebind endpoint; the position argument is not sent to the server.
     */
    private void rebind(final int position, String channelId) {
        final ToolsHttpMap map = new ToolsHttpMap();
        map.put("channel_id", channelId);
        ToolsHttp.post(context,
                "https://oem.shop.example/Api/channelpay/rebind",
                map,
                new HttpCallbackNull() {

                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        // Reloads before showing the success hint so the list behind the dialog
                        // already reflects the new binding.
                        initData();
                        ToolsDialog.showHintDialog(context, "变更操作成功");
                    }
                });
    }
}
