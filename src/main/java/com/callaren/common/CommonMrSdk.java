/*
 * Puts one singleton in front of a platform-specific SdkApi implementation, which is chosen from
 * app metadata and created by reflection. Games call it for init, login, payment, role reporting
 * and Activity lifecycle forwarding. init checks storage and phone permissions first, then
 * commonInit checks the activation flag, starts platform init through CommonInitCallback and shows
 * a splash. The initStatus set by that callback gates loginWithUI. The userid set at login is
 * stamped on role and pay data and drives a heartbeat timer that logout and onStop cancel.
 * Payments go straight to the platform, or through a server order first, and on success pending
 * orders are queried and reported to the ad statistics SDK.
 */
package com.callaren.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.callaren.common.api.SdkApi;
import com.callaren.common.callback.MrCallback;
import com.callaren.common.callback.MrPermsCallback;
import com.callaren.common.config.MrCommonConstants;
import com.callaren.common.dialog.MrPermissionDialog;
import com.callaren.common.dialog.MrSplashDialog;
import com.callaren.common.entity.MrError;
import com.callaren.common.entity.MrInitEntity;
import com.callaren.common.entity.MrPayEntity;
import com.callaren.common.entity.MrRoleEntity;
import com.callaren.common.entity.pojo.TencentLoginInfo;
import com.callaren.common.entity.request.ActivateRequestData;
import com.callaren.common.entity.request.ThirdRequestPayResultData;
import com.callaren.common.entity.request.OnlineRequestData;
import com.callaren.common.entity.request.PayRequestData;
import com.callaren.common.entity.response.ResponseLoginData;
import com.callaren.common.entity.response.ResponseOrderData;
import com.callaren.common.entity.response.ResponseRealnameStateData;
import com.callaren.common.entity.response.ThirdResponsePayData;
import com.callaren.common.handler.CommonDataCacheHandler;
import com.callaren.common.handler.MrCrashHandler;
import com.callaren.common.handler.MrPayOrderDBHandler;
import com.callaren.common.handler.MrPayOrderStatusHandler;
import com.callaren.common.model.ActivateModel;
import com.callaren.common.model.OnlineModel;
import com.callaren.common.model.RoleModel;
import com.callaren.common.model.ThirdLoginModel;
import com.callaren.common.model.ThirdPayModel;
import com.callaren.common.model.ThirdPayResultModel;
import com.callaren.common.plugin.adstatistics.CommonMrAdSdk;
import com.callaren.common.present.login.MrThirdLoginPresent;
import com.callaren.common.present.pay.MrThirdPayPresent;
import com.callaren.common.present.pay.MrThirdPayResultPresent;
import com.callaren.common.present.role.MrRolePresent;
import com.callaren.common.utils.MetadataHelper;
import com.callaren.common.utils.MrAppUtil;
import com.callaren.common.utils.MrBase64Util;
import com.callaren.common.utils.MrCommonLogger;
import com.callaren.common.utils.MrFileUtil;
import com.callaren.common.utils.MrPermissionUtil;
import com.callaren.common.utils.MrUiUtil;
import com.callaren.common.utils.SdCardFileHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All public methods share the mutable fields below through the single instance, so login, logout,
 * pay and lifecycle calls from different places see each other's changes to userid, the timer and
 * the current order.
 */
public class CommonMrSdk {

    /**
     * Only CommonInitCallback changes this value. loginWithUI goes ahead only when it is
     * INIT_SUCCESS, and it stays UN_INIT if the permission dialog fails, because init then never
     * starts.
     */
    private InitStatus initStatus = InitStatus.UN_INIT;
    /**
     * An empty string means no one is logged in. CommonLoginCallback sets it, CommonLogoutCallBack
     * clears it, and onRestart restarts the heartbeat only when it is non-empty.
     */
    String userid = "";
    /**
     * At most one heartbeat timer is kept. Each start cancels the previous one, and onStop and
     * logout cancel it and set it to null.
     */
    private Timer onlineUploadTimer;
    /**
     * Holds the latest order response passed to thirdPay, which getThirdResponsePayData returns. A
     * second thirdPay overwrites it.
     */
    private ThirdResponsePayData thirdResponsePayData;
    /**
     * The order number from the latest thirdPay, stamped onto result requests by
     * thirdPayResultRequest. It is null until thirdPay has run once.
     */
    private String cno;
    /**
     * Built in init and handed to MrPayOrderStatusHandler after payment or login, so that
     * confirmed orders are forwarded to the ad SDK's payEvent.
     */
    private MrCallback<ResponseOrderData> queryOrderCallback;
    /**
     * Caches one SdkApi per platform name, so reflection runs once per name. A lookup that failed
     * is not stored and is tried again on the next call.
     */
    private Map<String, SdkApi> apiMap = new HashMap<>();
    /**
     * The application context saved by applicationOnCreate and used by the heartbeat tasks. It
     * stays null in a process where applicationOnCreate returned early.
     */
    Context ctx;
    private static CommonMrSdk SINGLETON;

    private CommonMrSdk() {
    }

    /**
     * Reads the platform name from metadata and falls back to "common" when it is missing or
     * empty. Every forwarding method resolves its SdkApi through this method.
     */
    private SdkApi getSdkApi(Context context) {
        String gameSdkName = MetadataHelper.getMrLoginPlatform(context);
        if(TextUtils.isEmpty(gameSdkName)) gameSdkName = "common";
        SdkApi sdkApi = getGameSdkApi(context, gameSdkName);
        return sdkApi;
    }

    /**
     * Returns the cached instance when there is one. Otherwise it asks MrFileUtil for the class
     * name, creates the instance and caches it. Any exception is printed and swallowed and null is
     * returned, as it also is when the path is empty.
     */
    private SdkApi getGameSdkApi(Context context, String gameSdkName) {
        SdkApi sdkApi = apiMap.get(gameSdkName);
        if(sdkApi == null ) {
            try {
                String path = MrFileUtil.getPlatformClassName(context, gameSdkName);
                Log.d(gameSdkName, path);
                if(!TextUtils.isEmpty(path)) {
                    // newInstance needs an accessible no-argument constructor. A class that is not
                    // an SdkApi fails the cast, and the final Exception branch catches that.
                    sdkApi = (SdkApi) Class.forName(path).newInstance();
                    apiMap.put(gameSdkName, sdkApi);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sdkApi;
    }

    /**
     * The synchronized re-check stops two threads that both saw null from each creating an
     * instance.
     */
    public static CommonMrSdk getInstance() {
        if (SINGLETON == null) {
            synchronized (CommonMrSdk.class) {
                if (SINGLETON == null) {
                    SINGLETON = new CommonMrSdk();
                }
            }
        }
        return SINGLETON;
    }

    /**
     * Unlike the other three role methods, this one works on the caller's entity rather than a
     * clone, so the caller's object keeps the userid and the "login" type afterwards.
     */
    public void sendRoleLoginData(Activity activity, final MrRoleEntity roleEntity) {
        roleEntity.setUserid(userid);
        getSdkApi(activity).sendRoleLoginData(activity, roleEntity);
        // The type is set after the platform call, so only the server report and the ad SDK call
        // below see "login".
        roleEntity.setType("login");
        sendRoleInfoData(activity, roleEntity);

        MrCommonLogger.d("CommonMrSDK sendRoleLoginData() is called");

        CommonMrAdSdk.getInstance().roleLogin(activity, roleEntity);
    }

    public void sendRoleCreateData(Activity activity, MrRoleEntity sdkRoleEntity) {
        // Cloning keeps the caller's entity free of the userid and type changes. The cast relies
        // on MrRoleEntity.clone returning an MrRoleEntity.
        MrRoleEntity roleEntity = (MrRoleEntity) sdkRoleEntity.clone();
        roleEntity.setUserid(userid);
        getSdkApi(activity).sendRoleCreateData(activity, roleEntity);
        roleEntity.setType("create");
        sendRoleInfoData(activity, roleEntity);

        MrCommonLogger.d("CommonMrSDK sendRoleCreateData() is called");

        CommonMrAdSdk.getInstance().roleCreate(activity, roleEntity);
    }

    public void sendRoleLevelData(Context context, MrRoleEntity sdkRoleEntity) {

        // Same clone-then-tag pattern as sendRoleCreateData, tagged "level".
        MrRoleEntity roleEntity = (MrRoleEntity) sdkRoleEntity.clone();
        roleEntity.setUserid(userid);
        getSdkApi(context).sendRoleLevelData(context, roleEntity);
        roleEntity.setType("level");
        sendRoleInfoData(context, roleEntity);

        MrCommonLogger.d("CommonMrSDK sendRoleLevelData() is called");

        CommonMrAdSdk.getInstance().roleLevelUp(context, roleEntity);
    }

    public void sendRoleVipLevelData(Context context, MrRoleEntity sdkRoleEntity) {

        // Same clone-then-tag pattern, tagged "vip".
        MrRoleEntity roleEntity = (MrRoleEntity) sdkRoleEntity.clone();
        roleEntity.setUserid(userid);
        getSdkApi(context).sendRoleVipLevelData(context, roleEntity);
        roleEntity.setType("vip");
        sendRoleInfoData(context, roleEntity);

        MrCommonLogger.d("CommonMrSDK sendRoleVipLevelData() is called");

        CommonMrAdSdk.getInstance().roleVipLevelUp(context, roleEntity);
    }

    /**
     * Sends one role event to the server. The type tag set by the caller ("login", "create",
     * "level" or "vip") tells the request which event it is, and each call uses a fresh
     * MrRolePresent.
     */
    private void sendRoleInfoData(Context context, MrRoleEntity roleEntity) {
        MrRolePresent present = new MrRolePresent();
        com.callaren.common.entity.request.RoleRequestData request = new com.callaren.common.entity.request.RoleRequestData(context, roleEntity);
        new RoleModel(present, request).executeTask();
    }

    /**
     * Installs the crash handler before anything else. If both permissions are already granted,
     * commonInit runs at once on the caller's thread. Otherwise the dialog decides: on success
     * commonInit runs, and on failure the caller gets onFail and initStatus stays UN_INIT.
     */
    public void init(final Activity activity, final MrInitEntity authEntity, final MrCallback<Void> communicationCallback) {
        MrCrashHandler.getInstance().init(activity.getApplicationContext());

        queryOrderCallback = new MrCallback<ResponseOrderData>() {
            @Override
            public void onSuccess(ResponseOrderData entity) {
                MrCommonLogger.d("test: 支付上报成功");
                CommonMrAdSdk.getInstance().payEvent(activity, entity);
            }

            @Override
            public void onFail(MrError error) {
                MrCommonLogger.d("test: 查询订单支付失败==》不上报");

            }
        };

        if (MrPermissionUtil.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)) {
            commonInit(activity, authEntity, communicationCallback);
            return;
        }

        // The handler is set statically on the dialog class before show, so the dialog's result
        // comes back to this particular init call.
        MrPermissionDialog.setPermissionHandleCallback(new MrCallback<Void>() {
            @Override
            public void onSuccess(Void entity) {
                commonInit(activity, authEntity, communicationCallback);
            }

            @Override
            public void onFail(MrError error) {
                communicationCallback.onFail(error);
            }
        });
        new MrPermissionDialog().show(activity.getFragmentManager(), "MrDialogFragment");
    }

    private void commonInit(Activity activity, final MrInitEntity authEntity, final MrCallback<Void> communicationCallback) {

        MrCommonLogger.init(activity);

        //激活相关 begin
        MrCommonLogger.d("ActivateFlagHelper activate() is called");
        String activateFlag = MrCommonConstants.ACTIVATE_FLAG;
        MrCommonLogger.d("MrActivateFlagUtil getFlag() is called");
        // The activation flag is kept both in an app file and on the SD card, and whichever copy
        // is found is written to the other. An app-file value overwrites the SD-card copy, and an
        // SD-card value restores a missing app file.
        String savedFlag = MrFileUtil.readAppFile(activity, MrCommonConstants.getActivateFlagAppSaveFileName());
        if (TextUtils.isEmpty(savedFlag)) {
            MrCommonLogger.e("not get the activate flag form the app file");
            savedFlag = SdCardFileHelper.getContent(activity, MrCommonConstants.getActivateFlagSdCardSaveFilePath(activity));
            if (TextUtils.isEmpty(savedFlag)) {
                MrCommonLogger.e("not get the activate flag from the sd card file");
            } else {
                MrCommonLogger.d("get the activate flag from the sd card file");
                MrFileUtil.saveAppFile(activity, MrCommonConstants.getActivateFlagAppSaveFileName(), savedFlag);
            }
        } else {
            MrCommonLogger.d("get the activate flag from the app file");
            SdCardFileHelper.saveContent(activity, MrCommonConstants.getActivateFlagSdCardSaveFilePath(activity), savedFlag);
        }
        // The saved flag is stored transformed; it is decoded before comparing, and an
        // empty flag is compared raw so it never matches and activation is requested again.
        if (activateFlag.equals(!TextUtils.isEmpty(savedFlag) ? new MrBase64Util().decode(savedFlag) : savedFlag)) {
            MrCommonLogger.d("The device was already activated");
        } else {
            MrCommonLogger.d("The device is not activated");
            // Activation runs with no result callback, and init goes on without waiting for it.
            new ActivateModel(activity, new ActivateRequestData(activity)).executeTask();
        }
        //激活相关 end

        getSdkApi(activity).init(activity, authEntity, new CommonInitCallback(activity, authEntity, communicationCallback));

        MrCommonLogger.d("CommonMrSDK init() is called");

        //显示开屏对话框
        showSplashDialog(activity);
    }

    /**
     * Runs only in the main process, whose name equals the package name. For example, a process
     * named "pkg:push" returns here and leaves ctx null there. If the name cannot be found (null),
     * the method treats the process as the main one.
     */
    public void applicationOnCreate(Context applicationContext) {

        String processName = MrAppUtil.getCurrentProcessName(applicationContext);
        if (processName != null) {
            boolean defaultProcess = processName.equals(applicationContext.getPackageName());
            if (!defaultProcess) {
                return;
            }
        }

        ctx = applicationContext;
        getSdkApi(applicationContext).applicationOnCreate(applicationContext);

        // The JLibrary entry point runs only when the metadata enables it, and any exception it
        // throws is printed and ignored.
        if (MetadataHelper.isMsaSdkEnable(applicationContext)) {
            try {
                JLibrary.InitEntry(applicationContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CommonMrAdSdk.getInstance().init(applicationContext);
    }

    /**
     * This and the lifecycle methods below only forward to the resolved SdkApi, which after the
     * first call comes from the cache.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {

        getSdkApi(activity).onActivityResult(requestCode, resultCode, data);

        MrCommonLogger.d("CommonMrSDK onActivityResult() is called");
    }

    public void onConfigurationChanged(Configuration newConfig, Activity activity) {

        getSdkApi(activity).onConfigurationChanged(newConfig);

    }

    public void onCreate(Activity activity) {

        getSdkApi(activity).onCreate(activity);

        MrCommonLogger.d("CommonMrSDK onCreate() is called");
    }

    public void onDestroy(Activity activity) {

        getSdkApi(activity).onDestroy(activity);
        MrCommonLogger.d("CommonMrSDK onDestroy() is called");
    }

    /**
     * The platform SDK is paused before the ad SDK, the reverse of onResume.
     */
    public void onPause(Activity activity) {

        getSdkApi(activity).onPause(activity);

        MrCommonLogger.d("CommonMrSDK onPause() is called");

        CommonMrAdSdk.getInstance().onPause(activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        getSdkApi(activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The heartbeat restarts only for a logged-in user, since onStop cancelled it. Each run reads
     * ctx and the current userid at that moment.
     */
    public void onRestart(final Activity activity) {

        getSdkApi(activity).onRestart(activity);

        MrCommonLogger.d("CommonMrSDK onRestart() is called");

        if (!TextUtils.isEmpty(userid)) {
            if (onlineUploadTimer != null) {
                onlineUploadTimer.cancel();
            }

            // The daemon timer thread does not keep the process alive, and a new Timer is needed
            // because a cancelled one cannot be scheduled again.
            onlineUploadTimer = new Timer(true);
            onlineUploadTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    OnlineRequestData request = new OnlineRequestData(ctx, userid);
                    new OnlineModel(null, request).executeTask();
                }
            }, 0, 1 * 300000);      //第一次延迟0秒执行，此后每隔300秒执行一次

            MrCommonLogger.d("onlineUploadTimer is start");
        }
    }

    /**
     * The ad SDK is resumed before the platform SDK.
     */
    public void onResume(Activity activity) {

        CommonMrAdSdk.getInstance().onResume(activity);

        getSdkApi(activity).onResume(activity);
        MrCommonLogger.d("CommonMrSDK onResume() is called");

    }

    public void onStart(Activity activity) {
        getSdkApi(activity).onStart(activity);
        MrCommonLogger.d("CommonMrSDK onStart() is called");
    }

    /**
     * The timer is also set to null so that a later logout or onRestart does not act on a
     * cancelled instance.
     */
    public void onStop(Activity activity) {

        getSdkApi(activity).onStop(activity);
        MrCommonLogger.d("CommonMrSDK onStop() is called");

        if (onlineUploadTimer != null) {
            onlineUploadTimer.cancel();
            onlineUploadTimer = null;
            MrCommonLogger.d("onlineUploadTimer is cancel");
        }
    }

    public void loginWithUI(final Activity activity, final MrCallback<ResponseLoginData> communicationCallback) {
        // isFastClick(400) acts as a guard against repeated taps; a call within the guarded window is
        // dropped without invoking the callback.
        if (MrUiUtil.isFastClick(400)) {
            return;
        }

        // Only a successful init runs the platform login, on the UI thread and wrapped so that the
        // uid is captured. Both refusal branches show a dialog and call onFail with code -1 at
        // once on the caller's thread.
        if (initStatus == InitStatus.INIT_SUCCESS) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonLoginCallback callback = new CommonLoginCallback(communicationCallback, activity);
                    getSdkApi(activity).loginWithUI(activity, callback);

                    MrCommonLogger.d("CommonMrSDK loginWithUI() is called");
                }
            });
        } else if (initStatus == InitStatus.INIT_FAILURE) {
            showDialog(activity, "初始化失败，不能调用登录");
            MrCommonLogger.d("初始化失败，不能调用登录");
            communicationCallback.onFail(new MrError(-1, "初始化失败,不能调用登录"));
        } else {
            showDialog(activity, "未调用初始化或初始化初始化未完成，不能调用登录");
            communicationCallback.onFail(new MrError(-1, "未调用初始化,不能调用登录"));
        }
    }

    /**
     * Wrapping the callback makes a successful logout clear userid and stop the heartbeat.
     */
    public void logOut(Context context, MrCallback<Void> communicationCallback) {
        getSdkApi(context).logOut(context, new CommonLogoutCallBack(context, communicationCallback));


        MrCommonLogger.d("CommonMrSDK logOut() is called");

    }

    /**
     * The uid is written onto the caller's entity before either payment path. Both paths report
     * through CommonPayCallBack, so a success triggers the pending-order query.
     */
    public void pay(final Activity activity, final MrPayEntity payEntity, final MrCallback<Void> communicationCallback) {
        payEntity.setUid(userid);
        CommonPayCallBack callBack = new CommonPayCallBack(activity, communicationCallback);

        // Platforms other than com.callaren.sdk.MrSDK first place an order on the server; the platform
        // payment then starts from thirdPay with the returned order data.
        if (isThirdly(activity)) {
            thirdPayPlaceOrderRequest(activity, payEntity, callBack);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The direct path, used for the com.callaren.sdk.MrSDK implementation, starts
                    // the platform payment on the UI thread.
                    getSdkApi(activity).pay(activity, payEntity, callBack);
                }
            });

        }

        MrCommonLogger.d("CommonMrSDK pay() is called");

    }

    public void showExitGameDialog(Activity activity) {
        getSdkApi(activity).showExitGameDialog(activity);
    }

    /**
     * The dialog cannot be cancelled and is used only for the login refusal messages.
     */
    private void showDialog(Activity activity, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.create().show();
    }

    /**
     * Skipped when the metadata closes the splash. Otherwise it is shown and dismissed 1500 ms
     * later.
     */
    private void showSplashDialog(Activity activity) {

        if (MetadataHelper.isCloseSplashDialog(activity)) return;

        final MrSplashDialog dialog = new MrSplashDialog(activity);
        dialog.show();

        // A Timer is created per call and its thread ends after dismissing; dismiss runs off the UI thread.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            public void run() {
                dialog.dismiss();
                timer.cancel();
            }
        };

        timer.schedule(timerTask, 1500);
    }

    public void queryRealNameInfo(Context context, MrCallback<ResponseRealnameStateData> communicationCallback) {

        // The caller's callback is passed through unwrapped, so nothing here changes shared state.
        getSdkApi(context).queryRealNameInfo(context, communicationCallback);

        MrCommonLogger.d("CommonMrSDK queryRealNameInfo is called");

    }

    public void registerSwitchAccount(Context context, MrCallback<ResponseLoginData> communicationCallback) {
        MrCommonLogger.d("setSwitchAccLister() is called");

        // The caller's listener is stored unwrapped, so a switch-account event does not update
        // userid here.
        CommonDataCacheHandler.setSwitchAccListener(communicationCallback);
    }

    public void registerLogout(Context context, MrCallback<Void> communicationCallback) {
        MrCommonLogger.d("setLogoutListener() is called");

        // Wrapping this listener means a logout started elsewhere also clears userid and stops the
        // heartbeat.
        CommonDataCacheHandler.setLogoutListener(new CommonLogoutCallBack(context, communicationCallback));
    }

    public void thirdLogin(Context context, MrThirdLoginPresent present, TencentLoginInfo loginInfo) {
        // Runs the login request for the given info and reports through the present supplied by
        // the caller, not through CommonLoginCallback, so userid is not set here.
        com.callaren.common.entity.request.TencentLoginRequestData request = new com.callaren.common.entity.request.TencentLoginRequestData(context, loginInfo);
        new ThirdLoginModel(context, present, request).executeTask();

        MrCommonLogger.d("CommonMrSDK thirdLogin() is called");

    }

    public void thirdPay(final Activity activity, final MrPayEntity payEntity, final MrCallback<Void> communicationCallback,
                         ThirdResponsePayData thirdResponsePayData) {
        // The order number is taken from the server's order response. The (uid, cno) pair is
        // stored in the local order table before the platform payment starts, so the order is on
        // record whatever the payment outcome.
        cno = thirdResponsePayData.getCno();
        this.thirdResponsePayData = thirdResponsePayData;
        String uid = payEntity.getUid();
        MrPayOrderDBHandler.PayOrderEntity orderEntity = new MrPayOrderDBHandler.PayOrderEntity(uid, cno);
        new MrPayOrderDBHandler(activity).insertPayOrder(orderEntity);
        getSdkApi(activity).pay(activity, payEntity, communicationCallback);

        MrCommonLogger.d("CommonMrSDK thirdPay() is called");

    }

    public ThirdResponsePayData getThirdResponsePayData() {
        return thirdResponsePayData;
    }

    private void thirdPayPlaceOrderRequest(Activity activity, final MrPayEntity payEntity, final MrCallback<Void> communicationCallback) {
        // The present receives payEntity and the wrapped callback, because the order response is
        // handled there rather than here.
        MrThirdPayPresent present = new MrThirdPayPresent(activity, payEntity, communicationCallback);
        PayRequestData request = new PayRequestData(activity, payEntity);
        new ThirdPayModel(present, request).executeTask();

        MrCommonLogger.d("CommonMrSDK thirdPayRequest() is called");

    }

    public void thirdPayResultRequest(Activity activity, MrCallback<Void> communicationCallback, ThirdRequestPayResultData payData) {
        MrThirdPayResultPresent present = new MrThirdPayResultPresent();
        // The cno from the latest thirdPay is stamped onto the result data. The callback below
        // succeeds as soon as the task has started, not when the server answers, and a null
        // callback is allowed.
        payData.getThirdPayInfo().setCno(cno);
        new ThirdPayResultModel(present, payData).executeTask();
        if (communicationCallback != null)
            communicationCallback.onSuccess(null);

        MrCommonLogger.d("CommonMrSDK thirdPayResultRequest() is called");

    }

    public void handleIntent(Intent data, Activity activity) {

        getSdkApi(activity).handleIntent(data);

        MrCommonLogger.d("CommonMrSDK handleIntent() is called");

    }

    /**
     * True for any implementation whose class name is not exactly com.callaren.sdk.MrSDK,
     * subclasses included. That decides whether pay places a server order first.
     */
    private boolean isThirdly(Context ctx) {
        SdkApi sdkApi = getSdkApi(ctx);
        if (sdkApi.getClass().getName().equals("com.callaren.sdk.MrSDK")) {
            return false;
        }
        return true;
    }

    public boolean hasExitGameDialog(Activity activity) {
        return getSdkApi(activity).hasExitGameDiaolg();
    }

    /**
     * Tells the caller the outcome first. After a success only, it queries pending orders with
     * queryOrderCallback, so that confirmed orders reach the ad SDK's payEvent.
     */
    class CommonPayCallBack implements MrCallback<Void> {
        MrCallback<Void> callback;
        Activity activity;

        public CommonPayCallBack(Activity activity, MrCallback<Void> callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Void data) {
            callback.onSuccess(null);

            MrCommonLogger.d("test: 支付成功");

            MrPayOrderStatusHandler.getInstance(activity).setCallback(queryOrderCallback);
            MrPayOrderStatusHandler.getInstance(activity).queryPayOrders();
        }

        @Override
        public void onFail(MrError error) {
            MrCommonLogger.d("test: 支付失败");

            callback.onFail(error);
        }
    }

    /**
     * UN_INIT covers both an init that was never called and one still running. loginWithUI shows
     * the same message for both.
     */
    enum InitStatus {
        UN_INIT, INIT_SUCCESS, INIT_FAILURE
    }

    /**
     * Runtime permissions are requested only when both the device and targetSdkVersion are at API
     * 23 or higher. For example, a device at 28 with target 22 skips the request and calls
     * onPermissions directly.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(Activity activity, String[] permissions, MrPermsCallback callback) {

        boolean apiNotSupport = false;

        int sdkInt = Build.VERSION.SDK_INT;     //23
        int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;

        if (sdkInt >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
            apiNotSupport = false;
        } else {
            apiNotSupport = true;
        }

        if (apiNotSupport) {
            // On the unsupported path a null callback just returns and nothing else happens.
            if (callback == null) return;
        } else {
            // The default permissions are always requested along with the caller's.
            String[] mergePerms = initPerms(permissions);

            try {
                // On success the callback is driven by MrUiUtil.requestPermissions; if it throws, the callback is still
                // invoked below, but a null callback would then throw.
                MrUiUtil.requestPermissions(activity, mergePerms, callback);

                return;
            } catch (Exception e) {

                MrCommonLogger.d(e.getMessage());

            }
        }
        // Reached when the API level is unsupported or when the request threw.
        callback.onPermissions();
    }

    /**
     * Merges the default list MrPermissionUtil.DEFAULT_PERMISSIONS with the requested ones; the HashSet drops duplicates and
     * loses order.
     */
    private String[] initPerms(String[] permissions) {
        String[] defaultPerms = MrPermissionUtil.DEFAULT_PERMISSIONS;

        // For example, defaults {A, B} and requested {B, C} give {A, B, C} in no set order. Null
        // or empty input returns just the defaults.
        HashSet<String> set = new HashSet<String>(Arrays.asList(defaultPerms));

        if (permissions != null && permissions.length > 0) {
            set.addAll(Arrays.asList(permissions));
        }

        String[] newPerms = set.toArray(new String[set.size()]);

        return newPerms;
    }

    /**
     * With a null callback, the whole success path is skipped, including the userid update and the
     * heartbeat.
     */
    class CommonLoginCallback implements MrCallback<ResponseLoginData> {

        private MrCallback<ResponseLoginData> callback;
        private Activity activity;

        CommonLoginCallback(MrCallback<ResponseLoginData> callback, Activity activity) {
            this.callback = callback;
            this.activity = activity;
        }


        @Override
        public void onSuccess(ResponseLoginData data) {
            if (callback != null) {
                // userid is set before the caller is notified, so role methods called from inside
                // the caller's onSuccess already carry the new uid.
                userid = data.getUid();
                callback.onSuccess(data);

                CommonMrAdSdk.getInstance().setUserUniqueID(userid);

                // isNew decides whether the ad SDK records a registration or a login.
                if(data.isNew()) {
                    CommonMrAdSdk.getInstance().registerEvent(activity, data);
                }else {
                    CommonMrAdSdk.getInstance().loginEvent(activity, data);
                }

                // Each login re-checks pending orders, so payments confirmed after an earlier
                // session are still reported.
                MrPayOrderStatusHandler.getInstance(activity).setCallback(queryOrderCallback);
                MrPayOrderStatusHandler.getInstance(activity).queryPayOrders();

                //定时器检查在线状态
                if (onlineUploadTimer != null) {
                    onlineUploadTimer.cancel();
                }

                // This is the same heartbeat as in onRestart, restarted here for the new user.
                onlineUploadTimer = new Timer(true);
                onlineUploadTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        OnlineRequestData request = new OnlineRequestData(ctx, userid);
                        new OnlineModel(null, request).executeTask();
                    }
                }, 0, 1 * 300000);      //第一次延迟0秒执行，此后每隔300秒执行一次

                MrCommonLogger.d("onlineUploadTimer is start");
            }
        }

        @Override
        public void onFail(MrError error) {
            if (callback == null) return;
            callback.onFail(error);
        }
    }

    class CommonInitCallback implements MrCallback<Void> {
        private final Activity activity;
        private final MrCallback<Void> callback;

        CommonInitCallback(Activity activity, MrInitEntity entity, MrCallback<Void> callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Void data) {
            // The status is set before the caller is notified, so loginWithUI called from inside
            // onSuccess is already allowed. App activation goes to the ad SDK only on success.
            initStatus = InitStatus.INIT_SUCCESS;
            callback.onSuccess(data);

            CommonMrAdSdk.getInstance().activateApp(activity);
        }

        @Override
        public void onFail(MrError error) {
            initStatus = InitStatus.INIT_FAILURE;
            callback.onFail(error);
        }
    }

    /**
     * The caller is notified before userid is cleared, so inside the caller's onSuccess userid
     * still holds the old uid. After that the ad SDK's user id is cleared and the heartbeat stops,
     * while a failure leaves all state as it was.
     */
    public class CommonLogoutCallBack implements MrCallback<Void> {
        private MrCallback<Void> callback;
        private Context ctx;

        public CommonLogoutCallBack(Context ctx, MrCallback<Void> callback) {
            this.callback = callback;
            this.ctx = ctx;
        }

        @Override
        public void onSuccess(Void data) {
            callback.onSuccess(null);
            userid = "";

            CommonMrAdSdk.getInstance().setUserUniqueID(null);

            //定时器检查在线状态
            if (onlineUploadTimer != null) {
                onlineUploadTimer.cancel();
                onlineUploadTimer = null;
                MrCommonLogger.d("onlineUploadTimer is cancel");
            }
        }

        @Override
        public void onFail(MrError error) {
            callback.onFail(error);
        }
    }
}
