/*
 * Lists the user's credit cards in a pull-to-refresh list and lets the user add or unbind them. It
 * fills the MineCreditBaseActivity hooks: setLayoutId supplies the layout, initView builds the
 * views and adapter, and setData hands a card list to that adapter. Tapping a row opens a one-item
 * menu and then a confirmation dialog. Confirming posts an unbind request and removes the row on
 * success. A click reported with position -1 goes to the add flow instead.
 */
package com.velnemex.mine.activity.credit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.mine.R;
import com.velnemex.mine.adapter.AdapterMineCredit;
import com.velnemex.mine.info.InfoMineCredit;

import java.util.List;

public class MineCreditActivity extends MineCreditBaseActivity {

    /**
     * Created in initView and used by setData and toDelCredit, so initView must have run before
     * either of those is called.
     */
    private AdapterMineCredit mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    int setLayoutId() {
        return R.layout.wannoo_activity_mine_credit;
    }

    @Override
    void setData(List<InfoMineCredit> data) {
        // A call made before initView has created the adapter would find mAdapter still null.
        mAdapter.setData(data);
    }

    @Override
    void initView() {
        setTitleText("信用卡管理");
        // The title-bar action and the position -1 click both lead to the same toAddCredit call,
        // which is inherited from the base class.
        setTitleRight("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddCredit();
            }
        });

        final SwipeRefreshLayout mSwipe = initSwipe(R.id.wannoo_mine_credit_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                // The spinner is cleared as soon as initData returns, not from any completion
                // callback of the reload.
                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_mine_credit_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));

        mAdapter = new AdapterMineCredit(new OnItemListener<InfoMineCredit>() {
            @Override
            public void click(View v, final int position, final InfoMineCredit e) {
                // A position of -1 from the adapter means the add entry rather than a card, so no
                // unbind menu is shown.
                if (-1 == position) {
                    toAddCredit();
                } else {
                    AlertDialog.Builder dia = new AlertDialog.Builder(context);
                    // The menu has a single entry, so its listener ignores which and always moves
                    // on to the confirmation.
                    dia.setItems(new String[]{"解绑信用卡"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A second confirmation comes before any network call; position and e
                            // are final so these nested listeners can capture them.
                            ToolsDialog.showSureDialogCancelableTrue(context, "是否解绑该信用卡？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    toDelCredit(position, e);
                                }
                            });
                        }
                    });
                    dia.show();
                }
            }
        });

        mRecycler.setAdapter(mAdapter);
    }

    private void toDelCredit(final int position, InfoMineCredit e) {
        ToolsHttpMap map = new ToolsHttpMap();
        // The card is identified to the server only by its cb_id.
        map.put("cb_id", e.getCb_id());
        ToolsHttp.post(context, "https://oem.example/Api/credit/unbind", map, new HttpCallbackNull() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                ToolsToast.showToast("删除成功！");
                // On success the row is dropped locally by the position captured at click time,
                // and no list reload is made.
                mAdapter.remove(position);
            }
        });
    }
}
