/*
 * Shows the personal page, which has a server-loaded list of entries plus a user header built from
 * locally stored login and verification data. init builds the views, then loads the list, and only
 * after the list arrives does it refresh the user's verification data, which rebuilds the header
 * when the level or verification state changed. The cached isLogin flag holds the login state the
 * header was last built for, and visibility changes, pull-to-refresh and activity results compare
 * or reset it. Taps lead either to a web page or to a screen, detouring through login or
 * verification when the target requires it.
 */
package com.velnemex.mine;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.velnemex.base.BaseFragment;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoLogin;
import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.L;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.dialog.approve.ApproveHelper;
import com.velnemex.base.tools.dialog.approve.DialogApprove;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.base.user.login.WannooLoginHelper;
import com.velnemex.base.user.web.WebHelper;
import com.velnemex.base.user.web.WebIdentifyName;
import com.velnemex.base.user.web.WebRoute;
import com.velnemex.mine.adapter.index.AdapterMineIndex;
import com.velnemex.mine.info.InfoMineApprove;
import com.velnemex.mine.info.InfoMineIndexItem;
import com.velnemex.mine.info.InfoMineIndexUser;

import java.util.List;

/**
 * 个人
 */

public class MineFragment extends BaseFragment {

    /**
     * This always refers to this fragment and is used where inner classes need the fragment
     * itself.
     */
    private MineFragment thisFragment = this;
    /**
     * This is the login state the current header was built for. getUserData reads it, so it must
     * be updated before the header is rebuilt.
     */
    private boolean isLogin;

    private RecyclerView mRecycler;
    private AdapterMineIndex mAdapter;
    /**
     * This holds a destination tapped while logged out that needs login. It is replayed and
     * cleared after a successful login.
     */
    private WebIdentifyName activityEnum;

    @Override
    protected int getLayoutId() {
        return R.layout.wannoo_fragment_mine;
    }

    @Override
    protected void init() {
        // The order matters, because initView creates mAdapter, which both the list callback and
        // getApproveInfo use.
        isLogin = Tools.isLogin();
        initView();
        initDataList();
    }

    private void initDataList() {
        ToolsHttp.post(context, "https://app.example/Api/template/ucenter",
                new HttpCallback<List<InfoMineIndexItem>>() {
                    @Override
                    public void onSuccess(int code, String msg, List<InfoMineIndexItem> data) {
                        mAdapter.setItemData(data);
                        // The verification refresh is chained after the list arrives, so if the
                        // list request never succeeds, this path doesn't refresh the header.
                        getApproveInfo();
                    }
                });
    }

    private void getApproveInfo() {
        // When logged out there is nothing to fetch, so this only checks whether the cached login
        // flag is out of date.
        if (!Tools.isLogin()) {
            getUserInfo();
        } else {
            ToolsHttp.post(context, "https://app.example/Api/user/refresh_user",
                    new HttpCallback<InfoMineApprove>() {
                        @Override
                        public void onErrorNeedLogin(int code, String msg) {
                            // The server rejected the session, so local login is cleared and the
                            // header is rebuilt as logged out.
                            Tools.Logout();
                            changeLoginAtatusAndRefreshAdapter(false);
                        }

                        @Override
                        public void onSuccess(int code, String msg, InfoMineApprove data) {
                            if (data != null) {
                                boolean isAuth = data.isAuth_status();
                                InfoUserAuth auth = ToolsUser.getUserAuth();

                                // 检查用户认证状态
                                if (!data.isEqualsUserAuth(auth)) {
                                    L.e("认证数据需要更新");
                                    auth.setAuthStatus(isAuth);
                                    auth.setAuthStatusCert(data.isCert_status());
                                    auth.setAuthStatusFace(data.isFace_status());
                                    auth.setAuthStatusImage(data.isImg_status());
                                    auth.setUserName(data.getName());
                                    auth.setUserIdentity(data.getCert_no());
                                    ToolsUser.saveUserAuth(auth);
                                }

                                boolean isChange = false;
                                InfoMineIndexUser dataUser = mAdapter.getDataUser();

                                // 检查用户等级
                                if (dataUser == null ||
                                        !TextUtils.equals(dataUser.getGrade(), data.getPhone_level())) {
                                    // Either there is no header yet or the header grade differs
                                    // from the server's phone level. For example, header grade "1"
                                    // and server level "2" saves "2" into the login info, which
                                    // getUserData reads, and forces a rebuild.
                                    isChange = true;
                                    InfoLogin info = ToolsUser.getLoginInfo();
                                    info.setPhone_level(data.getPhone_level());
                                    ToolsUser.saveLoginInfo(info);
                                }

                                // A change in overall verification status alone also forces a
                                // rebuild, without writing the login info.
                                if (dataUser == null || dataUser.isState() != isAuth) {
                                    isChange = true;
                                }

                                if (isChange) {
                                    // The header is rebuilt from storage rather than patched, so
                                    // the auth and level saved above both show up.
                                    InfoMineIndexUser dataNew = getUserData();
                                    mAdapter.setDataUser(dataNew);
                                }
                            }
                        }
                    });
        }
    }

    private void getUserInfo() {
        // 检查登陆状态，若改变，则刷新界面。
        boolean login = Tools.isLogin();
        // The header is rebuilt only when the state changed since it was last built. For example,
        // cached false while now logged in gives a header with the user's data.
        if (isLogin != login) {
            changeLoginAtatusAndRefreshAdapter(login);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The login state is rechecked each time the fragment becomes visible again, without a
        // network request.
        if (!hidden) {
            getUserInfo();
        }
    }

    /**
     * 改变登陆状态并刷新适配器
     *
     * @param login false表示未登录，true表示已登录
     */
    private void changeLoginAtatusAndRefreshAdapter(boolean login) {
        isLogin = login;
        // getUserData yields null when logged out, so in that case the adapter receives a null
        // header user.
        mAdapter.setDataUser(getUserData());
    }

    private void initView() {
        // 下拉刷新
        final SwipeRefreshLayout mSwipe = initSwipe(inflate, R.id.wannoo_mine_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getApproveInfo();
                // The spinner is stopped right after the refresh is started and doesn't depend on
                // the request's callback.
                mSwipe.setRefreshing(false);
            }
        });

        mRecycler = (RecyclerView) inflate.findViewById(R.id.wannoo_mine_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);

        mAdapter = new AdapterMineIndex(new OnItemListener<String>() {
            @Override
            public void click(View view, int position, String item) {
                // Position -1 is the user header. Other taps carry a route string that either maps
                // to a known screen or, when unmapped, is opened as a web page.
                if (-1 == position) {
                    toUserDetails();
                } else {
                    WebIdentifyName aEnum = WebRoute.getActivityEnum(item);
                    if (aEnum == null) {
                        WebHelper.toWeb(MineFragment.this.context, item);
                    } else {
                        adapterClick(aEnum);
                    }
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * 个人资料
     */
    private void toUserDetails() {
        if (!isLogin) {
            WannooLoginHelper.toLogin(thisFragment);
        } else {
            toActivity(WebIdentifyName.details);
        }
    }

    private void adapterClick(WebIdentifyName aEnum) {
        // The target is remembered before login starts, so onActivityResult can continue to it
        // once login succeeds.
        if (!isLogin && WebHelper.needLogin(aEnum)) {
            activityEnum = aEnum;
            WannooLoginHelper.toLogin(thisFragment);
        } else {
            toActivity(aEnum);
        }
    }

    private void toActivity(WebIdentifyName aEnum) {
        // For targets that need verification, the dialog builder decides. If it shows its dialog,
        // navigation stops here.
        if (WebHelper.needApprove(aEnum)) {
            DialogApprove.Builder builder = new DialogApprove.Builder(thisFragment);
            boolean isShow = builder.show();
            if (isShow) {
                return;
            }
        }
        // The screen is started with request code 299, and its outcome returns through
        // onActivityResult.
        ToolsSkip.toActivityForResult(thisFragment, aEnum.getName(), 299);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branches are tested in order and at most one runs. Only the login branch assumes
        // logged in without asking Tools, and only LOGOUT forces the logged-out state.
        if (ApproveHelper.isApproveSuccess(requestCode, resultCode)) {
            activityBackChange(Tools.isLogin());

        } else if (WannooLoginHelper.isLoginSuccess(requestCode, resultCode)) {
            activityBackChange(true);

            if (activityEnum != null) {
                // The replayed destination still passes the verification check in toActivity, and
                // it is cleared after use so that a later login doesn't repeat it.
                toActivity(activityEnum);
                activityEnum = null;
            }
        } else if (SkipResult.isSuccess(resultCode)) {
            activityBackChange(Tools.isLogin());

        } else if (SkipResult.LOGOUT == resultCode) {
            activityBackChange(false);

        }
    }

    private void activityBackChange(boolean isLogin) {
        changeLoginAtatusAndRefreshAdapter(isLogin);
    }

    /**
     * This returns null when logged out. Otherwise it builds fresh header data from the stored
     * login info (avatar, nickname, level) and the stored verification status.
     */
    private InfoMineIndexUser getUserData() {
        InfoMineIndexUser user;

        if (!isLogin) {
            user = null;

        } else {
            user = new InfoMineIndexUser();

            InfoLogin info = ToolsUser.getLoginInfo();
            user.setImage(info.getPhone_headimgurl()); // 用户头像
            user.setName(info.getPhone_nickname()); // 用户名
            user.setGrade(info.getPhone_level());

            InfoUserAuth auth = ToolsUser.getUserAuth();
            user.setState(auth.isAuthStatus()); // 用户认证状态
        }

        return user;
    }

}
