/*
 * Public entry point for the game: a lazily created singleton that logs each call and forwards it
 * to the shared InnerController. init alone adds checks: it refuses a null Activity and patches
 * the host class loader before the inner init starts. The other methods pass their arguments
 * straight through. They therefore follow InnerController's rule of being skipped while no service
 * is connected, except doLogin, which restarts init instead.
 */
package com.jaldara.sdk.core;

import android.app.Activity;
import android.util.Log;

import com.jaldara.plugin.classloader.App;
import com.jaldara.plugin.classloader.HostClassLoaderUtils;
import com.jaldara.sdk.core.callback.MzwInitCallback;
import com.jaldara.sdk.core.callback.MzwLoignCallback;
import com.jaldara.sdk.core.callback.MzwPayCallback;
import com.jaldara.sdk.core.callback.MzwPostGiftCodeCallback;
import com.jaldara.sdk.core.callback.MzwStaPayCallback;
import com.jaldara.sdk.service.IMzwExitGameCallBack;
import com.jaldara.sdk.service.MzwOrder;

public class MzwSdkController {
    private static String TAG = MzwSdkController.class.getSimpleName();

    /**
     * Orientation codes that init passes through InnerController to the service's init;
     * InnerController defaults to vertical.
     */
    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_HORIZONTAL = 2;

    /*
     * 单例实现
     */
    private static class MzwSdkControllerHolder {
        private static final MzwSdkController INSTANCE = new MzwSdkController();
    }

    public static MzwSdkController getInstance() {
        return MzwSdkControllerHolder.INSTANCE;
    }

    /**
     * 内部控制器
     */
    private InnerController mzwSdkControllerInner = InnerController.getInstance();

    private MzwSdkController() {

    }

    public void init(Activity prmActivity, int screenorientation, MzwInitCallback prmCallback) {
        Log.i("MZW_LOG_TAG", TAG + " start init...361601");
        // A null activity is only logged: the callback is not called, so the game gets no result.
        if (prmActivity == null) {
            Log.e("MZW_LOG_TAG", TAG + " 初始化init传入Activity == null 请修正");
        } else {
            // The host class loader is patched before the inner init, because that init is what
            // later binds the plugin service.
            HostClassLoaderUtils.patch(App.INSTANCE);//注入宿主
            mzwSdkControllerInner.init(prmActivity, screenorientation, prmCallback);
        }
    }

    public void doLogin(MzwLoignCallback prmCallback) {
        Log.i("MZW_LOG_TAG", TAG + " start doLogin...");
        mzwSdkControllerInner.doLogin(prmCallback);
    }

    public void doLogout() {
        Log.i("MZW_LOG_TAG", TAG + " start doLogout...");
        mzwSdkControllerInner.doLogout();
    }

    public void doPay(MzwOrder prmOrder, MzwPayCallback prmCallback) {
        Log.i("MZW_LOG_TAG", TAG + " start doPay...");
        mzwSdkControllerInner.doPay(prmOrder, prmCallback);
    }

    public void doStaPay(String prmOrderId, String prmOrderName, String prmExtrasParams, MzwStaPayCallback prmCallback) {
        Log.i("MZW_LOG_TAG", TAG + " start doStaPay...");
        mzwSdkControllerInner.doStaPay(prmOrderId, prmOrderName, prmExtrasParams, prmCallback);
    }

    public void doPostGiftCode(String prmGiftCode, MzwPostGiftCodeCallback prmCallback) {
        Log.i("MZW_LOG_TAG", TAG + " start doPostGiftCode...");
        mzwSdkControllerInner.doPostGiftCode(prmGiftCode, prmCallback);
    }

    public void destory() {
        Log.i("MZW_LOG_TAG", TAG + " start destory...");
        // Unbinds the plugin service; later forwarded calls are skipped until an init binds it
        // again.
        mzwSdkControllerInner.destory();
    }

    /**
     * 设置悬浮框是否可见  内部自已判断调用不调用
     *
     * @param prmVisible 是否可见
     */
    public void setPopVisible(boolean prmVisible) {
        Log.i("MZW_LOG_TAG", TAG + " start doSetPopVisible...");
        mzwSdkControllerInner.doSetPopVisible(prmVisible);
    }

    /**
     * 退出游戏，显示退出界面
     */
    public void exitGame(IMzwExitGameCallBack prmback) {
        Log.i("MZW_LOG_TAG", TAG + " start doexitGame...");
        mzwSdkControllerInner.doExitGame(prmback);
    }

    /**
     * 提交角色信息
     */
    public void subGameInfo(String json) {
        Log.i("MZW_LOG_TAG", TAG + " start doexitGame...");
        mzwSdkControllerInner.doSubGameInfo(json);
    }

}
