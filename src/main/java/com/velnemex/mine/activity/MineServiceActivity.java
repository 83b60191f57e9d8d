/*
 * Builds the customer service screen from one server call. The screen has a horizontal list of
 * service contacts, a vertical list of common problems and a hotline button. The response fills
 * both adapters and stores the hotline value in strServiceLines, which the button reads when
 * tapped. Tapping a contact passes its QQ number to ToolsSkip.toQQ. Tapping a problem opens its
 * url through WebHelper, with share details attached when the item has them.
 */
package com.velnemex.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.extra.ExtraWeb;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.ToolsPhone;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.base.user.share.WannooShareExtra;
import com.velnemex.base.user.web.WebHelper;
import com.velnemex.mine.R;
import com.velnemex.mine.adapter.AdapterMineServiceProblems;
import com.velnemex.mine.adapter.AdapterMineServiceService;
import com.velnemex.mine.info.InfoMineService;
import com.velnemex.mine.info.InfoMineServiceListProblem;
import com.velnemex.mine.info.InfoMineServiceListProblemShare;
import com.velnemex.mine.info.InfoMineServiceListService;

public class MineServiceActivity extends BaseActivity {

    private AdapterMineServiceService mAdapterService;
    private AdapterMineServiceProblems mAdapterProblems;

    /**
     * Hotline value from the last successful load. It is null before the load, and the button
     * passes whatever it holds at tap time.
     */
    private String strServiceLines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_service);
        initView();
        initData();
    }

    private void initData() {
        ToolsHttp.post(context,
                "https://shop.example/Api/user/customer_service",
                new HttpCallback<InfoMineService>() {
                    @Override
                    public void onSuccess(int code, String msg, InfoMineService data) {

                        // Replaces both lists with the response. Both adapters already exist
                        // because onCreate runs initView before initData.
                        mAdapterService.setData(data.getCustomer_service());
                        mAdapterProblems.setData(data.getProblems());

                        strServiceLines = data.getLines();

                    }
                });
    }

    private void initView() {

        setTitleText("我的客服");

        mAdapterService = new AdapterMineServiceService(new OnItemListener<InfoMineServiceListService>() {
            @Override
            public void click(View v, int position, InfoMineServiceListService e) {
                ToolsSkip.toQQ(context, e.getQq_number());
            }
        });

        RecyclerView mRecycler0 = (RecyclerView) findViewById(R.id.wannoo_mine_service_recycler0);
        // Horizontal and not reversed, so the service contacts scroll side by side.
        mRecycler0.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        mRecycler0.setAdapter(mAdapterService);

        mAdapterProblems = new AdapterMineServiceProblems(new OnItemListener<InfoMineServiceListProblem>() {
            @Override
            public void click(View v, int position, InfoMineServiceListProblem e) {
                ExtraWeb web = new ExtraWeb();
                web.setTitle(e.getTitle());
                web.setUrl(e.getUrl());

                // Share data is optional. Without it, the page opens with only a title and a url.
                InfoMineServiceListProblemShare eShare = e.getShare();
                if (eShare != null) {
                    WannooShareExtra share = new WannooShareExtra();
                    share.setShareTitle(eShare.getTitle());
                    share.setShareDesc(eShare.getDesc());
                    share.setShareUrl(eShare.getUrl());
                    // The share thumbnail comes from the share entry's logo field.
                    share.setShareThumbImage(eShare.getLogo());
                    web.setShare(share);
                }

                WebHelper.toWeb(context, web);
            }
        });
        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_mine_service_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(mAdapterProblems);

        findViewById(R.id.wannoo_mine_service_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // strServiceLines is still null if the button is tapped before the load finishes.
                ToolsPhone.toPhoneActivity(context, strServiceLines);
            }
        });

    }

}
