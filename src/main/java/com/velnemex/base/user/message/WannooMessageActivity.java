/*
 * Shows the signed-in user's message categories and opens one category's detail list when an item
 * is tapped. onCreate builds the views first, then either loads the list or, with no login, shows
 * a must-login dialog that closes the screen. initData posts to the message index endpoint and
 * hands the returned list to the shared mAdapter, setting the footer mode. Pull-to-refresh and a
 * tap at position -1 both call initData again. onActivityResult loads the list after a successful
 * login and closes the screen otherwise.
 */
package com.velnemex.base.user.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.R;
import com.velnemex.base.adapter.AdapterMessage;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoMessage;
import com.velnemex.base.tools.L;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.login.WannooLoginHelper;

import java.util.List;

public class WannooMessageActivity extends BaseActivity {

    private AdapterMessage mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_message);
        // initView must run before initData, because the request callback writes to mAdapter,
        // which initView creates.
        initView();

        if (!Tools.isLogin()) {
            // Both a button click and a cancel on the must-login dialog finish the activity, so
            // the screen never stays open without a login. The button listener does not check
            // which button was pressed.
            WannooLoginHelper.showMustLoginDialog(context, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        } else {
            initData();
        }
    }

    private void initData() {
        ToolsHttp.post(context, "https://api.example/Api/MsgManage/index", new HttpCallback<List<InfoMessage>>() {
            @Override
            public void onSuccess(int code, String msg, List<InfoMessage> data) {
                // A null or empty list sets the footer to NONE and a non-empty one to HIDE.
                // setData is then called with the list even when it is null.
                if (null == data || data.isEmpty()) {
                    mAdapter.setMoreMode(EnumListMore.NONE);
                } else {
                    mAdapter.setMoreMode(EnumListMore.HIDE);
                }
                mAdapter.setData(data);
            }
        });
    }

    private void initView() {
        setTitleText("消息");
        final SwipeRefreshLayout mSwipe = initSwipe(R.id.wannoo_message_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                // The spinner is stopped as soon as the request is sent, not when the response
                // arrives.
                mSwipe.setRefreshing(false);
            }
        });

        final RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_message_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterMessage(new OnItemListener<InfoMessage>() {
            @Override
            public void click(View v, int position, InfoMessage e) {
                // Position -1 requests the list again instead of opening an item. Any other
                // position passes the tapped InfoMessage to WannooMessageListActivity, which reads
                // it back under the same "wannooData" key.
                if (-1 == position) {
                    initData();
                } else {
                    Intent intent = new Intent(context, WannooMessageListActivity.class);
                    intent.putExtra("wannooData", e);
                    startActivity(intent);
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.e(requestCode + "__登录__" + resultCode);
        // Only results for the login request code are handled. On success the activity sets
        // SkipResult.SUCCESS as its own result, which WannooMessageHelper.isMessageSuccess later
        // checks, and loads the list. Any other login result closes the screen.
        if (WannooLoginHelper.isLoginBack(requestCode)) {
            if (WannooLoginHelper.isLoginSuccess(resultCode)) {
                setResult(SkipResult.SUCCESS);
                initData();
            } else {
                finish();
            }
        }
    }
}
