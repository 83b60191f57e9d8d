/*
 * Collects a credit card's holder name, ID number, card number, issuing bank and reserved phone,
 * then posts them to bind the card. Name and ID come from the cached user auth, or from a
 * refresh_user request when the cached name is empty, and both fields stay locked against editing.
 * The bank arrives from WannooBankActivity through onActivityResult. Submission checks the fields
 * in order, and on success it sets SkipResult.SUCCESS and finishes. Form text and the chosen bank
 * are saved and restored when the activity is recreated.
 */
package com.velnemex.mine.activity.credit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.velnemex.base.info.InfoBank;
import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.base.user.WannooBankActivity;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineApprove;

public class MineCreditAddActivity extends BaseActivity {

    private EditText mEditName;
    private EditText mEditIdentity;
    private EditText mEditCard;
    private TextView mTextBank;
    /**
     * Set only through setBank; stays null until a bank is picked or restored, and setData refuses
     * to submit while it is null.
     */
    private InfoBank infoBank;
    private EditText mEditPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_credit_add);
        // initView must come before initData, because setNameAndIdentity writes into the EditTexts
        // that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        InfoUserAuth auth = ToolsUser.getUserAuth();
        // An empty cached name counts as having no identity data yet; in that case both values are
        // fetched from the server.
        if (TextUtils.isEmpty(auth.getUserName())) {
            initApprove();
        } else {
            String name = auth.getUserName();
            String identity = auth.getUserIdentity();
            setNameAndIdentity(name, identity);
        }
    }

    private void initApprove() {
        ToolsHttp.post(context, "https://oem.example/Api/user/refresh_user", new HttpCallback<InfoMineApprove>() {
            @Override
            public void onSuccess(int code, String msg, InfoMineApprove data) {
                // The response is copied into the stored auth object and saved, so the next visit
                // takes the cached branch of initData.
                InfoUserAuth auth = ToolsUser.getUserAuth();

                String name = data.getName();
                auth.setUserName(name);

                String identity = data.getCert_no();
                auth.setUserIdentity(identity);

                auth.setAuthStatus(data.isAuth_status());
                ToolsUser.saveUserAuth(auth);

                setNameAndIdentity(name, identity);
            }
        });
    }

    private void setNameAndIdentity(String name, String identity) {
        mEditName.setText(name);
        mEditIdentity.setText(identity);
    }

    private void initView() {
        setTitleText("添加信用卡");

        mEditName = (EditText) findViewById(R.id.wannoo_mine_credit_add_name);
        mEditIdentity = (EditText) findViewById(R.id.wannoo_mine_credit_add_identity);
        mEditCard = (EditText) findViewById(R.id.wannoo_mine_credit_add_card);
        findViewById(R.id.wannoo_mine_credit_add_bank_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 190 is sent, but onActivityResult checks only the result code, not
                // the request code.
                ToolsSkip.toActivityForResult(context, WannooBankActivity.class, 190);
            }
        });
        mTextBank = (TextView) findViewById(R.id.wannoo_mine_credit_add_bank);
        mEditPhone = (EditText) findViewById(R.id.wannoo_mine_credit_add_phone);
        mEditPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    setData();
                }
                // Returning true consumes every editor action, not only DONE, so other IME actions
                // have no default effect.
                return true;
            }
        });
        findViewById(R.id.wannoo_mine_credit_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setData();
            }
        });

        // Name and ID can't be typed in; they only get filled from auth data or from restored
        // state.
        mEditName.setEnabled(false);
        mEditIdentity.setEnabled(false);
    }

    // 提交数据
    private void setData() {
        // Fields are read in the order name, ID, card, bank, phone, and an empty result stops
        // submission at the first one that fails.
        String strName = ToolsText.getEditString(mEditName, "请填写真实姓名");
        if (TextUtils.isEmpty(strName)) return;

        String strIdentity = ToolsText.getEditString(mEditIdentity, "请正确填写身份证");
        if (TextUtils.isEmpty(strIdentity)) return;

        String strCard = ToolsText.getEditString(mEditCard, "请正确填写银行卡号");
        if (TextUtils.isEmpty(strCard)) return;

        if (null == infoBank) {
            ToolsToast.showToast("请选择开户银行");
            return;
        }

        String strPhone = ToolsText.getEditString(mEditPhone, "请正确填写电话号码");
        if (TextUtils.isEmpty(strPhone)) return;

        ToolsHttpMap map = new ToolsHttpMap();
        map.put("acc_name", strName);
        map.put("cert_no", strIdentity);
        map.put("acc_no", strCard);
        // Only the bank's id is sent, taken from the object the picker returned.
        map.put("bank_id", infoBank.getBank_id());
        map.put("bank_phone", strPhone);

        ToolsHttp.post(context, "https://oem.example/Api/credit/newcard", map, new HttpCallbackNull() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                ToolsToast.showToast("信用卡绑定成功！");
                // The caller sees SkipResult.SUCCESS only after the server accepts the card;
                // backing out leaves the result unset.
                setResult(SkipResult.SUCCESS);
                finish();
            }
        });
    }

    /* 选择银行 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing Intent is ignored; the bank comes from the "wannooData" parcelable extra.
        if (SkipResult.isSuccess(resultCode)) {
            if (null == data)
                return;
            InfoBank bank = data.getParcelableExtra("wannooData");
            setBank(bank);
        }
    }

    private void setBank(InfoBank bank) {
        infoBank = bank;
        // Passing null clears both the stored bank and its label.
        mTextBank.setText((null != bank) ? bank.getBank_name() : "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("strName", ToolsText.getText(mEditName));
        outState.putString("strIdentity", ToolsText.getText(mEditIdentity));
        outState.putString("strCard", ToolsText.getText(mEditCard));
        // The bank is stored as a Parcelable so the choice survives recreation along with the form
        // text.
        outState.putParcelable("infoBank", infoBank);
        outState.putString("strPhone", ToolsText.getText(mEditPhone));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate, so restored text overwrites what initData set; a
        // refresh_user reply that arrives later still overwrites name and ID.
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            getSavedText(savedInstanceState, "strName", mEditName);
            getSavedText(savedInstanceState, "strIdentity", mEditIdentity);
            getSavedText(savedInstanceState, "strCard", mEditCard);
            InfoBank bank = savedInstanceState.getParcelable("infoBank");
            setBank(bank);
            getSavedText(savedInstanceState, "strPhone", mEditPhone);
        }
    }

    private void getSavedText(Bundle savedInstanceState, String key, EditText text) {
        String str = savedInstanceState.getString(key);
        // Empty saved strings are skipped, so an empty saved field keeps whatever text the view
        // already holds.
        if (!TextUtils.isEmpty(str)) {
            text.setText(str);
        }
    }
}
