/*
 * Base fragment that inflates its layout once and returns the same view whenever the fragment's
 * view is created again, calling the subclass's init only on that first inflation. If the layout
 * has the shared message button and hint, it wires the button to the message screen. On each
 * resume while the fragment is not hidden and a user is logged in, it asks the server for the
 * unread count and shows the hint when the count is above zero. Fragments whose layout lacks these
 * views skip the message features.
 */
package com.velnemex.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.callback.HttpCallbackJsonObject;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.base.user.message.WannooMessageHelper;

import org.json.JSONObject;

/******************************************************************************
 * fragment基类
 ******************************************************************************/
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected View inflate;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.context = this.getActivity();
        if (inflate == null) {
            inflate = inflater.inflate(this.getLayoutId(), container, false);
            this.init();

            this.initMessageView();
        }
        return inflate;
    }

    protected abstract int getLayoutId();

    /**
     * 初始化
     */
    protected abstract void init();

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip the unread request until they are resumed while shown.
        if (!this.isHidden()) {
            this.getUnreadMessage();
        }
    }

    private void initMessageView() {
        // When the layout has no message button, findViewById returns null and the listener call
        // throws. The catch absorbs this and mMessageHint stays null, which disables the unread
        // check and all hint updates.
        try {
            inflate.findViewById(R.id.wannoo_fragment_message).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFragment.this.toMessage();
                }
            });
            this.mMessageHint = inflate.findViewById(R.id.wannoo_fragment_message_hint);
        } catch (Exception e) {}
    }

    protected void toMessage() {
        // Hides the hint when messages are opened, treating them as read locally without a new
        // request.
        WannooMessageHelper.toMessage(this);
        if (mMessageHint != null) {
            mMessageHint.setVisibility(View.INVISIBLE);
        }
    }

    private View mMessageHint;

    protected void getUnreadMessage() {

        // No request is sent when the layout has no hint view or no user is logged in.
        if (mMessageHint != null && Tools.isLogin()) {

            ToolsHttp.post(context, "https://oem.example/Api/msgManage/unread", new HttpCallbackJsonObject() {
                @Override
                public void onErrorNeedLogin(int status, String info) {
                    Tools.Logout();
                }

                @Override
                public void onSuccess(int status, String info, JSONObject json) {
                    if (json != null) {
                        String unread = json.optString("unread");
                        if (!TextUtils.isEmpty(unread)) {
                            // Only a positive count shows the hint; "0" or an empty value leaves
                            // it as it is, so this callback never hides it. For an unread value of
                            // "3" the hint becomes visible.
                            if (ToolsText.getInt(unread) > 0) {
                                mMessageHint.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }, false);
        }
    }

    protected SwipeRefreshLayout initSwipe(View inflate, @IdRes int id) {
        SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) inflate.findViewById(id);
        mSwipe.setColorSchemeResources(R.color.wannoo_theme);
        return mSwipe;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        this.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
