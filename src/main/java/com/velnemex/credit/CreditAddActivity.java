/*
 * Screen for binding a credit card. Name and identity are filled from the stored user auth and
 * locked, the bank comes back from WannooBankActivity through onActivityResult, and the bill and
 * repayment days come from date pickers. setData checks each required field in turn, stopping at
 * the first empty one, then posts the fields to the server and finishes with SkipResult.SUCCESS
 * once the call succeeds. Typed text, the chosen bank and the day labels survive recreation
 * through onSaveInstanceState and onRestoreInstanceState.
 */
package com.velnemex.credit;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.info.InfoBank;
import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.base.user.WannooBankActivity;

import java.util.Calendar;

/**
 * 添加信用卡
 */
public class CreditAddActivity extends BaseActivity {

    // 输入框
    private EditText mEditName, mEditIdentity, mEditCard, mEditPhone;

    // 显示框
    private TextView mTextBank, mTextBill, mTextRepayment;

    // 信用卡才有
    private EditText mEditCvn2, mEditExpiry;
    /**
     * The bill day and the repayment day, both as day of month. 0 means not chosen
     * yet.
     */
    private int billDay, repaymentDay;

    // 存储银行使用
    private InfoBank infoBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_credit_add);

        // initView must run first, since initData writes into the EditText fields it looks up.
        initView();
        initData();
    }

    private void initData() {
        InfoUserAuth auth = ToolsUser.getUserAuth();
        // A stored user name decides the branch: with one, name and identity are shown; without
        // one, initApprove is called instead.
        if (TextUtils.isEmpty(auth.getUserName())) {
            initApprove();
        } else {
            String name = auth.getUserName();
            String identity = auth.getUserIdentity();
            setNameAndIdentity(name, identity);
        }
    }

    private void initApprove() {

    }

    private void setNameAndIdentity(String name, String identity) {
        mEditName.setText(name);
        mEditIdentity.setText(identity);
    }

    private void initView() {

        setTitleText("添加信用卡");

        mEditName = (EditText) findViewById(R.id.wannoo_credit_add_name);
        mEditIdentity = (EditText) findViewById(R.id.wannoo_credit_add_identity);
        mEditCard = (EditText) findViewById(R.id.wannoo_credit_add_card);

        findViewById(R.id.wannoo_credit_add_bank_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 190 is the request code; onActivityResult does not check it, only the result
                // code and data.
                ToolsSkip.toActivityForResult(context, WannooBankActivity.class, 190);
            }
        });
        mTextBank = (TextView) findViewById(R.id.wannoo_credit_add_bank);
        mEditPhone = (EditText) findViewById(R.id.wannoo_credit_add_phone);

        mEditCvn2 = (EditText) findViewById(R.id.wannoo_credit_add_cvn2);
        mEditExpiry = (EditText) findViewById(R.id.wannoo_credit_add_expiry);

        mTextBill = (TextView) findViewById(R.id.wannoo_credit_add_bill);
        findViewById(R.id.wannoo_credit_add_bill_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(true); // 出账日期
            }
        });
        mTextRepayment = (TextView) findViewById(R.id.wannoo_credit_add_repayment);
        findViewById(R.id.wannoo_credit_add_repayment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(false); // 还款日期
            }
        });

        // Name and identity are read-only here, so they can only come from initData or from a
        // restored state.
        mEditName.setEnabled(false);
        mEditIdentity.setEnabled(false);
    }

    /**
     * isBill true sets the bill day and false the repayment day. Only dayOfMonth is kept, and the
     * year and month are ignored. The dialog opens on today's date.
     */
    private void showDatePickerDialog(final boolean isBill) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Picking the bill day rewrites the repayment label only when a repayment
                        // day exists and now falls before the bill day. For example, repayment 5
                        // and then bill 20 gives 下月5日. Otherwise the repayment label keeps its old
                        // text.
                        if (isBill) {
                            billDay = dayOfMonth;
                            mTextBill.setText("每月" + billDay + "日");

                            if (repaymentDay != 0 && repaymentDay < billDay) {
                                mTextRepayment.setText("下月" + repaymentDay + "日"); // 还款日早于出账日时在下月还款
                            }
                        } else {
                            // Example: with bill day 20, repayment 25 shows 每月25日 and repayment 10
                            // shows 下月10日.
                            repaymentDay = dayOfMonth;
                            // While no bill day is set, billDay is 0, so this always shows "每月".
                            mTextRepayment.setText((repaymentDay < billDay ? "下月" : "每月") + repaymentDay + "日");
                        }
                    }
                },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show();
    }

    /**
     * 设定数据
     */
    private void setData() {
        // Each required value is read with its prompt text, and an empty result returns at once.
        // Validation therefore stops at the first empty field, in the order name, identity, card,
        // bank, phone.
        String strName = ToolsText.getEditString(mEditName, "请填写真实姓名");
        if (TextUtils.isEmpty(strName)) return;

        String strIdentity = ToolsText.getEditString(mEditIdentity, "请正确填写身份证");
        if (TextUtils.isEmpty(strIdentity)) return;

        String strCard = ToolsText.getEditString(mEditCard, "请正确填写银行卡号");
        if (TextUtils.isEmpty(strCard)) return;
        // The bank has no text field, so its missing case shows a toast directly, between the card
        // and phone checks.
        if (infoBank == null) {
            ToolsToast.showToast("请选择开户银行");
            return;
        }
        String strPhone = ToolsText.getEditString(mEditPhone, "请正确填写电话号码");
        if (TextUtils.isEmpty(strPhone)) return;

        // Only these five fields are sent, and the bank goes as its id, not its name.
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("acc_name", strName);
        map.put("cert_no", strIdentity);
        map.put("acc_no", strCard);
        map.put("bank_id", infoBank.getBank_id());
        map.put("bank_phone", strPhone);

        ToolsHttp.post(context, "@@@@", map, new HttpCallbackNull() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // The caller receives SkipResult.SUCCESS as the result code before this screen
                // closes.
                ToolsToast.showToast("信用卡绑定成功！");
                setResult(SkipResult.SUCCESS);
                finish();
            }
        });
    }

    /**
     * 接收选择的银行
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result, or one without data, leaves the current bank untouched.
        if (!SkipResult.isSuccess(resultCode) || data == null) return;

        // The picked bank arrives as a Parcelable under "wannooData"; a missing extra gives null,
        // which setBank turns into a cleared bank.
        InfoBank infoBank = data.getParcelableExtra("wannooData");
        setBank(infoBank);
    }

    private void setBank(InfoBank infoBank) {
        this.infoBank = infoBank;
        // A null bank clears both the field and the label, so setData will then report the bank as
        // missing.
        mTextBank.setText(infoBank != null ? infoBank.getBank_name() : "");
    }

    /**
     * 保存文字输入框内容
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("strName", ToolsText.getText(mEditName));
        outState.putString("strIdentity", ToolsText.getText(mEditIdentity));
        outState.putString("strCard", ToolsText.getText(mEditCard));

        // InfoBank is stored as a Parcelable and may be null when no bank has been picked yet.
        outState.putParcelable("infoBank", infoBank);
        outState.putString("strPhone", ToolsText.getText(mEditPhone));

        outState.putString("strCvn2", ToolsText.getText(mEditCvn2));
        outState.putString("strExpiry", ToolsText.getText(mEditExpiry));

        // Only the displayed labels are saved. billDay and repaymentDay are not, so after a restore
        // they are back to 0 while the labels still show the old days.
        outState.putString("strBill", ToolsText.getText(mTextBill));
        outState.putString("strRepayment", ToolsText.getText(mTextRepayment));
    }

    /**
     * 恢复之前输入的文字
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null) return;

        // This runs after onCreate, so restored text replaces what initData set for name and
        // identity.
        getSavedText(savedInstanceState, "strName", mEditName);
        getSavedText(savedInstanceState, "strIdentity", mEditIdentity);
        getSavedText(savedInstanceState, "strCard", mEditCard);

        InfoBank bank = savedInstanceState.getParcelable("infoBank");
        // The bank is restored through setBank so that the label matches the object; a missing key
        // gives null and clears both.
        setBank(bank);
        getSavedText(savedInstanceState, "strPhone", mEditPhone);

        getSavedText(savedInstanceState, "strCvn2", mEditCvn2);
        getSavedText(savedInstanceState, "strExpiry", mEditExpiry);

        getSavedText(savedInstanceState, "strBill", mTextBill);
        getSavedText(savedInstanceState, "strRepayment", mTextRepayment);
    }

    private void getSavedText(Bundle savedInstanceState, String key, TextView text) {
        String str = savedInstanceState.getString(key);
        // Null or empty saved text is skipped, so a field keeps its current value rather than
        // being blanked; for example, an empty saved name leaves initData's name in place.
        if (!TextUtils.isEmpty(str)) {
            text.setText(str);
        }
    }

}
