/*
 * Shows a paged list of messages for one category, received as an InfoMessage extra under
 * "wannooData". Without that extra, a hint dialog closes the screen and nothing else is set up.
 * Each request posts the category type and the current page. Page 1 replaces the adapter data,
 * while later pages append to it and drive the footer through LOADING, then ERROR, NONE or
 * SUCCEED. The page field is shared by the refresh listener, the scroll listener and the request
 * callbacks. Scrolling past the loaded rows advances it, and a failed later page steps it back.
 */
package com.velnemex.base.user.message;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.request.base.Request;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.R;
import com.velnemex.base.adapter.AdapterMessageList;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoBase;
import com.velnemex.base.info.InfoMessage;
import com.velnemex.base.info.InfoMessageList;
import com.velnemex.base.tools.ToolsDialog;

import java.util.List;

public class WannooMessageListActivity extends BaseActivity {

    private AdapterMessageList mAdapter;
    private InfoMessage infoMessage;
    /**
     * The page number is 1-based. The callbacks read it when the response arrives, so they use
     * whatever value it holds at that moment.
     */
    private int page = 1;
    /**
     * This is the expected page size. It decides both when the next page is requested and when a
     * short page marks the end of the list.
     */
    private final int pageCount = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_message_list);
        infoMessage = getIntent().getParcelableExtra("wannooData");
        if (null == infoMessage) {
            // In this branch initView never runs, so mAdapter stays null. Pressing the dialog
            // button finishes the activity.
            ToolsDialog.showHintDialog(context, "数据有点问题！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            initView();
            initData();
        }
    }

    private void initData() {
        final ToolsHttpMap map = new ToolsHttpMap();
        map.put("type", infoMessage.getType());
        map.put("page", page);
        ToolsHttp.post(context, "https://api.example/Api/MsgManage/msg_list", map, new HttpCallback<List<InfoMessageList>>() {
            @Override
            public void onStart(Request<InfoBase<List<InfoMessageList>>, ? extends Request> request) {
                super.onStart(request);
                // Page 1 shows no LOADING footer. Only appended pages do.
                if (1 != page) {
                    mAdapter.setMoreMode(EnumListMore.LOADING);
                }
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                // A first-page error goes to the default handler. A later-page error sets the
                // footer to ERROR, keeps the items already loaded and steps page back, so the next
                // scroll asks for the failed page again.
                if (1 == page) {
                    super.onError(code, msg, e);
                } else {
                    page--;
                    mAdapter.setMoreMode(EnumListMore.ERROR);
                }
            }

            @Override
            public void onSuccess(int code, String msg, List<InfoMessageList> data) {
                // A first-page result replaces the list, and the footer becomes OTHER if the list
                // is empty or null, and HIDE otherwise.
                if (1 == page) {
                    mAdapter.setData(data);
                    mAdapter.setMoreMode(null == data || data.isEmpty() ? EnumListMore.OTHER : EnumListMore.HIDE);
                } else {
                    mAdapter.addData(data);
                    // A later page that is null or shorter than pageCount, for example 7 of 10
                    // rows, sets NONE to mark the end of the list. A full page of 10 sets SUCCEED.
                    mAdapter.setMoreMode(null == data || data.size() < pageCount ? EnumListMore.NONE : EnumListMore.SUCCEED);
                }
            }
        }, 1 == page);
    }

    private void initView() {
        setTitleText(infoMessage.getMt_name());
        final SwipeRefreshLayout mSwipe = initSwipe(R.id.wannoo_message_list_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page is reset to 1 before reloading, so the response replaces the list instead
                // of appending to it.
                page = 1;
                initData();
                mSwipe.setRefreshing(false);
            }
        });

        final RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_message_list_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);
        // Tapping a message does nothing.
        mAdapter = new AdapterMessageList(new OnItemListener<InfoMessageList>() {
            @Override
            public void click(View v, int position, InfoMessageList e) {
            }
        });
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Page 1 covers positions 0 to 9, so once position 10 is visible, page becomes 2
                // and page 2 is requested. The next trigger is then position 20. Because page is
                // raised before the request is sent, further scroll events do not ask for the same
                // page again unless onError steps it back.
                if (page * pageCount <= lastPosition) {
                    page++;
                    initData();
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }
}
