/*
 * Collects withdrawal account details and posts them to the server. Name and identity arrive as
 * intent extras from the calling screen and are locked. Bank, region and branch come back from
 * picker screens through onActivityResult under request codes 190, 191 and 192. They are kept in
 * three fields through setBank, setRegion and setBranch, which also update the matching labels.
 * The branch picker needs a bank and a region first, and changing either one clears the branch.
 * After a successful post the activity returns SUCCESS and closes.
 */
package com.velnemex.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.extra.ExtraBranch;
import com.velnemex.base.extra.ExtraRegion;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.info.InfoBank;
import com.velnemex.base.info.InfoBranch;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.base.user.WannooBankActivity;
import com.velnemex.base.user.WannooBranchActivity;
import com.velnemex.base.user.WannooRegionActivity;
import com.velnemex.mine.R;

/**
 * 提现账户
 */
public class MineDepositAccountActivity extends BaseActivity implements View.OnClickListener {

    // 真实姓名
    private EditText mEditName;
    // 身份证
    private EditText mEditIdentity;
    // 银行卡
    private EditText mEditCard;
    // 开户银行
    private TextView mTextBank;
    // 开户城市
    private TextView mTextCity;
    // 开户支行
    private TextView mTextBranch;
    // 手机号码
    private EditText mEditPhone;

    /**
     * Selected bank. It stays null until chosen and is required before the branch picker opens or
     * the form is submitted.
     */
    private InfoBank infoBank;
    /**
     * Selected region. It supplies the city id for the branch lookup and the province, city and
     * area ids for the post.
     */
    private ExtraRegion infoRegion;
    /**
     * Selected branch. It is reset to null whenever the bank or region changes, so a picked branch
     * always matches the current pair.
     */
    private InfoBranch infoBranch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_deposit_account);
        // initView must run first, because initData writes into the EditTexts that initView looks
        // up.
        initView();
        initData();
    }

    private void initData() {

        final Intent intent = getIntent();

        // MineDepositActivity fills these from its loaded data. If either is null or empty, the
        // screen shows a toast and closes at once.
        final String name = intent.getStringExtra("userName");
        final String identity = intent.getStringExtra("userIdentity");

        if (TextUtils.isEmpty(name)
                || TextUtils.isEmpty(identity)) {
            ToolsToast.showToast("数据错误！请重试");
            finish();
            return;
        }

        mEditName.setText(name);
        mEditIdentity.setText(identity);
        // Disabled so the holder's name and identity cannot be edited here and are submitted as
        // received.
        mEditName.setEnabled(false);
        mEditIdentity.setEnabled(false);

    }

    private void initView() {

        setTitleText("提现账户");

        mEditName = (EditText) findViewById(R.id.wannoo_mine_account_name);
        mEditIdentity = (EditText) findViewById(R.id.wannoo_mine_account_identity);
        mEditCard = (EditText) findViewById(R.id.wannoo_mine_account_card);

        findViewById(R.id.wannoo_mine_account_bank_btn).setOnClickListener(this);

        mTextBank = (TextView) findViewById(R.id.wannoo_mine_account_bank);

        findViewById(R.id.wannoo_mine_account_city_btn).setOnClickListener(this);

        mTextCity = (TextView) findViewById(R.id.wannoo_mine_account_city);

        findViewById(R.id.wannoo_mine_account_branch_btn).setOnClickListener(this);

        mTextBranch = (TextView) findViewById(R.id.wannoo_mine_account_branch);

        mEditPhone = (EditText) findViewById(R.id.wannoo_mine_account_phone);

        // Kept final so the editor listener below can trigger the same submit path as a tap.
        final View btn = findViewById(R.id.wannoo_mine_account_btn);
        btn.setOnClickListener(this);

        mEditPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the phone field's keyboard clicks the submit button. Returning
                // false lets the default editor handling still run.
                if (EditorInfo.IME_ACTION_DONE == actionId)
                    btn.performClick();
                return false;
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the typed text and the three selections so they survive recreation. Any selection
        // may be null.
        outState.putString("strName", ToolsText.getText(mEditName));
        outState.putString("strIdentity", ToolsText.getText(mEditIdentity));
        outState.putString("strCard", ToolsText.getText(mEditCard));
        outState.putParcelable("infoBank", infoBank);
        outState.putParcelable("infoRegion", infoRegion);
        outState.putParcelable("infoBranch", infoBranch);
        outState.putString("strPhone", ToolsText.getText(mEditPhone));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so non-empty saved text replaces what initData set from the
        // intent.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {

            getSavedText(savedInstanceState, "strName", mEditName);
            getSavedText(savedInstanceState, "strIdentity", mEditIdentity);
            getSavedText(savedInstanceState, "strCard", mEditCard);

            // The setters accept null and clear the label, so a missing selection restores as
            // blank. Here the branch is not cleared after setting bank and region, unlike the
            // picker path.
            InfoBank bank = savedInstanceState.getParcelable("infoBank");
            setBank(bank);

            ExtraRegion region = savedInstanceState.getParcelable("infoRegion");
            setRegion(region);

            InfoBranch branch = savedInstanceState.getParcelable("infoBranch");
            setBranch(branch);

            getSavedText(savedInstanceState, "strPhone", mEditPhone);

        }
    }

    /**
     * Missing or empty saved strings are skipped and the field keeps its current text. For
     * example, a saved empty card number leaves the card field unchanged.
     */
    private void getSavedText(final Bundle savedInstanceState, final String key,
                              final EditText text) {
        final String str = savedInstanceState.getString(key);
        if (!TextUtils.isEmpty(str))
            text.setText(str);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (302 == requestCode) {
            setResult(SkipResult.SUCCESS);
            finish();
            return;
        }

        // Picker results count only when reported as success and carrying data. A cancelled pick
        // leaves earlier selections as they are.
        if (!SkipResult.isSuccess(resultCode) || data == null)
            return;

        // Every picker returns its choice under the same "wannooData" extra, so the request code
        // alone decides which type is read.
        if (190 == requestCode) {  // 银行
            InfoBank bank = data.getParcelableExtra("wannooData");
            setBank(bank);
            setBranch(null);  // 支行属于原来的银行，需重选
        } else if (191 == requestCode) {  // 地区
            ExtraRegion region = data.getParcelableExtra("wannooData");
            setRegion(region);
            setBranch(null);  // 支行属于原来的地区，需重选
        } else if (192 == requestCode) {  // 支行
            InfoBranch branch = data.getParcelableExtra("wannooData");
            setBranch(branch);
        }
    }

    /**
     * Stores the selection and shows its name. Null clears both, and the branch reset after a bank
     * or region change relies on this.
     */
    private void setBank(final InfoBank e) {
        infoBank = e;
        mTextBank.setText(e != null ? e.getBank_name() : "");
    }

    private void setRegion(final ExtraRegion e) {
        infoRegion = e;
        mTextCity.setText(e != null ? e.getName() : "");
    }

    private void setBranch(final InfoBranch e) {
        infoBranch = e;
        mTextBranch.setText(e != null ? e.getMech_fullname() : "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The request codes sent here, 190, 191 and 192, are the ones onActivityResult maps to
        // bank, region and branch.
        if (id == R.id.wannoo_mine_account_bank_btn) {      // 银行

            toBank(190);

        } else if (id == R.id.wannoo_mine_account_city_btn) {      // 地区

            toRegion(191);

        } else if (id == R.id.wannoo_mine_account_branch_btn) {      // 支行

            toBranch(192);

        } else if (id == R.id.wannoo_mine_account_btn) {      // 提交

            setData();

        }
    }

    private void toBank(final int requestCode) {
        ToolsSkip.toActivityForResult(context, WannooBankActivity.class, requestCode);
    }

    private void toRegion(final int requestCode) {
        ToolsSkip.toActivityForResult(context, WannooRegionActivity.class, requestCode);
    }

    private void toBranch(final int requestCode) {
        // This guard ensures infoBank and infoRegion are non-null before they are dereferenced
        // below.
        if (isCant2Branch())
            return;

        Intent intent = new Intent();

        intent.setClass(context, WannooBranchActivity.class);

        // Passes the selected bank id and city id to the branch picker.
        ExtraBranch e = new ExtraBranch();
        e.setBankId(infoBank.getBank_id());
        e.setCityId(infoRegion.getCityId());
        intent.putExtra("wannooData", e);

        // Launched with startActivityForResult directly because an ExtraBranch extra must be
        // attached, unlike the bank and region launches through ToolsSkip.
        startActivityForResult(intent, requestCode);
    }

    // 未选银行或地区时提示并返回true
    private boolean isCant2Branch() {
        // The bank is checked before the region, so with neither chosen only the bank prompt
        // appears.
        if (infoBank == null) {
            ToolsToast.showToast("请选择开户银行");
            return true;
        } else if (infoRegion == null) {
            ToolsToast.showToast("请选择开户地区");
            return true;
        }
        return false;
    }

    /**
     * Validates in on-screen order and stops at the first gap: name, identity, card, bank, region,
     * branch, phone. The request is built only when all of them pass.
     */
    private void setData() {

        // Each field is read with its own prompt text. An empty return ends submission right
        // there.
        String strName = ToolsText.getEditString(mEditName, "请填写真实姓名");
        if (TextUtils.isEmpty(strName))
            return;

        String strIdentity = ToolsText.getEditString(mEditIdentity, "请正确填写身份证");
        if (TextUtils.isEmpty(strIdentity))
            return;

        String strCard = ToolsText.getEditString(mEditCard, "请正确填写银行卡号");
        if (TextUtils.isEmpty(strCard))
            return;

        if (isCant2Branch())
            return;

        // The branch is checked separately because a bank and region can be set with no branch
        // yet, for example right after the bank was changed.
        if (infoBranch == null) {
            ToolsToast.showToast("请选择支行");
            return;
        }


        String strPhone = ToolsText.getEditString(mEditPhone, "请正确填写电话号码");
        if (TextUtils.isEmpty(strPhone))
            return;

        // The branch supplies both its full name and its bank number, and the region supplies
        // three ids.
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("acc_name", strName);     // 真实姓名
        map.put("cert_no", strIdentity);  // 身份证号
        map.put("acc_no", strCard);       // 银行账号
        map.put("bank_id", infoBank.getBank_id());    // 开户的银行的id
        map.put("branch", infoBranch.getMech_fullname());    // 开户的银行的支行
        map.put("bank_number", infoBranch.getBank_number());  // 对应的银行的行号
        map.put("province_id", infoRegion.getProvinceId());   // 省份id
        map.put("city_id", infoRegion.getCityId());       // 城市id
        map.put("area_id", infoRegion.getAreaId());       // 地区id
        map.put("bank_phone", strPhone);      // 开户银行预留的手机号码

        // On success the caller gets SUCCESS and this screen closes. The response data is not
        // used.
        ToolsHttp.post(context,
                "https://shop.example/Api/user/user_settle_edit",
                map, new HttpCallbackNull() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        setResult(SkipResult.SUCCESS);
                        finish();
                    }
                });

    }

}
