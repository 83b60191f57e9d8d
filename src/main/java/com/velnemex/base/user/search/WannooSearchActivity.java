/*
 * Screen where the user edits a query and then opens it as a web page or returns it to the caller
 * as an activity result. onCreate wires the views, fills the field from the parcelable extra, then
 * creates the keyboard helper. The right-hand button both submits and cancels, and the IME search
 * key triggers it through performClick, so every exit goes through btnSearch.
 */
package com.velnemex.base.user.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.R;
import com.velnemex.base.tools.ToolsKeyboard;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.web.WebHelper;
import com.velnemex.base.user.web.WebRoute;

public class WannooSearchActivity extends BaseActivity {

    private ToolsKeyboard keyboard;

    private EditText mEdit;

    /**
     * Query passed in by the caller, kept so that resubmitting it unchanged sets no result.
     */
    private String strSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_search);

        // initView must run before initData, because initData writes to mEdit, which is null until
        // initView has found it.
        initView();
        // The text watcher is already registered, so a non-empty passed query also shows the clear
        // icon and sets the button to search.
        initData();

        keyboard = new ToolsKeyboard(this);
    }

    private void initData() {
        //获取 intent 数据
        WannooSearchExtra search = getIntent().getParcelableExtra("wannooData");
        if (search != null) {
            strSearch = search.getSearchStr();
            //设置搜索内容
            if (!TextUtils.isEmpty(strSearch))  mEdit.setText(strSearch);

            String searchHint = search.getSearchHint();
            if (!TextUtils.isEmpty(searchHint)) {
                //设置搜索提示
                mEdit.setHint(searchHint);
            }
        }
    }

    private void initView() {
        mEdit = (EditText) findViewById(R.id.wannoo_search_edit);

        final View clear = findViewById(R.id.wannoo_search_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit.setText("");
            }
        });

        final TextView btn = (TextView) findViewById(R.id.wannoo_search__right);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSearch();
            }
        });

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The same button works as submit or cancel: with empty text it reads cancel, and
                // clicking it then only hides the keyboard and finishes with no result.
                boolean isNoEmpty = s.length() > 0;
                clear.setVisibility(isNoEmpty ? View.VISIBLE : View.INVISIBLE);
                btn.setText(isNoEmpty ? "搜索" : "取消");
            }
        });

        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击搜索button
                if (actionId == EditorInfo.IME_ACTION_SEARCH &&
                        !TextUtils.isEmpty(getSearchStr())) {
                    btn.performClick();
                }
                // Returning true consumes every editor action, including non-search ones and
                // search on empty text, which then does nothing.
                return true;
            }
        });
    }

    /**
     * Example: opened with "shoes", submitting "boots" returns SUCCESS with "boots", submitting
     * "shoes" again sets no result, and text that WebRoute.isHttp accepts opens the web page
     * instead and returns nothing.
     */
    private void btnSearch() {
        String strEdit = getSearchStr();
        if (!TextUtils.isEmpty(strEdit)) {
            if (WebRoute.isHttp(strEdit)) {
                WebHelper.toWeb(context, strEdit);
            } else if (!TextUtils.equals(strEdit, strSearch)) {
                Intent data = new Intent();
                data.putExtra("wannooData", strEdit);
                setResult(SkipResult.SUCCESS, data);
            }
        }
        // Runs on every branch, so the keyboard is hidden before the screen closes.
        hideKeyboard();
        finish();
    }

    private String getSearchStr() {
        // Trimming means input of only spaces counts as empty.
        return mEdit.getText().toString().trim();
    }

    protected void hideKeyboard() {
        keyboard.hideKeyboard();
    }
}
