/*
 * Performs app-wide setup once per main process: onCreate finds the current process name by
 * matching its pid among the running processes, then runs the Baidu map SDK setup and init()
 * unless that name marks some other process.
 */
package com.velnemex.main;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.velnemex.base.BaseApplication;

import java.util.Iterator;
import java.util.List;

public class MainApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = getProcessName(this);
        if (!isNoCreate(processName)) {
            initBaiDuMap();
            init();
        }
    }

    // 初始化百度ＳＤＫ
    private void initBaiDuMap() {
        SDKInitializer.initialize(this);
    }

    //  获取进程名称
    private String getProcessName(Context context) {
        String result = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
                // Only an entry with both the same pid and a non-null name counts; with no match
                // the method returns null.
                if (proInfo.pid == android.os.Process.myPid() && proInfo.processName != null) {
                    result = proInfo.processName;
                    break;
                }
            }
        }
        return result;
    }

    // 判断是否为主进程以外的进程
    private boolean isNoCreate(String processName) {
        // A null or empty name returns false, so setup still runs when the process name could not
        // be found.
        return !TextUtils.isEmpty(processName) && !TextUtils.equals(processName, getPackageName());
    }

}
