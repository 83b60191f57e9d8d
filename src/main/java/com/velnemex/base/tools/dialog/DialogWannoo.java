/*
 * Builds and shows a centred, non-cancelable dialog from a custom layout, with a title, message,
 * optional hint and two buttons. The Builder setters fill a private Params holder, and show()
 * creates the dialog, keeps it in that holder and copies the values into the layout's views. The
 * setters must be called before show(), and cancelDialog() acts only on the dialog from the most
 * recent show().
 */
package com.velnemex.base.tools.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velnemex.base.R;

public class DialogWannoo {

    /**
     * Holds everything the Builder collects. activity and fragment are stored, but show() here
     * uses only context.
     */
    private static class Params {
        private Activity activity;
        private Context context;
        private AlertDialog dialog;
        private Fragment fragment;
        private String strTitle;
        private String strMessage;
        private String strHint;
        private String strBtn0;
        private String strBtn1;
        private View.OnClickListener listenerBtn0;
        private View.OnClickListener listenerBtn1;
    }

    public static class Builder {

        private Params p = new Params();

        public Builder(Context context) {
            p.context = context;
        }

        public Builder(Activity activity) {
            p.context = activity;
            p.activity = activity;
        }

        /**
         * The fragment must be attached so that getContext is non-null, since show() builds the
         * dialog from that context.
         */
        public Builder(Fragment fragment) {
            this(fragment.getContext());
            p.fragment = fragment;
        }

        public Builder setTitle(String strTitle) {
            p.strTitle = strTitle;
            return this;
        }

        public Builder setMessage(String strMessage) {
            p.strMessage = strMessage;
            return this;
        }

        public Builder setHint(String strHint) {
            p.strHint = strHint;
            return this;
        }

        /**
         * Passing a null listener keeps the default behaviour, where this button cancels the
         * dialog.
         */
        public Builder setBtn0(String strBtn0, View.OnClickListener listenerBtn0) {
            p.strBtn0 = strBtn0;
            p.listenerBtn0 = listenerBtn0;
            return this;
        }

        public Builder setBtn1(String strBtn1, View.OnClickListener listenerBtn1) {
            p.strBtn1 = strBtn1;
            p.listenerBtn1 = listenerBtn1;
            return this;
        }

        public Builder setBtn0ClickListener(View.OnClickListener listenerBtn0) {
            p.listenerBtn0 = listenerBtn0;
            return this;
        }

        public Builder setBtn1ClickListener(View.OnClickListener listenerBtn1) {
            p.listenerBtn1 = listenerBtn1;
            return this;
        }

        /**
         * Does nothing before show(). After several show() calls it cancels only the latest
         * dialog.
         */
        public void cancelDialog() {
            if (p.dialog != null) {
                p.dialog.cancel();
            }
        }

        public boolean show() {
            // Every call creates a new dialog and replaces the stored one, so calling show() twice
            // leaves the first dialog unreachable through cancelDialog.
            final AlertDialog dialog = new AlertDialog.Builder(p.context).create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The dialog is shown before setContentView so the custom layout replaces the content
            // AlertDialog installs on first show, rather than being replaced by it.
            dialog.show();
            p.dialog = dialog;

            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.AnimScale);
            window.setBackgroundDrawableResource(R.drawable.wannoo_tran_drawable);
            window.setContentView(R.layout.wannoo_dialog_approve);
            window.setGravity(Gravity.CENTER);
            // If a view lookup or cast fails, the error is logged and the dialog stays on screen
            // with the layout's defaults. show() still returns true.
            try {
                if (!TextUtils.isEmpty(p.strTitle)) {
                    TextView text = (TextView) window.findViewById(R.id.wannoo_dialog_approve_title);
                    text.setText(p.strTitle);
                }

                // 消息
                TextView text = (TextView) window.findViewById(R.id.wannoo_dialog_approve_message);
                if (!TextUtils.isEmpty(p.strMessage)) {
                    text.setText(p.strMessage);
                }

                // 提示
                if (!TextUtils.isEmpty(p.strHint)) {
                    // The hint view is looked up and made visible only when a hint is set;
                    // otherwise its layout visibility is left as it is.
                    text = (TextView) window.findViewById(R.id.wannoo_dialog_approve_hint);
                    text.setText(p.strHint);
                    text.setVisibility(View.VISIBLE);
                }

                // 取消
                TextView btn0 = (TextView) window.findViewById(R.id.wannoo_dialog_approve_btn0);
                if (!TextUtils.isEmpty(p.strBtn0)) {
                    btn0.setText(p.strBtn0);
                }
                // A custom listener replaces the default cancel, so the dialog stays open unless
                // that listener closes it, for example through cancelDialog.
                if (p.listenerBtn0 == null) {
                    btn0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                } else {
                    btn0.setOnClickListener(p.listenerBtn0);
                }

                TextView btn1 = (TextView) window.findViewById(R.id.wannoo_dialog_approve_btn1);
                if (!TextUtils.isEmpty(p.strBtn1)) {
                    btn1.setText(p.strBtn1);
                }
                // Applied as given, even when null. A null listener makes taps do nothing and
                // leaves the non-cancelable dialog open.
                btn1.setOnClickListener(p.listenerBtn1);

            } catch (Exception e) {
                Log.e("认证对话框", "显示认证对话框出错", e);
            }
            return true;
        }

    }
}
