/*
 * Base activity that stores itself as a context for subclasses. It applies a right-to-left slide
 * when starting activities and a left-to-right slide when finishing, so every screen built on it
 * shares the same transitions. It also offers shared helpers for the title bar, status bar colour,
 * required text input, snackbars, pull-to-refresh styling and an error dialog. The view helpers
 * look up views in the current content view, so subclasses must call setContentView before using
 * them.
 */
package com.velnemex.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.base.tools.statusbar.StatusbarColorUtils;
import com.velnemex.base.user.message.WannooMessageHelper;

/******************************************************************************
 * activity基类
 ******************************************************************************/
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate so helpers such as showDataErrorMustFinish have a context;
        // until onCreate runs it is null.
        this.context = this;
    }

    /**
     * 返回按钮监听
     */
    public void btnFinish(View v) {
        // Public and taking a View so a layout's onClick attribute can bind the back button to it;
        // it goes through onBackPressed, so any override of back handling also applies to this
        // button.
        onBackPressed();
    }

    protected void setTitleText(String title) {
        this.getTitleTextView().setText(title);
    }

    private TextView getTitleTextView() {
        return (TextView) this.findViewById(R.id.wannoo_title_text);
    }

    protected void setTitleRight(String rightName, @Nullable View.OnClickListener l) {
        // Makes the right title text visible and sets its listener; a null listener leaves the
        // text visible but with no click handling.
        TextView textRight = (TextView) this.findViewById(R.id.wannoo_title_right_text);
        textRight.setText(rightName);
        textRight.setVisibility(View.VISIBLE);
        textRight.setOnClickListener(l);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish so it replaces the default exit
        // animation; the start methods below use the same order.
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    protected void setBarDark() {
        setBarDark(true);
    }

    protected void setBarDark(boolean isDark) {
        // 沉浸式状态栏
        StatusbarColorUtils.setBarDark(this, isDark);
    }

    /**
     * 获得editis中的String
     */
    protected String getEditString(EditText edit, String hint) {

        // Trims the input, so text made only of spaces counts as empty: the field then shows the
        // hint as an error, takes focus, and null is returned. Otherwise any earlier error is
        // cleared and the trimmed text is returned; for " 12 " the result is "12".
        String text = edit.getText().toString().trim();

        if (TextUtils.isEmpty(text)) {

            edit.setError(hint);
            edit.requestFocus();
            text = null;
        } else {
            edit.setError(null);
        }

        return text;
    }

    protected void showSnackbar(View v, String msg) {

        Snackbar.make(v, msg, Snackbar.LENGTH_SHORT).show();

    }

    protected void toActivity(String path) {
        ToolsSkip.toActivity(this, path);
    }


    protected SwipeRefreshLayout initSwipe(@IdRes int id) {
        SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) this.findViewById(id);
        mSwipe.setColorSchemeResources(R.color.wannoo_theme);
        return mSwipe;
    }

    protected void showDataErrorMustFinish() {
        // The dialog's button finishes the activity, so the user leaves a screen whose data
        // failed.
        ToolsDialog.showHintDialog(context, "数据出错啦！请返回重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    public void btnMessage(View v) {
        WannooMessageHelper.toMessage(this);
    }
}
