/*
 * Builds the parameter set shared by ordinary requests. appid is always added, while the saved
 * token and the timestamp are added only when non-empty, so no empty values are sent for those
 * keys.
 */
package com.velnemex.base.http;

import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;
import com.velnemex.base.tools.save.ToolsUser;

public class ToolsHttpMap extends HttpParams {

    public ToolsHttpMap() {
        put(ToolsRequest.KEY.APPID, ToolsRequest.VALUE.APPID);

        String token = ToolsUser.getUserToken();
        if (!TextUtils.isEmpty(token)) put(ToolsRequest.KEY.TOKEN, token);

        String timestamp = ToolsRequest.VALUE.TIME;
        if (!TextUtils.isEmpty(timestamp)) put(ToolsRequest.KEY.TIMESTAMP, timestamp);
    }

}
