/*
 * Stand-in for the ad-statistics service, which cannot be had here. It logs each event it is
 * given, with its data, under the tag "CommonMrAdSdk".
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.callaren.common.entity.MrRoleEntity;
import com.callaren.common.entity.response.ResponseLoginData;
import com.callaren.common.entity.response.ResponseOrderData;

public class CommonMrAdSdk {
    private static final String TAG = "CommonMrAdSdk";
    private static final CommonMrAdSdk INSTANCE = new CommonMrAdSdk();

    public static CommonMrAdSdk getInstance() {
        return INSTANCE;
    }

    private void log(String event, String data) {
        Log.i(TAG, event + " " + data);
    }

    private void logRole(String event, MrRoleEntity role) {
        log(event, role.getUserid() + " " + role.getRoleid() + " " + role.getRoleLevel() + " " + role.getVipLevel());
    }

    public void init(Context context) {
        log("init", context.getPackageName());
    }

    public void activateApp(Activity activity) {
        log("activateApp", activity.getPackageName());
    }

    public void setUserUniqueID(String userId) {
        log("setUserUniqueID", userId);
    }

    public void registerEvent(Activity activity, ResponseLoginData data) {
        log("registerEvent", data.getUid());
    }

    public void loginEvent(Activity activity, ResponseLoginData data) {
        log("loginEvent", data.getUid());
    }

    public void payEvent(Activity activity, ResponseOrderData data) {
        log("payEvent", data.getCno() + " " + data.getPrice());
    }

    public void roleLogin(Context context, MrRoleEntity role) {
        logRole("roleLogin", role);
    }

    public void roleCreate(Context context, MrRoleEntity role) {
        logRole("roleCreate", role);
    }

    public void roleLevelUp(Context context, MrRoleEntity role) {
        logRole("roleLevelUp", role);
    }

    public void roleVipLevelUp(Context context, MrRoleEntity role) {
        logRole("roleVipLevelUp", role);
    }

    public void onPause(Activity activity) {
        log("onPause", activity.getLocalClassName());
    }

    public void onResume(Activity activity) {
        log("onResume", activity.getLocalClassName());
    }
}
