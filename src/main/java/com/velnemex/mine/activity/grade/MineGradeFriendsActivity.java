/*
 * Lets the user open a membership level for a friend in two steps, shown as pages of a
 * ViewFlipper. On create it fetches the levels on offer and writes their descriptions into the
 * hint text. The user picks a level from a list dialog, kept as choiceIndex, and enters a phone
 * number; "next" posts both to a pre-check endpoint, and if that returns an id the phone and id
 * are kept and the flipper moves to the second page. There an SMS code is requested for that id
 * with a countdown on the button, then phone, code and level are posted to the invite endpoint. A
 * pre-check with no id, or a successful invite, shows a success dialog that sets a success result
 * and finishes.
 */
package com.velnemex.mine.activity.grade;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.http.callback.HttpCallbackNull;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsFlipper;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineGradeFriends;
import com.velnemex.mine.info.InfoMineGradeFriendsList;

import java.util.List;

import org.json.JSONObject;

/**
 * 个人中心 - 帮好友开通等级
 */
public class MineGradeFriendsActivity extends BaseActivity {

    private ViewFlipper mFlipper;
    private TextView mTextHint;

    /**
     * Level list from the server, set once by initData; btnGrade and getLevelIdByIndex read it, so
     * they depend on that request having succeeded.
     */
    private InfoMineGradeFriends info;

    /**
     * Set together only after the pre-check returns a non-empty id; the SMS button checks both
     * before sending, and btnSure posts the saved phone.
     */
    private String inviteUserId;
    private String inviteUserPhone;

    private TextView mTextNote;
    private AlertDialog.Builder mDialogGrade;

    /**
     * -1 means no level chosen yet; btnNext refuses to continue while it is -1, which keeps
     * getLevelIdByIndex from reading index -1.
     */
    private int choiceIndex = -1;

    /**
     * The handler runs the SMS countdown on the thread that created it, one tick per second, and
     * smsTime is the count left.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private int smsTime = 60;// 短信验证间隔时间（s）

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_grade_friends);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown tick from touching mTextNote after the activity is gone.
        if (null != runnable)
            handler.removeCallbacks(runnable);
    }

    private void initData() {
        ToolsHttp.post(context, "https://oem.shop.example/Api/user/privilege", new HttpCallback<InfoMineGradeFriends>() {
            @Override
            public void onSuccess(final int code, final String msg, final InfoMineGradeFriends data) {
                info = data;

                // With no levels there is nothing to choose, so the only action offered is closing
                // the screen.
                if (null == info || info.getLevel_list().isEmpty()) {
                    ToolsDialog.showHintDialog(context, "没有可开通的等级，请返回重试！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            finish();
                        }
                    });

                } else {
                    final List<InfoMineGradeFriendsList> levelList = info.getLevel_list();
                    mTextHint.setText("");

                    final int len = levelList.size();
                    for (int i = 0; i < len; i++) {
                        final String word = levelList.get(i).getWord();
                        // Colours the part after "剩余" up to, but not including, the last
                        // character; for "A剩余5次" index0 is 1, so the span runs from 3 to 4 and
                        // covers only "5". A word that starts with "剩余" (index 0) or lacks it is
                        // appended plain.
                        final int index0 = word.indexOf("剩余");
                        if (index0 > 0) {
                            final SpannableString spannable = new SpannableString(word);
                            spannable.setSpan(new ForegroundColorSpan(0xDD008AD6), index0 + 2, word.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mTextHint.append(spannable);
                        } else {
                            mTextHint.append(word);
                        }
                        // Separates entries with line breaks, but adds none after the last one.
                        mTextHint.append(i == len - 1 ? "" : "\n");
                    }
                }
            }
        });
    }

    private void initView() {
        setTitleText("帮好友开通VIP");

        mFlipper = (ViewFlipper) findViewById(R.id.wannoo_mine_grade_friends_flipper);

        final EditText mEditPhone = (EditText) findViewById(R.id.wannoo_mine_grade_friends_phone);
        final TextView mTextGrade = (TextView) findViewById(R.id.wannoo_mine_grade_friends_grade);
        findViewById(R.id.wannoo_mine_grade_friends_grade_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                btnGrade(mTextGrade);
            }
        });
        mTextHint = (TextView) findViewById(R.id.wannoo_mine_grade_friends_hint);
        findViewById(R.id.wannoo_mine_grade_friends_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                btnNext(mEditPhone);
            }
        });

        final EditText mEditNote = (EditText) findViewById(R.id.wannoo_mine_grade_friends_note);
        mTextNote = (TextView) findViewById(R.id.wannoo_mine_grade_friends_note_btn);
        mTextNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!TextUtils.isEmpty(inviteUserId) && !TextUtils.isEmpty(inviteUserPhone)) {
                    // Shows only the last four digits of the saved phone, e.g. "13800001234" gives
                    // "1234".
                    final String msg = "短信验证码将发送到尾号\"" + inviteUserPhone.substring(inviteUserPhone.length() - 4, inviteUserPhone.length()) + "\"的手机上。";
                    ToolsDialog.showSureDialogCancelableTrue(context, msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            getNoteCode(inviteUserId);
                        }
                    });
                } else {
                    ToolsToast.showToast("用户信息出错！请返回重试");
                }
            }
        });
        findViewById(R.id.wannoo_mine_grade_friends_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                btnSure(mEditNote);
            }
        });
    }

    /**
     * Precondition: info is loaded and choiceIndex is a valid index into its level list, as
     * checked in btnNext.
     */
    private String getLevelIdByIndex() {
        return info.getLevel_list().get(choiceIndex).getLevel();
    }

    private void btnGrade(final TextView mTextGrade) {
        // The builder is made once, on the first tap after the levels have loaded; a tap before
        // that shows a toast and leaves it null, so a later tap can try again.
        if (null == mDialogGrade) {
            if (null == info) {
                ToolsToast.showToast("数据错误，请返回重试！");
                return;
            }
            final List<InfoMineGradeFriendsList> levelList = info.getLevel_list();
            final int len = levelList.size();
            final String str[] = new String[len];
            for (int i = 0; i < len; i++)
                str[i] = levelList.get(i).getName();

            mDialogGrade = new AlertDialog.Builder(context);
            mDialogGrade.setItems(str, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // The item index matches level_list positions because str was filled in the
                    // same order.
                    choiceIndex = which;
                    mTextGrade.setText(str[which]);
                }
            });
        }

        mDialogGrade.show();
    }

    private void btnNext(final EditText mEditPhone) {
        final String strPhone = mEditPhone.getText().toString().trim();

        if (TextUtils.isEmpty(strPhone)) {
            mEditPhone.setError("请正确填写电话号码");
            mEditPhone.requestFocus();

        } else {
            mEditPhone.setError(null);
            if (-1 == choiceIndex) {
                ToolsToast.showToast("请选择用户等级");
            } else {
                final ToolsHttpMap params = new ToolsHttpMap();
                params.put("phone", strPhone);
                params.put("level", getLevelIdByIndex());
                ToolsHttp.post(context, "https://oem.shop.example/Api/user/invite_pre", params, new HttpCallbackNull() {
                    @Override
                    public void onSuccess(final int code, final String msg, final String data) {
                        try {
                            // The pre-check reply is parsed as JSON for an "id"; when it is
                            // absent, empty or unparsable, control falls through to the success
                            // dialog instead of the second page.
                            final String userId = new JSONObject(data).optString("id");
                            if (!TextUtils.isEmpty(userId)) {
                                inviteUserPhone = strPhone;
                                inviteUserId = userId;
                                // Leaves the step early so the success dialog below is not shown
                                // when a user id was found.
                                ToolsFlipper.showNext(context, mFlipper);
                                return;
                            }
                        } catch (final Exception e) {
                            Log.e("帮好友开通", "获取用户ID出错", e);
                        }
                        showSuccessDialog();
                    }
                });
            }
        }
    }

    private void showSuccessDialog() {
        ToolsDialog.showHintDialog(context, "恭喜！已成功帮用户开通。", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                setResult(SkipResult.SUCCESS);
                finish();
            }
        });
    }

    private void getNoteCode(final String userId) {
        // Disabled to stop repeated sends; it is re-enabled on a failed request or when the
        // countdown ends.
        mTextNote.setEnabled(false);
        final ToolsHttpMap params = new ToolsHttpMap();
        params.put("id", userId);
        params.put("type", "11");
        ToolsHttp.post(context, "https://oem.shop.example/Api/sms/send_sms", params, new HttpCallbackNull() {
            @Override
            public void onSuccess(final int code, final String msg, final String data) {
                // Each tick lowers smsTime and shows it; the first tick runs at once, so the label
                // goes 59s, 58s, … 1s, then at 0 shows "重新获取", re-enables the button and resets
                // smsTime to 60 for the next request.
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        smsTime--;
                        mTextNote.setText(smsTime + "s");
                        if (smsTime < 1) {
                            mTextNote.setText("重新获取");
                            mTextNote.setEnabled(true);
                            smsTime = 60;
                        } else {
                            handler.postDelayed(this, 1000);
                        }
                    }
                };
               handler.post(runnable);
            }

            @Override
            public void onError(final int code, final String msg, final Throwable e) {
                super.onError(code, msg, e);
                // Lets the user retry right away, since no countdown was started.
                mTextNote.setEnabled(true);
            }
        }, false);
    }

    private void btnSure(final EditText mEditNote) {
        final String strNote = mEditNote.getText().toString().trim();

        if (TextUtils.isEmpty(strNote)) {
            mEditNote.setError("请正确填写验证码");
            mEditNote.requestFocus();

        } else {
            mEditNote.setError(null);
            final ToolsHttpMap params = new ToolsHttpMap();
            // Uses the phone saved by the successful pre-check, not the current text of the phone
            // field.
            params.put("phone", inviteUserPhone);
            params.put("sms_code", strNote);
            params.put("level", getLevelIdByIndex());
            ToolsHttp.post(context, "https://oem.shop.example/Api/user/invite", params, new HttpCallbackNull() {
                @Override
                public void onSuccess(final int code, final String msg, final String data) {
                    showSuccessDialog();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves the activity only when ToolsFlipper.back reports it did not handle the back
        // press.
        if (!isFlipperBack()) {
            super.onBackPressed();
        }
    }

    private boolean isFlipperBack() {
        return ToolsFlipper.back(context, mFlipper);
    }
}
