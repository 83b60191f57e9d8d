/*
 * Shows a single-field text editor whose title, hint, starting text and mode come from a
 * WannooEditExtra under the "wannooData" extra, as sent by WannooEditHelper.toEdit. onCreate sets
 * the layout and creates the keyboard helper before init runs. init binds the field, opens the
 * keyboard, and wires the done key and the confirm button. Confirming trims the text and rejects
 * empty input. It returns the text under "wannooData" with RESULT_EDIT only when it differs from
 * the starting text, and finish hides the keyboard first.
 */
package com.velnemex.base.user.edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.R;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsKeyboard;

public class WannooEditActivity extends BaseActivity {

    /**
     * Read in init from the intent and dereferenced right away, so the launching intent must carry
     * it.
     */
    private WannooEditExtra extra;

    private ToolsKeyboard toolsKeyboard;
    private EditText mEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wannoo_activity_edit);

        toolsKeyboard = new ToolsKeyboard(this);
        init();
    }

    private void init() {
        extra = getIntent().getParcelableExtra("wannooData");
        setTitleText(extra.getStrTitle());

        // Only the default branch binds a field; PHONE leaves mEdit null and so reaches the error
        // dialog below.
        switch (extra.getEditMode()) {
            case PHONE:
                break;
            default:
                mEdit = (EditText) findViewById(R.id.wannoo_edit_def);
                break;
        }

        // With no field bound, the only way out is the dialog, whose button closes the screen;
        // returning early skips all listener setup.
        if (mEdit == null) {
            ToolsDialog.showHintDialog(context, "数据出错！请返回重试。", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            return;
        }

        mEdit.setHint(extra.getStrHint());

        final String strEdit = extra.getStrEdit();
        if (!TextUtils.isEmpty(strEdit)) {
            mEdit.setText(strEdit);
            // Puts the cursor after the existing text, for example at 5 for "hello", so typing
            // appends.
            mEdit.setSelection(strEdit.length());
        }

        mEdit.requestFocus();
        toolsKeyboard.showKeyboard();


        final View btn = findViewById(R.id.wannoo_edit_btn);
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btn.performClick();
                }

                // Returning true consumes every editor action, so keys other than done do nothing
                // here.
                return true;
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = mEdit.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    mEdit.setError("必须输入内容");
                    mEdit.requestFocus();
                } else {
                    mEdit.setError(null);

                    // Compares the trimmed input to the untrimmed original: starting text "abc"
                    // and input " abc " trims to "abc", matches, and finishes with no result set,
                    // so the caller sees the default canceled result.
                    if (!TextUtils.equals(str, strEdit)) {
                        Intent data = new Intent();
                        data.putExtra("wannooData", str);
                        setResult(WannooEditHelper.RESULT_EDIT, data);
                    }

                    finish();
                }
            }
        });

    }

    @Override
    public void finish() {
        toolsKeyboard.hideKeyboard();
        super.finish();
    }

}
