/*
 * Holds the parameter names and fixed values used by the request code. It also builds the query
 * string that upload requests append to their URL.
 */
package com.velnemex.base.http;

import com.velnemex.base.BaseApplication;
import com.velnemex.base.tools.save.ToolsUser;

public class ToolsRequest {

    public static final class KEY {
        public static final String APPID = "appid";
        public static final String CONFIRM = "confirm";
        public static final String TIMESTAMP = "timestamp"; // 时间戳
        public static final String TOKEN = "token"; //登录唯一标示
    }

    public static final class VALUE {
        public static final String CONFIRM = "1";

        public static final String APPID = BaseApplication.APPID;
        public static final String LOGIN_KEY = BaseApplication.LOGIN_KEY;
        public static final String LOGIN_OS = "android";
        public static final String TIME = "";
    }

    /**
     * 获取基础参数
     *
     * @return 通用的接口参数
     */
    public static String getBaseString() {
        String url = "";

        url += "?" + ToolsRequest.KEY.APPID + "=" + ToolsRequest.VALUE.APPID;
        // Unlike ToolsHttpMap, this adds the token even when it is empty. The result always starts
        // with a question mark, e.g. appid A and token T give ?appid=A&token=T.
        url += "&" + ToolsRequest.KEY.TOKEN + "=" + ToolsUser.getUserToken();

        return url;
    }
}
