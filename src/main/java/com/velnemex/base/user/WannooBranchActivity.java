/*
 * Branch picker for a bank within a city. It needs an ExtraBranch under wannooData and opens the
 * search screen right away. Each keyword that search returns drives a POST to the branch endpoint,
 * and the results fill the list. A tap on a real branch returns it with SkipResult.SUCCESS and
 * closes; the keyword is kept in strSearch and saved across recreation.
 */
package com.velnemex.base.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.R;
import com.velnemex.base.adapter.AdapterTextClick;
import com.velnemex.base.extra.ExtraBranch;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoBranch;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.search.WannooSearchExtra;
import com.velnemex.base.user.search.WannooSearchHelper;

import java.util.ArrayList;
import java.util.List;

public class WannooBranchActivity extends BaseActivity {

    private ExtraBranch extraBranch;

    private AdapterTextClick<InfoBranch> mAdapter;

    private String strSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_branch);

        extraBranch = getIntent().getParcelableExtra("wannooData");
        // A missing extra, or one that fails isQualified(), stops setup: only a hint dialog is
        // shown, and confirming it closes the screen.
        if (extraBranch == null || !extraBranch.isQualified()) {
            String msg = "参数错误！请返回重试。";
            ToolsDialog.showHintDialog(context, msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            initView();
        }
    }

    private void initView() {
        final View btnSearch = findViewById(R.id.wannoo_title_search);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WannooSearchExtra search = new WannooSearchExtra();
                // The last keyword, null before the first search, is passed along with the hint
                // text.
                search.setSearchStr(strSearch);
                search.setSearchHint("搜索支行名称（如：厦门）");

                WannooSearchHelper.toSearch(context, search);
            }
        });

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_branch_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterTextClick<>(new AdapterTextClick.OnTextItemListener<InfoBranch>() {
            @Override
            public void setText(TextView text, InfoBranch e) {
                text.setText(e.getMech_fullname());
            }

            @Override
            public void click(View v, int position, InfoBranch e) {
                // A bank number of -1 marks the placeholder row built in getBranch, so tapping it
                // reopens the search instead of returning it.
                if (TextUtils.equals("-1", e.getBank_number())) {
                    btnSearch.performClick();
                } else {
                    Intent data = new Intent();
                    data.putExtra("wannooData", e);
                    setResult(SkipResult.SUCCESS, data);
                    finish();
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
        // Opening the search at once means the user picks a keyword before any branch is listed.
        btnSearch.performClick();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeping the keyword across recreation stops the empty check in onActivityResult from
        // closing the screen later.
        outState.putString("strSearch", strSearch);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            strSearch = savedInstanceState.getString("strSearch");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a non-empty keyword replaces strSearch and triggers a new query; otherwise the
        // current list stays.
        String str = WannooSearchHelper.getSearchStr(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(str)) {
            strSearch = str;
            getBranch(strSearch);
        }
        // If no keyword was ever chosen, for example when the first search is left without one,
        // nothing can be listed, so the screen closes.
        if (TextUtils.isEmpty(strSearch)) {
            finish();
        }
    }

    private void getBranch(final String strSearch) {
        ToolsHttpMap map = new ToolsHttpMap();
        // bank_id and city_id come from the validated extra, and keyword comes from the search.
        map.put("bank_id", extraBranch.getBankId());
        map.put("city_id", extraBranch.getCityId());
        map.put("keyword", strSearch);

        String url = "https://oem.mall.example/Api/bank/get_branch";
        ToolsHttp.post(context, url, map, new HttpCallback<List<InfoBranch>>() {
            @Override
            public void onSuccess(int code, String msg, List<InfoBranch> data) {
                // Only a null list is swapped for the placeholder; an empty list is shown as it
                // is.
                if (data == null) {
                    // 无结果时放一条占位项，点击后重新搜索
                    InfoBranch branch = new InfoBranch();
                    branch.setBank_number("-1");
                    branch.setMech_fullname("找不到相关结果，请更换关键词重试！");
                    data = new ArrayList<>(1);
                    data.add(branch);
                }
                // The title shows the keyword the results belong to.
                setTitleText(strSearch);
                mAdapter.setData(data);
            }
        });
    }
}
