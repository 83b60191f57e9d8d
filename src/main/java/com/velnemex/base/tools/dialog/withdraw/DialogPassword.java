/*
 * Shows a bottom-docked, full-width dialog with a ten-key pad for a six-digit withdrawal password.
 * Digit and delete taps grow or shrink a string buffer and fill or clear the dots in one of two
 * rows held in a ViewFlipper. In set mode, six digits flip to a confirmation page; a matching
 * second entry closes the dialog and hands the password to the PasswordBack listener. In plain
 * entry mode, six digits are reported at once. The back buttons either cancel the dialog or return
 * from confirmation to the first page.
 */
package com.velnemex.base.tools.dialog.withdraw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnemex.base.R;
import com.velnemex.base.tools.ToolsDialog;

/**
 * 提现密码输入弹窗
 */
public class DialogPassword {

    private final Context context;// 上下文
    private AlertDialog dialog;
    private ViewFlipper viewFlipper;
    private LinearLayout edit;
    private LinearLayout edit1;
    private PasswordBack passwordBack;// 密码监听
    private PasswordCancel passwordCancel;// 取消监听

    /**
     * Zero when built with the one-argument constructor, which means plain entry where six digits
     * are reported straight away. passwordOk and doubleBack switch the value between 1 and 2 as
     * the flipper changes page.
     */
    private int payMode; // 1设置密码 2确认密码
    /**
     * Digits typed on the first page; passwordDouble holds the confirmation entry. Each is
     * compared with 6 to decide when to submit.
     */
    private String password = "";
    private String passwordDouble = "";
    /**
     * Digit keys whose own text is appended to the buffer, so each button's label must be the
     * digit it enters.
     */
    private final int[] inputIds = {
            R.id.wannoo_password_input0, R.id.wannoo_password_input1,
            R.id.wannoo_password_input2, R.id.wannoo_password_input3,
            R.id.wannoo_password_input4, R.id.wannoo_password_input5,
            R.id.wannoo_password_input6, R.id.wannoo_password_input7,
            R.id.wannoo_password_input8, R.id.wannoo_password_input9
    };

    /**
     * 输入密码
     */
    public DialogPassword(Context context) {
        this.context = context;
        initDialog();
    }

    /**
     * 设置密码
     */
    public DialogPassword(Context context, int payMode) {
        // payMode is assigned before initDialog so the title and hint check there sees set mode.
        this.context = context;
        this.payMode = payMode;
        initDialog();
    }

    /**
     * 初始化弹窗样式
     */
    private void initDialog() {
        dialog = new AlertDialog.Builder(context).create();
        // Touching outside and the system back key cannot dismiss the dialog, so only the layout's
        // back buttons end it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The dialog is shown first, and then its window is resized, restyled and given the
        // password layout in place of the AlertDialog's own content.
        dialog.show();

        Window window = dialog.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);// 设置弹窗宽度
        window.setBackgroundDrawableResource(R.drawable.wannoo_tran_drawable);// 透明
        window.setWindowAnimations(R.style.WannooDialog);// 动画
        window.setContentView(R.layout.wannoo_dialog_password);
        window.setGravity(Gravity.BOTTOM);

        // 切换控件
        viewFlipper = (ViewFlipper) window.findViewById(R.id.wannoo_password_flipper);

        TextView title = (TextView) window.findViewById(R.id.wannoo_password_title);
        TextView hint = (TextView) window.findViewById(R.id.wannoo_password_hint);
        // Only mode 1 replaces the texts; the other modes keep whatever the layout defines.
        if (1 == payMode) {
            hint.setText("为了您的账户安全，请先设置提现密码");
            title.setText("设置提现密码");
        }
        edit = (LinearLayout) window.findViewById(R.id.wannoo_password_show);
        edit1 = (LinearLayout) window.findViewById(R.id.wannoo_password_show1);

        // Both back buttons share one listener that branches on the clicked view's id.
        window.findViewById(R.id.wannoo_password_back).setOnClickListener(backClick);
        window.findViewById(R.id.wannoo_password_back1).setOnClickListener(backClick);
        window.findViewById(R.id.del).setOnClickListener(delClick);
        // The listener fields are instance initializers, so they already exist when the
        // constructor calls initDialog.
        for (int id : inputIds) {
            window.findViewById(id).setOnClickListener(inputClick);
        }
    }

    /**
     * 输入密码
     */
    private View.OnClickListener inputClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinearLayout edits;
            int length;
            // Mode 2 works on the confirmation row and buffer; modes 0 and 1 work on the first
            // row.
            if (2 == payMode) {
                edits = edit1;
                length = passwordDouble.length();
            } else {
                edits = edit;
                length = password.length();
            }

            // The dot goes into the child at index length, so each row needs at least six TextView
            // children. For example, with three digits typed, child 3 gets the dot and the digit
            // makes the length 4.
            if (length < 6) {
                ((TextView) edits.getChildAt(length)).setText("●");
                CharSequence number = ((TextView) v).getText();
                if (2 == payMode) {
                    passwordDouble = passwordDouble + number;
                } else {
                    password = password + number;
                }
                // length is read before the append, so 5 here means the sixth digit was just added
                // and the entry is submitted without a confirm key.
                if (length >= 5) {
                    passwordOk();// 长度为6自动提交
                }
            } else {
                // Reached when the buffer already has six digits, such as after doubleBack keeps
                // the first password. That press submits again without adding a digit.
                passwordOk();// 点击提交
            }
        }
    };
    /**
     * 删除密码
     */
    private View.OnClickListener delClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (2 == payMode) {
                final int length = passwordDouble.length();
                // Removes the last digit and clears its dot. Nothing happens on an empty buffer.
                if (0 < length && length < 7) {
                    ((TextView) edit1.getChildAt(length - 1)).setText("");
                    passwordDouble = passwordDouble.substring(0, length - 1);
                }
            } else {
                final int length = password.length();
                if (0 < length && length < 7) {
                    ((TextView) edit.getChildAt(length - 1)).setText("");
                    password = password.substring(0, length - 1);
                }
            }
        }
    };
    /**
     * 返回
     */
    private View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.wannoo_password_back) dialogCancel();

            else if (id == R.id.wannoo_password_back1) doubleBack();
        }
    };

    private void dialogCancel() {
        dialog.cancel();
        if (passwordCancel != null) passwordCancel.passwordCancel();
    }

    /**
     * Slides back to the first page and returns to set mode. It empties only the confirmation, so
     * the first password and its six dots remain and the next digit press flips forward again.
     */
    private void doubleBack() {
        viewFlipper.setInAnimation(context, R.anim.in_from_left);
        viewFlipper.setOutAnimation(context, R.anim.out_to_right);
        viewFlipper.showPrevious();

        payMode = 1;
        final int len = passwordDouble.length();
        for (int i = 0; i < len; i++) {
            ((TextView) edit1.getChildAt(i)).setText("");
        }
        passwordDouble = "";
    }

    private void passwordOk() {
        // A first entry that is complete moves to the confirmation page, and later key presses
        // fill passwordDouble.
        if (1 == payMode) {
            viewFlipper.setInAnimation(context, R.anim.in_from_right);
            viewFlipper.setOutAnimation(context, R.anim.out_to_left);
            viewFlipper.showNext();

            payMode = 2;
        } else if (2 == payMode) {
            if (!password.equals(passwordDouble)) {
                // On a mismatch, the confirmation row and buffer are cleared only after the hint
                // is acknowledged. The first password stays, so just the second entry is retyped.
                ToolsDialog.showHintDialog(context, "抱歉,两次输入的密码不一致!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        int len = edit1.getChildCount();
                        for (int j = 0; j < len; j++) {
                            ((TextView) edit1.getChildAt(j)).setText("");
                        }
                        passwordDouble = "";
                    }
                });
            } else {
                // Confirmation matched: close the dialog, then report the password if a listener
                // is set.
                dialog.cancel();
                if (passwordBack != null) passwordBack.passwordSuccess(password);
            }
        } else {
            // Plain entry mode with six digits: close and report without a confirmation page.
            dialog.cancel();
            if (passwordBack != null) passwordBack.passwordSuccess(password);
        }
    }

    public void setOnPasswordListener(PasswordBack l) {
        passwordBack = l;
    }

    public void setOnPasswordCancelListener(PasswordCancel l) {
        passwordCancel = l;
    }

    public interface PasswordCancel {
        void passwordCancel();
    }

    public interface PasswordBack {
        void passwordSuccess(String password);
    }
}
