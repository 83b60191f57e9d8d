/*
 * Turns any object into a JSON string through one Gson instance shared by every call.
 */
package com.velnemex.base.http.convert;

import com.google.gson.Gson;

/**
 * Json 转换。
 */
public class Convert {

    private static final Gson GSON = new Gson();

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
