/*
 * Defines what the game calls into the SDK for: setup, login and logout, role reports, payment, a
 * real-name query, and forwarding of Activity events. Results come back through MrCallback, with
 * typed data on success and an MrError on failure. For MrCallback<Void>, onSuccess can only ever
 * receive null.
 */
package com.callaren.common.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.callaren.common.callback.MrCallback;
import com.callaren.common.entity.MrInitEntity;
import com.callaren.common.entity.MrPayEntity;
import com.callaren.common.entity.MrRoleEntity;
import com.callaren.common.entity.response.ResponseLoginData;
import com.callaren.common.entity.response.ResponseRealnameStateData;

public interface SdkApi {
    void applicationOnCreate(Context application);

    /**
     * MrInitEntity has no fields, so the entity passed here carries no settings.
     */
    void init(Activity activity, MrInitEntity initEntity, MrCallback<Void> callback);

    void loginWithUI(Activity activity, MrCallback<ResponseLoginData> callback);

    void logOut(Context context, MrCallback<Void> logoutListener);

    void registerLogout(Context context, MrCallback<Void> logoutListener);

    boolean hasExitGameDiaolg();

    void showExitGameDialog(Activity activity);

    void registerSwitchAccount(Context context, MrCallback<ResponseLoginData> loginCallback);

    void sendRoleCreateData(Activity activity, MrRoleEntity roleEntity);

    void sendRoleLevelData(Context context, MrRoleEntity roleEntity);

    void sendRoleVipLevelData(Context context, MrRoleEntity roleEntity);

    void sendRoleLoginData(Activity activity, MrRoleEntity roleEntity);

    void pay(Activity activity, MrPayEntity payEntity, MrCallback<Void> payCallback);

    /**
     * ResponseRealnameStateData has no fields, so a successful answer gives the caller nothing to
     * read.
     */
    void queryRealNameInfo(Context context, MrCallback<ResponseRealnameStateData> callback);

    void handleIntent(Intent intent);

    /**
     * The methods from here down take the same arguments as the Activity callbacks they are named
     * after, so the game can pass its own arguments straight through.
     */
    void onStart(Activity activity);

    void onResume(Activity activity);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onConfigurationChanged(Configuration configuration);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
