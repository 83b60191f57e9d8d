/*
 * Parses route URLs, which start with ROUTE_BASE and carry an identifier between that prefix and
 * the first "?". The identifier resolves to a WebIdentifyName and its activity path. Failures
 * yield "" or null instead of throwing.
 */
package com.velnemex.base.user.web;

import android.text.TextUtils;
import android.util.Log;

/**
 * 路由 web 跳转配置
 */
public class WebRoute {

    /**
     * 链接路由时的前缀
     */
    public static final String ROUTE_BASE = "http://oem.shop.example/Api/template/tpl/mcode/";

    /**
     * 是否是网络连接
     */
    public static boolean isHttp(String url) {
        // The match is case-sensitive, and a null url throws NullPointerException.
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * 是否路由
     */
    public static boolean isRoute(String url) {
        return url.startsWith(ROUTE_BASE);
    }

    /**
     * 获取路由的标识
     */
    public static String getRouteIdentify(String url) {
        String identify = "";
        try {
            // For example, ROUTE_BASE + "team?a=1" yields "team". Without a "?", indexOf returns
            // -1, substring throws, and "" is returned.
            identify = url.substring(ROUTE_BASE.length(), url.indexOf("?"));
        } catch (Exception e) {}
        return identify;
    }
    /**
     * 获取路由的标识对应本地界面路径
     */
    public static String getActivityPath(String url) {
        String name = "";
        try {
            // A null enum from an unknown or empty identifier throws here, which is caught and
            // gives "". The other constant also gives "".
            name = WebRoute.getActivityEnum(url).getName();
            
        } catch (Exception e) {}
        return name;
    }
    /**
     * 获取路由的标识对应的枚举
     */
    public static WebIdentifyName getActivityEnum(String url) {
        WebIdentifyName webIdentifyName = null;
        try {
            String routeIdentify = getRouteIdentify(url);
            if(!TextUtils.isEmpty(routeIdentify)){
                // valueOf throws IllegalArgumentException for an unknown identifier; it is logged
                // and null is returned.
                webIdentifyName = WebIdentifyName.valueOf(routeIdentify);
            }
        } catch (Exception e) {
            Log.e("获取路径","根据路径获取页面失败",e);
        }
        return webIdentifyName;
    }
}
