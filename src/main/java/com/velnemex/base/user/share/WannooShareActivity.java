/*
 * Shows a bottom-anchored share sheet, or, when the incoming data presets a share mode, skips the
 * grid and starts sharing at once to WeChat, QQ, Alipay or the clipboard. onCreate reads the
 * per-platform app ids from string resources and the parcelable "wannooData" extra, registers a
 * result receiver and then builds the view; any exception in that sequence shows a toast and
 * closes the page. Results come back three ways: the QQ listener via onActivityResult, a
 * "shareAction" broadcast carrying a result ordinal and message, and failures detected before any
 * request is sent. All of them end in showResult, which toasts and decides whether the page
 * closes.
 */
package com.velnemex.base.user.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.R;
import com.velnemex.base.adapter.AdapterShare;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.info.InfoShare;
import com.velnemex.base.tools.L;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;

public class WannooShareActivity extends BaseActivity {

    /**
     * An empty id hides that platform's two tiles in initData and makes its share method report
     * FAILED instead of sending.
     */
    private String appIdAlipay; // 支付宝
    private String appIdQQ; // QQ
    private String appIdWechat; // 微信

    private WannooShareExtra shareExtra; // 分享数据

    /**
     * Set in onPause and never cleared, so the next onResume finishes the page; leaving for a
     * share target app and coming back therefore closes the sheet.
     */
    private boolean isClosed; // 判断页面关闭状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_share);
        try {
            Window window = getWindow();
            // Full width, content height and pinned to the bottom makes the activity look like a
            // bottom sheet; touches outside it do not close it.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            setFinishOnTouchOutside(false);
            initAppId();
            // If the extra is absent, shareExtra stays null, initView throws, and the catch below
            // closes the page with a toast.
            shareExtra = getIntent().getParcelableExtra("wannooData");
            // Registered before initView because a preset mode shares immediately inside initView,
            // so the result channel is already in place.
            registerBroadcast();
            initView();
        } catch (Exception e) {
            Log.e("分享", "页面有问题", e);
            ToolsToast.showToast("抱歉！这个功能出了点问题,用不了。");
            finish();
        }
    }

    private void initAppId() {
        appIdAlipay = getString(R.string.wannoo_share_alipay); // 支付宝
        appIdQQ = getString(R.string.wannoo_share_qq); // QQ
        appIdWechat = getString(R.string.wannoo_scheme_wepay); // 微信
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast; a failure here, such as a receiver that never got
        // registered, is logged rather than thrown.
        unregisterBroadcast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isClosed) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isClosed = true;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every close path: no enter animation for the screen underneath, and this
        // sheet slides out downward.
        overridePendingTransition(0, R.anim.out_to_bottom);
    }

    /**
     * Tiles are added in pairs per configured platform in the order WeChat, Alipay, QQ, plus
     * copy-link only for non-image shares. Example: only the QQ id set and an image share gives
     * two tiles; all ids set and a web share gives seven.
     */
    private void initData(AdapterShare mAdapter) {
        ArrayList<InfoShare> mList = new ArrayList<>();
        if (!TextUtils.isEmpty(appIdWechat)) {
            mList.add(new InfoShare(R.drawable.wannoo_ic_share_wechat, "微信", WannooShareMode.WECHAT));
            mList.add(new InfoShare(R.drawable.wannoo_ic_share_wechat_moments, "朋友圈", WannooShareMode.WECHAT_MOMENTS));
        }
        if (!TextUtils.isEmpty(appIdAlipay)) {
            mList.add(new InfoShare(R.drawable.wannoo_ic_share_alipay, "支付宝", WannooShareMode.ALIPAY));
            mList.add(new InfoShare(R.drawable.wannoo_ic_share_alipay_timeline, "生活圈", WannooShareMode.ALIPAY_TIMELINE));
        }
        if (!TextUtils.isEmpty(appIdQQ)) {
            mList.add(new InfoShare(R.drawable.wannoo_ic_share_qq, "腾讯QQ", WannooShareMode.QQ));
            mList.add(new InfoShare(R.drawable.wannoo_ic_share_qq_qzone, "QQ空间", WannooShareMode.QQ_QZONE));
        }
        if (!shareExtra.isShareImage()) {
            mList.add(new InfoShare(R.drawable.wannoo_ic_share_url, "复制链接", WannooShareMode.URL));
        }
        mAdapter.setData(mList);
    }

    private void initView() {
        // DEF shows a four-column grid and waits for a tap; any other mode hides the selection
        // layout, shows the loading layout and shares immediately.
        if (WannooShareMode.DEF == shareExtra.getShareMode()) {
            RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_share_recycler);
            mRecycler.setLayoutManager(new GridLayoutManager(context, 4));
            AdapterShare mAdapter = new AdapterShare(new OnItemListener<InfoShare>() {
                @Override
                public void click(View v, int position, InfoShare e) {
                    share(e.getShareMode());
                }
            });
            mRecycler.setAdapter(mAdapter);
            initData(mAdapter);
        } else {
            View layout = findViewById(R.id.wannoo_share_layout); // 选择布局
            View layoutLoading = findViewById(R.id.wannoo_share_layout_loading); // 加载布局
            layout.setVisibility(View.GONE);
            layoutLoading.setVisibility(View.VISIBLE);
            share(shareExtra.getShareMode());
        }
    }

    /**
     * DEF matches no case and does nothing. URL copies getShareUrl, which falls back to the
     * built-in address, and calls no showResult, so the sheet stays open.
     */
    private void share(WannooShareMode shareMode) {
        switch (shareMode) {
            // 微信
            case WECHAT:
            case WECHAT_MOMENTS:
                shareWechat(shareMode);
                break;
            // QQ
            case QQ:
            case QQ_QZONE:
                shareQQ(shareMode);
                break;
            // 支付宝
            case ALIPAY:
            case ALIPAY_TIMELINE:
                shareAlipay(shareMode);
                break;
            // 复制链接
            case URL:
                WannooShareHelper.copyText(context, shareExtra.getShareUrl());
                break;
        }
    }

    /**
     * A web share with a thumbnail URL has Glide decode it at 150x150 and call the two-argument
     * overload asynchronously; on load failure it passes null so the share still proceeds with the
     * launcher icon. All other cases share synchronously.
     */
    private void shareWechat(final WannooShareMode shareMode) {
        if (TextUtils.isEmpty(appIdWechat)) {
            showResult(WannooShareResult.FAILED, "当前应用不支持微信分享");
        } else {
            // 不是分享图片且有缩略图地址时,先加载网络缩略图再分享
            if (!shareExtra.isShareImage()) {
                String shareThumbImage = shareExtra.getShareThumbImage();
                if (!TextUtils.isEmpty(shareThumbImage)) {
                    Glide.with(this)
                            .asBitmap()
                            .load(shareThumbImage)
                            .into(new SimpleTarget<Bitmap>(150, 150) {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    shareWechat(shareMode, resource);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    shareWechat(shareMode, null);
                                }
                            });
                    // Returning here keeps a second, thumbnail-less share from starting while the
                    // download is pending.
                    return;
                }
            }
            shareWechat(shareMode, null);
        }
    }

    private void shareWechat(WannooShareMode shareMode, Bitmap shareBitmap) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getApplicationContext(), appIdWechat);
        WXMediaMessage msg = new WXMediaMessage();
        // Moments goes to WXSceneTimeline; plain WECHAT goes to WXSceneSession.
        boolean isMoments = (shareMode == WannooShareMode.WECHAT_MOMENTS);

        // 判断是否为分享图片
        if (shareExtra.isShareImage()) { // 分享图片
            // The image itself is handed over by file path; only a 150x150 scaled copy of it is
            // embedded as thumbnail bytes, and the full decoded bitmap is recycled once scaled.
            WXImageObject imgObj = new WXImageObject();
            String shareImagePath = shareExtra.getShareImagePath();
            imgObj.setImagePath(shareImagePath);
            msg.mediaObject = imgObj;
            Bitmap bmp = BitmapFactory.decodeFile(shareImagePath);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.thumbData = WeChatUtil.bmpToByteArray(thumbBmp, true);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareExtra.getShareUrl();
            msg.mediaObject = webpage;

            String shareTitle = shareExtra.getShareTitle();
            final String shareDesc = shareExtra.getShareDesc();
            // 标题
            if (isMoments) {
                // For Moments the title is the description unless it contains "http", then the
                // real title. Example: desc "Big sale" gives title "Big sale"; a desc containing
                // "http" gives shareTitle. Through the getter fallbacks neither value is empty.
                msg.title = shareDesc.contains("http") ? shareTitle : shareDesc;
            } else {
                msg.title = shareTitle;
            }
            // 描述
            msg.description = shareDesc;
            // 缩略图
            L.e("图片是否为空__" + String.valueOf(shareBitmap == null));
            if (shareBitmap != null) {
                msg.setThumbImage(shareBitmap);
            } else {
                msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.wannoo_ic_launcher));
            }
        }
        // 转换
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = isMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // 分享
        if (!wxapi.sendReq(req)) {
            showResult(WannooShareResult.ERROR, "微信分享调用失败");
        }
    }

    /**
     * Image shares send only the local path; web shares send title, summary, target URL and a
     * thumbnail, preferring the network URL, then the locally saved icon path if the helper
     * returns one, else no image.
     */
    private void shareQQ(WannooShareMode shareMode) {
        if (TextUtils.isEmpty(appIdQQ)) {
            showResult(WannooShareResult.FAILED, "当前应用不支持QQ分享");
        } else {
            Tencent mTencent = Tencent.createInstance(appIdQQ, getApplicationContext());
            final Bundle params = new Bundle();
            // 判断是否为分享图片
            if (shareExtra.isShareImage()) {
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareExtra.getShareImagePath());
            } else {
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, shareExtra.getShareTitle()); // 标题
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareExtra.getShareDesc()); // 摘要
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareExtra.getShareUrl()); // 点击后跳转的地址
                // 分享图
                String shareThumbImage = shareExtra.getShareThumbImage(); // 图片地址
                if (TextUtils.isEmpty(shareThumbImage)) {
                    // 本地存储地址
                    String iconSavePath = WannooShareHelper.getIconSavePath(context);
                    if (!TextUtils.isEmpty(iconSavePath)) {
                        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, iconSavePath);
                    }
                } else {
                    // 网络地址
                    params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareThumbImage);
                }
            }
            // Added for both image and web shares and for both QQ targets.
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.wannoo_app_name)); // 应用名称
            // 区别QQ空间和QQ
            if (shareMode == WannooShareMode.QQ_QZONE) {
                // The same bundle serves both targets; the Qzone flag is the only difference.
                params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
            }
            // 分享
            mTencent.shareToQQ(this, params, qqShareListener);
        }
    }

    // 支付宝分享
    private void shareAlipay(final WannooShareMode shareMode) {
        if (TextUtils.isEmpty(appIdAlipay)) {
            showResult(WannooShareResult.FAILED, "当前应用不支持支付宝分享");
        } else {
            final IAPApi api = APAPIFactory.createZFBApi(getApplicationContext(), appIdAlipay, false);
            if (!api.isZFBAppInstalled()) {
                showResult(WannooShareResult.FAILED, "您的设备上未找到支付宝");
            } else if (!api.isZFBSupportAPI()) {
                showResult(WannooShareResult.FAILED, "当前支付宝版本不支持分享");
            } else if (shareMode == WannooShareMode.ALIPAY_TIMELINE && api.getZFBVersionCode() < 84) {
                showResult(WannooShareResult.FAILED, "当前支付宝版本不支持分享到生活圈");
            } else {

                APMediaMessage apMediaMessage = new APMediaMessage();
                if (shareExtra.isShareImage()) {
                    APImageObject imageObject = new APImageObject();
                    imageObject.setImagePath(shareExtra.getShareImagePath());
                    apMediaMessage.mediaObject = imageObject;
                } else {
                    APWebPageObject webPageObject = new APWebPageObject();
                    webPageObject.webpageUrl = shareExtra.getShareUrl();
                    apMediaMessage.mediaObject = webPageObject;
                    apMediaMessage.title = shareExtra.getShareTitle();
                    apMediaMessage.description = shareExtra.getShareDesc();
                    String shareThumbImage = shareExtra.getShareThumbImage();
                    if (TextUtils.isEmpty(shareThumbImage)) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.wannoo_ic_launcher);
                        apMediaMessage.setThumbImage(bitmap);
                        bitmap.recycle();
                    } else {
                        // The network thumbnail is passed as a URL rather than downloaded here,
                        // unlike the WeChat path.
                        apMediaMessage.thumbUrl = shareThumbImage;
                    }
                }

                SendMessageToZFB.Req webReq = new SendMessageToZFB.Req();
                webReq.message = apMediaMessage;
                // For plain ALIPAY the scene is left unset.
                if (shareMode == WannooShareMode.ALIPAY_TIMELINE) {
                    webReq.scene = 1; // 生活圈
                }

                if (!api.sendReq(webReq)) {
                    showResult(WannooShareResult.ERROR, "支付宝分享调用失败");
                }
            }
        }
    }

    /**
     * With the menu visible, a non-success result keeps the sheet open so another target can be
     * chosen; in preset mode there is nothing to choose, so the page closes.
     */
    private void noMenuResultClosed() {
        if (WannooShareMode.DEF != shareExtra.getShareMode()) {
            finish();
        }
    }

    /**
     * OK always finishes; FAILED, ERROR and CANCEL go through noMenuResultClosed.
     */
    private void showResult(WannooShareResult result, String resultMsg) {
        ToolsToast.showToast(resultMsg);
        if (result == WannooShareResult.OK) {
            finish();
        } else {
            noMenuResultClosed();
        }
    }

    /**
     * Created with the instance so shareQQ and onActivityResult use the same listener.
     */
    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            showResult(WannooShareResult.CANCEL, "您取消了QQ分享");
        }

        @Override
        public void onComplete(Object response) {
            showResult(WannooShareResult.OK, "QQ分享成功");
        }

        @Override
        public void onError(UiError e) {
            showResult(WannooShareResult.ERROR, "QQ分享异常\n" + e.errorMessage);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ share results are routed to the Tencent class, which calls back qqShareListener; any
        // other request code closes the page in preset mode.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        } else {
            noMenuResultClosed();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WannooShareResult[] results = WannooShareResult.values();
            // The code is an index into WannooShareResult.values(); a missing extra defaults to 3,
            // and any out-of-range value is ignored without closing anything.
            int resultCode = intent.getIntExtra("resultCode", 3);
            if (resultCode < 0 || resultCode >= results.length) {
                return;
            }
            WannooShareResult result = results[resultCode];
            String resultMsg = intent.getStringExtra("resultMessage");
            showResult(result, resultMsg);
        }
    };

    // 广播注册
    private void registerBroadcast() {
        try {
            IntentFilter filter = new IntentFilter();
            // Senders must use this exact action string with "resultCode" and "resultMessage"
            // extras.
            filter.addAction("shareAction");
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            // On failure only the broadcast results are lost; the sheet still works.
            Log.e("分享", "广播注册失败", e);
        }
    }

    // 广播注销
    private void unregisterBroadcast() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.e("分享", "广播注销失败", e);
        }
    }
}
