/*
 * Drives the game SDK's lifecycle on the host side. init checks connectivity, then runs a config
 * request on a shared thread pool. On rollback it deletes the installed plugin, and it then either
 * downloads an updated plugin or copies the bundled core and binds its service through
 * LPluginOpener. Once the service connects, the stored init JSON is written to a file and the
 * service is told to auto-update or to initialise. The static isInit flag and service proxy gate
 * every later call, and every forwarding method except doLogin does nothing while no service is
 * connected.
 */
package com.jaldara.sdk.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.jaldara.plugin.LPluginOpener;
import com.jaldara.sdk.common.utils.FileManagerUtils;
import com.jaldara.sdk.common.utils.MzwSDKManagerUtils;
import com.jaldara.sdk.common.utils.StringManagerUtils;
import com.jaldara.sdk.core.callback.MzwInitCallback;
import com.jaldara.sdk.core.callback.MzwLoignCallback;
import com.jaldara.sdk.core.callback.MzwPayCallback;
import com.jaldara.sdk.core.callback.MzwPostGiftCodeCallback;
import com.jaldara.sdk.core.callback.MzwStaPayCallback;
import com.jaldara.sdk.dynamic.SDKPluginUpdateListener;
import com.jaldara.sdk.dynamic.utils.HttpUtils;
import com.jaldara.sdk.dynamic.utils.IOUtils;
import com.jaldara.sdk.service.IMzwExitGameCallBack;
import com.jaldara.sdk.service.IMzwService;
import com.jaldara.sdk.service.MzwOrder;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InnerController {
    private static String TAG = InnerController.class.getSimpleName();

    /**
     * Cached pool shared by the whole class; each init call hands its blocking config request to
     * an idle or newly created thread.
     */
    private static ExecutorService executor;
    /**
     * Static proxy assigned in onServiceConnected; every method that uses it checks isInit first,
     * so it is not touched before assignment.
     */
    private static IMzwService mzwService;
    /**
     * Set true only in onServiceConnected and reset to false by onServiceDisconnected and
     * unBindService.
     */
    private static boolean isInit = false;
    /**
     * Starts empty, and onServiceConnected treats an empty value as a failed init, so it must be
     * filled in before the service connects.
     */
    private String initJson = "";
    private MzwInitCallback initCallback;
    private Activity gameMainActivity;

    static {
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Passed to the service in doInit; init overwrites it with the caller's value, and doLogin
     * reuses it when it restarts init.
     */
    private int mScreenorientation = MzwSdkController.ORIENTATION_VERTICAL;
    private int rollback;
    private String updatePath;
    private int force_update;
    private List<String> outPackageNamePlugins;
    private List<String> outActivityNamePlugins;

    public String getInitJson() {
        return initJson;
    }

    public void setInitJson(String initJson) {
        this.initJson = initJson;
    }

    public boolean isRollback() {
        // Only the exact value 1 counts: 1 gives true, while 0 or 2 give false.
        return rollback == 1;
    }

    public void setRollback(int rollback) {
        this.rollback = rollback;
    }

    public String getUpdatePath() {
        return updatePath;
    }

    public void setUpdatePath(String updatePath) {
        this.updatePath = updatePath;
    }

    public Activity getGameMainActivity() {
        return gameMainActivity;
    }

    public void setGameMainActivity(Activity gameMainActivity) {
        this.gameMainActivity = gameMainActivity;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public List<String> getOutPackageNamePlugins() {
        return outPackageNamePlugins;
    }

    public void setOutPackageNamePlugins(List<String> outPackageNamePlugins) {
        this.outPackageNamePlugins = outPackageNamePlugins;
    }

    public List<String> getOutActivityNamePlugins() {
        return outActivityNamePlugins;
    }

    public void setOutActivityNamePlugins(List<String> outActivityNamePlugins) {
        this.outActivityNamePlugins = outActivityNamePlugins;
    }

    /**
     * The instance is created the first time getInstance touches this holder, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class InnerControllerHolder {
        private static final InnerController INSTANCE = new InnerController();
    }

    public static InnerController getInstance() {
        return InnerControllerHolder.INSTANCE;
    }

    private InnerController() {

    }

    /**
     * The same callback object is handed to LPluginOpener.bindService and later to unBindService,
     * so the unbind refers to the connection that was made.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the flag makes later forwarded calls no-ops, and doLogin will start a fresh
            // init.
            isInit = false;
            Log.i("MZW_LOG_TAG", TAG + " client service disconnected...");
        }


        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mzwService = IMzwService.Stub.asInterface(service);
            // Set before the init work below, so doInit and doUpdateAuto, which check this flag,
            // reach the service.
            isInit = true;
            Log.i("MZW_LOG_TAG", TAG + " client service connected...");
            /**
             * 判断initJson是否为空
             */
            if (TextUtils.isEmpty(initJson)) {
                if (initCallback != null) {
                    initCallback.onResult(0, "mzw sdk init failed");
                }
            } else {
                // The config is saved to a file before the service is asked to init or update.
                String path = FileManagerUtils.getInitConfigSavePath(gameMainActivity);
                FileManagerUtils.writeFile(path, initJson);
                // With force_update equal to 1 the service gets the config for an automatic update
                // and no init callback is sent here; any other value runs doInit and then reports
                // result 1.
                if (getForce_update() == 1) {
                    doUpdateAuto();
                } else {
                    doInit();
                    if (initCallback != null) {
                        initCallback.onResult(1, "mzw sdk init success");
                    }
                }
            }
        }
    };


    /**
     * Stores the activity, orientation and callback for the connection callback and doLogin, then
     * starts the config request off the caller's thread; without a connected network the callback
     * gets result 0 and nothing else happens.
     */
    public void init(Activity activity, int screenorientation, MzwInitCallback prmCallback) {
        Log.i("MZW_LOG_TAG", TAG + " mzw init");
        gameMainActivity = activity;
        mScreenorientation = screenorientation;
        this.initCallback = prmCallback;
        /**
         * 检测网络
         */
        if (isNetworkAvailable(gameMainActivity)) {
            /**
             * get init config
             */
            try {
                Log.i("MZW_LOG_TAG", TAG + " InitConfigRequestRunable");
                // execute only queues the runnable; the catch covers a failure to submit, such as
                // a rejected task, which is rethrown unchecked to the caller.
                executor.execute(new InitConfigRequestRunable());
            } catch (Throwable e) {
                Log.i("MZW_LOG_TAG", TAG + " mzw init exception...");
                throw new RuntimeException(e);
            }
        } else if (initCallback != null) {
            initCallback.onResult(0, "未检测到网络，请重试！");
        }
    }

    private void doUpdateAuto() {
        if (isInit) {
            try {
                mzwService.doUpdateAuto(initJson);
            } catch (RemoteException e) {
                Log.i("MZW_LOG_TAG", TAG + " mzw doUpdateAuto exception...");
                e.printStackTrace();
            }
        }
    }

    private void doInit() {
        if (isInit) {
            try {
                mzwService.doInit(initJson, mScreenorientation);
            } catch (RemoteException e) {
                Log.i("MZW_LOG_TAG", TAG + " mzw doInit exception...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other calls, a login while the service is unbound is not just dropped: it reruns
     * the full init through the public controller with the saved activity, orientation and
     * callback, and the login itself is not retried.
     */
    public void doLogin(MzwLoignCallback prmCallback) {
        if (isInit) {
            try {
                mzwService.doLogin(prmCallback);
            } catch (RemoteException e) {
                Log.i("MZW_LOG_TAG", TAG + " mzw doLogin exception...");
                e.printStackTrace();
            }
        } else {
            Log.i("MZW_LOG_TAG", TAG + " mzw doint exception,restart init");
            MzwSdkController.getInstance().init(gameMainActivity, mScreenorientation, initCallback);
        }
    }

    public void doLogout() {
        if (isInit) {
            try {
                mzwService.doLogout();
            } catch (RemoteException e) {
                Log.i("MZW_LOG_TAG", TAG + " mzw doLogout exception...");
                e.printStackTrace();
            }
        }
    }

    public void doPay(MzwOrder prmOrder, MzwPayCallback prmCallback) {
        if (isInit) {
            try {
                mzwService.doPay(prmOrder, prmCallback);
            } catch (RemoteException e) {
                Log.i("MZW_LOG_TAG", TAG + " mzw doPay exception...");
                e.printStackTrace();
            }
        }
    }

    public void doStaPay(String prmOrderId, String prmOrderName, String prmExtrasParams, MzwStaPayCallback prmCallback) {
        if (isInit) {
            try {
                mzwService.doStaPay(prmOrderId, prmOrderName, prmExtrasParams, prmCallback);
            } catch (RemoteException e) {
                Log.i("MZW_LOG_TAG", TAG + " mzw doStaPay exception...");
                e.printStackTrace();
            }
        }
    }


    public void doPostGiftCode(String prmGiftCode, MzwPostGiftCodeCallback prmCallback) {
        if (isInit) {
            try {
                mzwService.doPostGiftCode(prmGiftCode, prmCallback);
            } catch (RemoteException e) {
                Log.i("MZW_LOG_TAG", TAG + " mzw doPostGiftCode exception...");
                e.printStackTrace();
            }
        }
    }

    public void doSetPopVisible(boolean prmVisible) {
        if (isInit) {
            try {
                mzwService.doSetPopVisible(prmVisible);
            } catch (RemoteException e) {
                Log.i("MZW_LOG_TAG", TAG + " mzw doSetPopVisible exception...");
                e.printStackTrace();
            }
        }
    }


    public void doExitGame(IMzwExitGameCallBack prmback) {
        if (isInit) {
            try {
                mzwService.doExitGame(prmback);
            } catch (RemoteException e) {
                Log.i("MZW_LOG_TAG", TAG + " mzw doSetPopVisible exception...");
                e.printStackTrace();
            }
        }
    }


    public void doSubGameInfo(String prmGameInfo) {
        if (isInit) {
            try {
                mzwService.doSubGameInfo(prmGameInfo);
            } catch (RemoteException e) {
                Log.i("MZW_LOG_TAG", TAG + " mzw doSetPopVisible exception...");
                e.printStackTrace();
            }
        }
    }

    public void destory() {
        unBindService();
    }

    /**
     * 检查网络是否可以使用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the executor thread; rollback and updatePath are read only after requestConfig
     * returns.
     */
    private class InitConfigRequestRunable implements Runnable {

        @Override
        public void run() {
            HttpUtils.requestConfig(gameMainActivity);
            /**
             * 如果有回退，则将原有插件删除
             */
            if (isRollback()) {
                // Rollback removes the installed plugin file and clears updatePath, so the else
                // branch below runs and callSDKPlugin, finding no file, copies the bundled core
                // again.
                String corePath = IOUtils.getDestPath(gameMainActivity);
                File corePlugin = new File(corePath);
                corePlugin.delete();
                updatePath = "";
            }
            /**
             * 判断是否有热更新的插件需要下载
             */
            if (!StringManagerUtils.isNull(updatePath)) {
                updateSDKPlugin();
                /**
                 * 若没有最新插件需要下载，则绑定服务
                 */
            } else {
                callSDKPlugin();
            }
        }

    }

    /**
     * Targets the service action within the host app's own package and asks LPluginOpener to bind
     * it from the plugin file at the destination path; BIND_AUTO_CREATE creates the service if it
     * is not running, and the result arrives later in serviceConnection.
     */
    private void bindService() {
        final Intent intent = new Intent();
        intent.setAction("com.jaldara.sdk.service.MzwService");
        intent.setPackage(gameMainActivity.getPackageName());
        LPluginOpener.bindService(gameMainActivity, IOUtils.getDestPath(gameMainActivity), "com.jaldara.sdk.service.MzwService", intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Only unbinds when a connection was made; resetting isInit here makes the forwarding methods
     * skip the service from then on.
     */
    private void unBindService() {
        if (isInit) {
            LPluginOpener.unBindService(gameMainActivity, serviceConnection);
            isInit = false;
        }
    }

    /**
     * Refreshes the plugin from assets when the file is missing or the bundled version is newer,
     * then binds; for example, asset version 5 against installed 4 copies the core, while 4
     * against 4 keeps the existing file.
     */
    public void callSDKPlugin() {
        String dp = IOUtils.getDestPath(gameMainActivity);
        File file = new File(dp);
        int assetVersion = MzwSDKManagerUtils.getAssetsVersion(gameMainActivity);
        int sdkVersion = MzwSDKManagerUtils.getSDKVersion(gameMainActivity);
        if (!file.exists() || assetVersion > sdkVersion) {
            IOUtils.copyCore(gameMainActivity);
        }
        bindService();
    }

    /**
     * Only starts the download with a listener built on the game activity; this method does not
     * bind the service itself.
     */
    public void updateSDKPlugin() {
        HttpUtils.downloadPluginFile(new SDKPluginUpdateListener(gameMainActivity), gameMainActivity, updatePath);
    }
}
