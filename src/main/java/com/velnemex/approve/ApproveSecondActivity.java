/*
 * Drives the second step of real-name verification: it collects a bank card number, a bank, a
 * region, a branch and a reserved phone number, then posts them together with the first step's
 * identity data. Each field is picked in a child activity started for a result with codes 189 to
 * 193. onActivityResult writes the returned value into the InfoApproveSecond draft and passes it
 * to the matching set method, which updates a member and a TextView. The first-step data comes
 * from the launching intent or, failing that, from the local cache, while the draft comes from the
 * cache or starts empty. After a successful post the third step opens with code 2017, and when it
 * returns this screen finishes with success.
 */
package com.velnemex.approve;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.BaseApplication;
import com.velnemex.base.extra.ExtraBranch;
import com.velnemex.base.extra.ExtraRegion;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.info.InfoBank;
import com.velnemex.base.info.InfoBranch;
import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.L;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsPermissionManagement;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.save.ToolsSaveCache;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.base.user.WannooBankActivity;
import com.velnemex.base.user.WannooBranchActivity;
import com.velnemex.base.user.WannooRegionActivity;

/**
 * 实名认证第二步（银行信息）
 */
public class ApproveSecondActivity extends BaseActivity
        implements View.OnClickListener {

    private TextView mTextNumber;
    /**
     * Card number result from the OCR screen. toNext requires it to be non-null, then posts its
     * getStr0 as the account number and its getImageId as the card image.
     */
    private InfoApproveOcrBack infoNumber;

    private TextView mTextBank;
    /**
     * Bank shown on screen. Its id is compared with a newly returned bank to decide whether the
     * branch must be reset, and it is passed to the branch picker.
     */
    private InfoBank infoBank;

    private TextView mTextCity;
    /**
     * Region shown on screen. Its city id decides branch resets and branch lookup, and its
     * province, city and area ids are all posted.
     */
    private ExtraRegion infoRegion;

    private TextView mTextBranch;
    /**
     * Branch shown on screen. It is cleared to null whenever the bank or city changes, so toNext
     * asks for it again.
     */
    private InfoBranch infoBranch;

    private TextView mTextPhone;
    /**
     * Phone result from the OCR screen opened in PHONE mode. Only its getStr0 is posted.
     */
    private InfoApproveOcrBack infoPhone;

    private InfoApproveFirst first;//【从第一步传递过来的数据】
    /**
     * Kept in step with the five members above. onActivityResult updates both, and initData copies
     * the draft into the members.
     */
    private InfoApproveSecond infoSecond;//【此步的数据】

    /**
     * Set to true once any child screen returns a successful result with data. Only then does back
     * offer to save the draft.
     */
    private boolean isHintSave;//【是否需要保存提示】
    private ToolsSaveCache toolsCache;//【本地缓存】

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wannoo_activity_approve_second);

        initView();

        // The cache is fetched before first is read, because both the fallback for first and the
        // draft load use it.
        toolsCache = ToolsSaveCache.get(BaseApplication.getAppContext());// 获取缓存

        // The intent extra takes priority. The cached copy under SAVE_NAME_FIRST is used only when
        // the extra is absent.
        first = (InfoApproveFirst) getIntent().getSerializableExtra("wannooData");

        if (first == null) {
            L.e("456");
            first = (InfoApproveFirst) toolsCache.getAsObject(ApproveOcrHelper.SAVE_NAME_FIRST);
        }

        // Without first-step data nothing can be submitted, so a dialog closes the screen. In that
        // case infoSecond stays null and initData never runs.
        if (first == null) {

            ToolsDialog.showHintDialog(context,
                    "身份信息验证出错啦!请返回重试",
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

        } else {
            // A draft saved by an earlier back press is restored so the user can continue it.
            // Otherwise an empty draft starts.
            InfoApproveSecond object =
                    (InfoApproveSecond) toolsCache.getAsObject(ApproveOcrHelper.SAVE_NAME_SECOND);//【获取第二步数据】
            if (object == null) {
                object = new InfoApproveSecond();//【创建第二步数据】
            }

            infoSecond = object;
            // initData must run after infoSecond is assigned, because it reads every field from
            // it.
            initData();
        }
    }

    private void initData() {
        // Each setter sets the member used by validation and fills the TextView. A null field
        // shows an empty string.
        setBankNumber(infoSecond.getBankNumber());//【银行卡号】
        setBank(infoSecond.getInfoBank());//【开户银行】
        setRegion(infoSecond.getInfoRegion());//【开户银行所属省市】
        setBranch(infoSecond.getInfoBranch());//【开户分支行】
        setPhone(infoSecond.getPhone());//【手机号】
    }

    private void initView() {
        setTitleText("实名认证");

        mTextNumber = (TextView) findViewById(R.id.wannoo_approve_second_number);//【银行卡号】

        mTextBank = (TextView) findViewById(R.id.wannoo_approve_second_bank);//【开户银行】
        mTextCity = (TextView) findViewById(R.id.wannoo_approve_second_city);//【开户地区】

        mTextBranch = (TextView) findViewById(R.id.wannoo_approve_second_branch);//【分支行】

        mTextPhone = (TextView) findViewById(R.id.wannoo_approve_second_phone);//【手机号】

        findViewById(R.id.wannoo_approve_second_number_btn).setOnClickListener(this);
        findViewById(R.id.wannoo_approve_second_bank_btn).setOnClickListener(this);
        findViewById(R.id.wannoo_approve_second_city_btn).setOnClickListener(this);
        findViewById(R.id.wannoo_approve_second_branch_btn).setOnClickListener(this);
        findViewById(R.id.wannoo_approve_second_phone_btn).setOnClickListener(this);

        final View btn = findViewById(R.id.wannoo_approve_second_next_btn);
        btn.setOnClickListener(this);

        // Pressing the keyboard's done action on the phone field acts like tapping next. Returning
        // true consumes every editor action, not only done.
        mTextPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btn.performClick();
                }
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 2017 means the third step has returned, and this screen reports success and closes
        // whatever the result code. The check does not return, so the checks below still run but
        // match no request branch.
        if (2017 == requestCode) {
            setResult(SkipResult.SUCCESS);
            finish();
        }

        // Only successful results that carry data change state. Cancelled pickers leave the draft
        // and the views untouched.
        if (SkipResult.isSuccess(resultCode) && data != null) {
            isHintSave = true;

            if (189 == requestCode) {//【加载银行卡正面】
                InfoApproveOcrBack back =
                        data.getParcelableExtra("wannooData");

                infoSecond.setBankNumber(back);

                setBankNumber(back);
            } else if (190 == requestCode) {//【选择银行】
                InfoBank bank =
                        data.getParcelableExtra("wannooData");

                // 支行随银行而定，换了银行要重选
                if (infoBank == null || !TextUtils.equals(infoBank.getBank_id(), bank.getBank_id())) {
                    infoSecond.setInfoBranch(new InfoBranch());
                    setBranch(null);
                }

                infoSecond.setInfoBank(bank);

                setBank(bank);
            } else if (191 == requestCode) {//【选择地区】
                ExtraRegion region =
                        data.getParcelableExtra("wannooData");

                // 支行随城市而定，换了城市要重选
                if (infoRegion == null || !TextUtils.equals(infoRegion.getCityId(), region.getCityId())) {
                    infoSecond.setInfoBranch(new InfoBranch());
                    setBranch(null);
                }

                infoSecond.setInfoRegion(region);

                setRegion(region);
            } else if (192 == requestCode) {//【选择支行】
                InfoBranch branch =
                        data.getParcelableExtra("wannooData");

                // A branch result is stored as is. It needs no reset because it depends on nothing
                // picked later.
                infoSecond.setInfoBranch(branch);

                setBranch(branch);
            } else if (193 == requestCode) {//【手机号】
                InfoApproveOcrBack back =
                        data.getParcelableExtra("wannooData");

                infoSecond.setPhone(back);

                setPhone(back);
            }
        }
    }

    /**
     * 设置【银行卡号】
     */
    private void setBankNumber(InfoApproveOcrBack info) {
        // All five setters follow this pattern: the member and the TextView always change
        // together, and null clears the text.
        infoNumber = info;
        mTextNumber.setText(info != null ? info.getStr0() : "");
    }

    /**
     * 设置【开户银行】
     */
    private void setBank(InfoBank info) {
        infoBank = info;
        mTextBank.setText(info != null ? info.getBank_name() : "");
    }

    /**
     * 设置【开户地区】
     */
    private void setRegion(ExtraRegion info) {
        infoRegion = info;
        mTextCity.setText(info != null ? info.getName() : "");
    }

    /**
     * 设置【开户分支行】
     */
    private void setBranch(InfoBranch info) {
        infoBranch = info;
        mTextBranch.setText(info != null ? info.getMech_fullname() : "");
    }

    /**
     * 设置【手机号】
     */
    private void setPhone(InfoApproveOcrBack info) {
        infoPhone = info;
        mTextPhone.setText(info != null ? info.getStr0() : "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        try {
            // The draft is put into the saved state so it survives the activity being recreated.
            // Any exception here is ignored, and the state is then not stored.
            outState.putSerializable("approveSecond", infoSecond);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        try {
            // Restores the draft and re-runs initData to refresh the members and views. A missing
            // or unreadable entry leaves the values set in onCreate.
            InfoApproveSecond object =
                    (InfoApproveSecond) savedInstanceState.getSerializable("approveSecond");
            if (object != null) {
                infoSecond = object;

                initData();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.wannoo_approve_second_number_btn) {
            // When camera permission is missing, the OCR screen opens later from
            // onRequestPermissionsResult instead of here.
            if (isGetPermission()) {
                toOcrBank();//【OCR 银行卡】
            }
        } else if (id == R.id.wannoo_approve_second_bank_btn) {
            toBank(190);//【选择银行】
        } else if (id == R.id.wannoo_approve_second_city_btn) {
            toRegion(191);//【选择地区】
        } else if (id == R.id.wannoo_approve_second_branch_btn) {
            toBranch(192);//【选择支行】
        } else if (id == R.id.wannoo_approve_second_phone_btn) {

            // The last phone result is passed so the OCR screen can start from it. The mode is
            // sent as the enum's ordinal, so it is identified by its position in ApproveOcrMode.
            Intent intent = new Intent(context, ApproveOcrActivity.class);
            intent.putExtra(ApproveOcrHelper.PUT_EXTRA_NAME, infoPhone);//【上次页面信息】
            intent.putExtra("wannooData", ApproveOcrMode.PHONE.ordinal());//【识别类型】
            startActivityForResult(intent, 193);//【手机号】

        } else if (id == R.id.wannoo_approve_second_next_btn) {
            toNext();//【提交】
        }
    }

    /**
     * 银行卡 OCR
     */
    private void toOcrBank() {
        // Same as the phone launch, but in BANK mode. The result returns with code 189.
        Intent intent = new Intent(context, ApproveOcrActivity.class);
        intent.putExtra(ApproveOcrHelper.PUT_EXTRA_NAME, infoNumber);//【上次页面信息】
        intent.putExtra("wannooData", ApproveOcrMode.BANK.ordinal());//【识别类型】
        startActivityForResult(intent, 189);
    }

    private boolean isGetPermission() {

        boolean getPermission = false;

        // Runtime checks apply only from API 23. Below that the method returns true at once.
        if (Build.VERSION.SDK_INT >= 23 &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED
                ) {
            String string = "使用摄像头，需要授权应用使用设备的摄像头，请点击允许";
            ToolsToast.showToast(string);

            // Code 123 ties this request to the handler in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.CAMERA}, 123);
        } else {
            getPermission = true;
        }

        return getPermission;//【是否有权限】
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (123 == requestCode) {//【相机权限】
            // Only the first entry is read because a single permission was requested. An empty
            // array, as happens when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toOcrBank();//【OCR 银行卡】
            } else {
                String string = "您未授权应用使用设备的摄像头，无法正常使用进行资料认证。\n是否跳转应用权限设置界面进行修改？";

                ToolsDialog.showSureDialogCancelableTrue(
                        context,
                        string,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the dialog opens the app's permission settings.
                                // Cancelling just closes it.
                                ToolsPermissionManagement.toSetting(context);//【权限管理】
                            }
                        });
            }
        }
    }

    /**
     * 选择银行
     */
    private void toBank(int requestCode) {
        // The chosen bank returns through onActivityResult under the code passed in, which is 190
        // from onClick.
        ToolsSkip.toActivityForResult(context, WannooBankActivity.class, requestCode);
    }

    /**
     * 选择开户地区
     */
    private void toRegion(int requestCode) {
        ToolsSkip.toActivityForResult(context, WannooRegionActivity.class, requestCode);
    }

    /**
     * 选择支行
     */
    private void toBranch(int requestCode) {
        // Branch lookup needs both the bank id and the city id. The picker opens only when
        // isCant2Branch finds both set, and otherwise it has already shown a toast.
        if (!isCant2Branch()) {
            Intent intent = new Intent();
            intent.setClass(context, WannooBranchActivity.class);

            ExtraBranch extra = new ExtraBranch();
            extra.setBankId(infoBank.getBank_id());
            extra.setCityId(infoRegion.getCityId());

            intent.putExtra("wannooData", extra);
            startActivityForResult(intent, requestCode);
        }
    }

    private boolean isCant2Branch() {
        // Returns true, after a toast naming the first missing item, when the bank or the region
        // is unset. The bank is checked before the region.
        boolean cant2Branch = true;

        if (infoBank == null) {
            ToolsToast.showToast("请选择开户银行");
        } else if (infoRegion == null) {
            ToolsToast.showToast("请选择开户地区");
        } else {
            cant2Branch = false;
        }

        return cant2Branch;
    }

    /**
     * 下一步
     */
    private void toNext() {
        //【验证第一步数据】
        String hint = ApproveOcrHelper.getFirstHint(first);
        // The first-step data is checked again through ApproveOcrHelper. Any non-empty hint stops
        // the submission.
        if (!TextUtils.isEmpty(hint)) {
            ToolsToast.showToast(hint);
            return;
        }

        // Fields are checked in the order card, bank, region, branch, phone, so the toast names
        // the first gap. Past this chain the five step members used below are non-null.
        if (infoNumber == null) {
            ToolsToast.showToast("请填写银行卡号");
            return;
        } else if (isCant2Branch()) {
            return;
        } else if (infoBranch == null) {
            ToolsToast.showToast("请选择支行");
            return;
        } else if (infoPhone == null) {
            ToolsToast.showToast("请正确填写手机号码");
            return;
        }

        //【实名认证】
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("acc_name", first.getUserName());//真实姓名
        map.put("cert_no", first.getUserIdcard());//卡号（身份证号）
        map.put("valid_date", first.getUserPeriod());//到期日
        map.put("idcard_front", first.getFrontImageId());//身份证正面（网络图片ID）
        map.put("idcard_back", first.getBackImageId());//身份证反面（网络图片ID）
        map.put("hand_card", first.getHandImageId());//手持身份证（网络图片ID）
        map.put("bank_front", infoNumber.getImageId());//银行卡（网络图片ID）
        map.put("acc_no", infoNumber.getStr0());//卡号（银行卡）
        map.put("bank_id", infoBank.getBank_id());//开户银行
        map.put("branch", infoBranch.getMech_fullname());//开户网点名称
        map.put("bank_number", infoBranch.getBank_number());//开户网点编号
        map.put("province_id", infoRegion.getProvinceId());//开户地区（省）
        map.put("city_id", infoRegion.getCityId());//开户地区（市）
        map.put("area_id", infoRegion.getAreaId());//开户地区（地区）
        map.put("bank_phone", infoPhone.getStr0());//银行预留的手机

        // Local state changes only after the server accepts the request and the user dismisses the
        // success dialog.
        ToolsHttp.post(
                context,
                "https://api.example/Api/user/user_auth",
                map,
                new HttpCallbackNull() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {

                        ToolsDialog.showHintDialog(
                                context,
                                "恭喜！账户信息认证成功。\n请继续人脸识别认证",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 清除缓存
                                        toolsCache.remove(ApproveOcrHelper.SAVE_NAME_SECOND);

                                        // Updates the stored user auth record with the certified
                                        // flag, the name and the ID number taken from the first
                                        // step.
                                        InfoUserAuth auth = ToolsUser.getUserAuth();
                                        auth.setAuthStatusCert(true);//已实名认证
                                        auth.setUserName(first.getUserName());//真实姓名
                                        auth.setUserIdentity(first.getUserIdcard());//身份证号
                                        ToolsUser.saveUserAuth(auth);//【保存用户认证】

                                        // Code 2017 makes onActivityResult close this screen with
                                        // success when the third step returns.
                                        startActivityForResult(
                                                new Intent(context, ApproveThirdActivity.class),
                                                2017);
                                    }
                                });
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // With no accepted changes, back works normally. Otherwise a save dialog appears, and
        // confirming writes the draft under the key onCreate reads, then closes the screen.
        if (!isHintSave) {
            super.onBackPressed();
        } else {
            ToolsDialog.showHintSaveDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toolsCache.put(ApproveOcrHelper.SAVE_NAME_SECOND, infoSecond);//【保存实名认证】
                    finish();
                }
            });
        }
    }
}
