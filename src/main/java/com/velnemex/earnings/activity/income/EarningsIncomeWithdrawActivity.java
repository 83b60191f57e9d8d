/*
 * Lets the user withdraw from their income balance. On open it posts to withdraw_before for the
 * available amount and a tip, and the submit button stays disabled until that reply is read. As
 * the user types, the amount field is held to that balance and to two decimals. Submitting opens a
 * password dialog, and the entered password, passed through ToolsEncrypt, is posted with the
 * amount. On success the screen sets SkipResult.SUCCESS as its result and closes after a dialog.
 */
package com.velnemex.earnings.activity.income;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsKeyboard;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.dialog.withdraw.DialogPassword;
import com.velnemex.base.tools.encrypt.ToolsEncrypt;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.earnings.R;
import com.velnemex.earnings.info.InfoEarningsIncomeWithdraw;

public class EarningsIncomeWithdrawActivity extends BaseActivity {

    private TextView mTextHint, mTextMessage;
    private View btn;
    private ToolsKeyboard keyboard;

    /**
     * The balance as text fills the field for "withdraw all"; withdrawMoneyDouble holds the same
     * value as the upper limit while typing. Both stay at zero until the first reply arrives.
     */
    private String withdrawMoney = "0.00";
    private double withdrawMoneyDouble;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_earnings_income_withdraw);
        // Created before any finish path can run, so finish can hide the keyboard.
        keyboard = new ToolsKeyboard(this);

        initView();
        initData();
    }

    private void initData() {
        ToolsHttp.post(context,
                "https://api.shop.example/Api/income/withdraw_before",
                new HttpCallback<InfoEarningsIncomeWithdraw>() {
                    @Override
                    public void onSuccess(
                            int code, String msg, InfoEarningsIncomeWithdraw data) {
                        // Any exception in this block, such as null data or an amount that
                        // Double.valueOf cannot parse, shows a dialog that closes the screen on
                        // confirm.
                        try {
                            btn.setEnabled(true);
                            withdrawMoney = ToolsText.getText(data.getAmount(), "0.00");
                            withdrawMoneyDouble = Double.valueOf(withdrawMoney);
                            mTextHint.setText("余额" + withdrawMoney + "元");
                            mTextMessage.setText(data.getTip());
                        } catch (Exception e) {
                            ToolsDialog.showHintDialog(
                                    context,
                                    "后台给的数据出错啦！",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("我要提现");

        final EditText mEdit = (EditText) findViewById(R.id.wannoo_earnings_income_withdraw_edit);

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() <= 0) {//输入框是空的 不做操作
                } else {
                    try {//对存在无法处理的文字进行捕捉
                        // Text that Double.valueOf rejects, such as a lone ".", goes to the catch
                        // and is only logged.
                        Double aDouble = Double.valueOf(s.toString());
                        // An amount over the balance is reset to the full balance. That setText
                        // runs this watcher again, which then passes because the value equals the
                        // limit.
                        if (aDouble > withdrawMoneyDouble) {//判断输入金额是否大于可提现金额
                            ToolsToast.showToast("不可超过可提现金额");//大于后提示
                            setEditAllMoney(mEdit);//并将金额设置为初始金额
                        } else {
                            if (s.toString().contains(".")) {
                                // i counts the characters after the point; past two, the last
                                // character is dropped. For example, "12.345" gives end 5 and i 3,
                                // so the field becomes "12.34" with the cursor at 5. The new text
                                // runs this watcher again and stops with i 2.
                                int end = s.length() - 1;
                                int i = end - s.toString().indexOf(".");
                                if (i > 2) {
                                    mEdit.setText(s.subSequence(0, end));
                                    mEdit.setSelection(end);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("提现", "文字截取异常", e);
                    }
                }
            }
        });
        mTextHint = (TextView) findViewById(R.id.wannoo_earnings_income_withdraw_hint);
        //金额全部提现
        findViewById(R.id.wannoo_earnings_income_withdraw_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditAllMoney(mEdit);//金额全部提现
            }
        });
        mTextMessage = (TextView) findViewById(R.id.wannoo_earnings_income_withdraw_message);
        btn = findViewById(R.id.wannoo_earnings_income_withdraw_btn);
        //设置提交按钮让其在软键盘中
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits only once the balance has arrived and enabled the button. Returning
                // true consumes every editor action, including those that do nothing here.
                if (actionId == EditorInfo.IME_ACTION_DONE && btn.isEnabled()) {
                    btn.performClick();
                }
                return true;
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnWithdraw(mEdit);
            }
        });
        // The button is enabled in the withdraw_before success callback.
        btn.setEnabled(false);//初始设置不可点击 等后台数据到来才可以点击
    }

    /**
     * 金额全部提现
     */
    private void setEditAllMoney(EditText mEdit) {
        mEdit.setText(withdrawMoney);
        mEdit.setSelection(withdrawMoney.length());
    }

    private void btnWithdraw(EditText mEdit) {
        final String strMoney = getEditString(mEdit, "请正确填写提现金额");
        // A null or empty amount string ends here without a password dialog or request.
        if (!TextUtils.isEmpty(strMoney)) {
            final DialogPassword dialogPassword = new DialogPassword(context);
            // The withdrawal is posted only from passwordSuccess, with the string the dialog
            // reports and the amount text captured above.
            dialogPassword.setOnPasswordListener(new DialogPassword.PasswordBack() {
                @Override
                public void passwordSuccess(String str) {
                    toWithdraw(str, strMoney);
                }
            });
        }
    }

    private void toWithdraw(String str, final String strMoney) {
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("amount", strMoney);
        map.put("password", ToolsEncrypt.getPassword(str));
        ToolsHttp.post(context,
                "https://api.shop.example/Api/income/withdraw", map,
                new HttpCallbackNull() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        // The result is set before the dialog, so it already holds when the user
                        // confirms and finish runs.
                        setResult(SkipResult.SUCCESS);

                        ToolsDialog.showHintDialog(
                                context,
                                "提现成功！",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                    }
                });
    }

    @Override
    public void finish() {
        // Hides the soft keyboard on every close, including those the dialogs trigger; the null
        // check covers a finish before onCreate has set keyboard.
        if (keyboard != null) keyboard.hideKeyboard();
        super.finish();
    }


}
