/*
 * Fetches upgrade info from the server, caches it, and decides whether an upgrade is needed or
 * forced by comparing version codes with the installed app. Without a listener, a successful fetch
 * opens WannooUpgradeActivity itself when needed; with a listener, the data is handed over. It
 * also launches WannooUpgradeWebActivity under REQUESTCODE and unpacks its result, and both sides
 * use the "wannooData" extra key.
 */
package com.velnemex.base.user.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velnemex.base.R;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoUpgrade;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.save.ToolsSaveCache;
import com.velnemex.base.tools.skip.SkipResult;

public class WannooUpgradeHelper {
    /**
     * Key under which the last successful response is cached; WannooUpgradeActivity reads it when
     * its intent has no data.
     */
    public final static String SAVE_NAME = "WannooUpgradeInfo";//缓存数据KEY

    public static void getUpgradeInfo(final Context context, final WannooUpgradeListener listener) {
        getUpgradeInfo(context, listener, false);
    }

    //获取升级数据
    public static void getUpgradeInfo(final Context context, final WannooUpgradeListener listener, boolean showLoading) {
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("os_type", "android"); //只接受android 安卓包

        ToolsHttp.post(context, "https://api.example/Api/public/version", map, new HttpCallback<InfoUpgrade>(){
            @Override
            public void onSuccess(int code, String msg, InfoUpgrade data) {

                // Only non-null data is cached or delivered; otherwise neither the listener nor
                // toUpgrade is reached.
                if (data != null){
                    //缓存接口成功的数据
                    ToolsSaveCache.get(context).put(SAVE_NAME, data);

                    if (listener == null){
                        //监听参数为空，自动升级接口
                        if (isNeedUpgrade(data)){
                            //需要升级，弹起升级界面
                            toUpgrade(context, data);
                        }

                    }else {
                        //监听参数不为空，使用监听接口的数据
                        listener.upgradeInfo(data);
                    }
                }

            }

        }, showLoading);
    }

    //判断是否需要升级
    public static boolean isNeedUpgrade(InfoUpgrade info) {
        return info != null && info.getVersion() > getVersion(); //有数据，当前版本小于接口版本，就需要升级
    }

    //强制升级：需要升级、强制升级开启、且升级设置的最小版本大于当前版本
    public static boolean isNeedForceUpgrade(InfoUpgrade info) {

        // E.g. installed version 10, server version 12, last_force 11 and is_force true give a
        // forced upgrade; with last_force 10, the upgrade is only optional.
        return isNeedUpgrade(info) && info.getIs_force() && (info.getLast_force() > getVersion());
    }

    /**
     * The entry animation needs an Activity context; any exception, including one from that cast,
     * is swallowed.
     */
    public static void toUpgrade(Context context, InfoUpgrade data) {
        try {
            Intent intent = new Intent(context, WannooUpgradeActivity.class);
            intent.putExtra("wannooData", data);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.scale_in_center, 0);
        } catch (Exception e) {}
    }

    public static int getVersion() {
        return Tools.getVersionCode();
    }

    /**
     * Request code shared by toUpgradeWeb and isWebBack to recognise the web page's result.
     */
    public final static int REQUESTCODE = 2017;

    public static void toUpgradeWeb(Activity context, String url) {

        Intent intent = new Intent(context, WannooUpgradeWebActivity.class);
        intent.putExtra("wannooData", url);
        context.startActivityForResult(intent, REQUESTCODE);

    }

    public static boolean isWebBack(int requestcode) {
        return requestcode == REQUESTCODE;
    }

    /**
     * Returns an empty string rather than null when the result is not a successful web-page
     * return, e.g. when it carries a different request code.
     */
    public static String getDownloadUrl(int requestCode, int resultCode, Intent data) {

        String url = "";
        if (isWebBack(requestCode) && SkipResult.isSuccess(resultCode) && data != null) {
            url = data.getStringExtra("wannooData");
        }
        return url;
    }
}
