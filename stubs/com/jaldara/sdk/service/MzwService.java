/*
 * Stand-in for the channel plugin's MzwService (login, pay and the other calls behind
 * IMzwService), which normally ships inside the channel's dex plugin and cannot run on the JVM.
 * Login hands out a session token that the channel sign-in server stand-in (standin.StandInServer)
 * issues for this device's account. Pay and staPay answer unpaid (0) unless a test has called
 * setPaid(true); then pay marks the order (extern = cno) paid at the server stand-in. The other
 * calls keep what they are given in public static fields for tests to read.
 */
package com.jaldara.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jaldara.sdk.common.utils.OSInfoManagerUtils;
import com.jaldara.sdk.common.utils.StringManagerUtils;
import com.jaldara.sdk.core.callback.MzwLoignCallback;
import com.jaldara.sdk.core.callback.MzwPayCallback;
import com.jaldara.sdk.core.callback.MzwPostGiftCodeCallback;
import com.jaldara.sdk.core.callback.MzwStaPayCallback;

import standin.StandInServer;

public class MzwService extends Service {

    /** The session token of this device's account; null until login, and after logout. */
    public static volatile String token;
    /** The last login callback; a test presses the float-window exit with onResult(6, ""). */
    public static volatile MzwLoignCallback loginCallback;
    /** The last order given to doPay. */
    public static volatile MzwOrder order;
    /** The last order id given to doStaPay. */
    public static volatile String staPayOrderId;
    public static volatile String updateJson;
    public static volatile String initJson;
    public static volatile int orientation;
    public static volatile String giftCode;
    public static volatile boolean popVisible;
    public static volatile String gameInfo;
    /** The last exit callback; it is never answered here, the player has not chosen. */
    public static volatile IMzwExitGameCallBack exitCallBack;

    private static volatile boolean paid = false;

    /** Whether the player pays: false (the default) answers every pay with 0. */
    public static void setPaid(boolean prmPaid) {
        paid = prmPaid;
    }

    /** Forgets everything kept here, and sets paid back to false. */
    public static void reset() {
        token = null;
        loginCallback = null;
        order = null;
        staPayOrderId = null;
        updateJson = null;
        initJson = null;
        orientation = 0;
        giftCode = null;
        popVisible = false;
        gameInfo = null;
        exitCallBack = null;
        paid = false;
    }

    private String getAccount() {
        String account = OSInfoManagerUtils.getUniqueID(this);
        if (StringManagerUtils.isNull(account)) {
            account = getPackageName();
        }
        return account;
    }

    private final IMzwService.Stub binder = new IMzwService.Stub() {

        @Override
        public void doUpdateAuto(String prmInitJson) {
            updateJson = prmInitJson;
        }

        @Override
        public void doInit(String prmInitJson, int prmOrientation) {
            initJson = prmInitJson;
            orientation = prmOrientation;
        }

        @Override
        public void doLogin(MzwLoignCallback callback) {
            loginCallback = callback;
            if (token == null) {
                token = StandInServer.issueToken(getAccount());
            }
            if (callback != null) {
                callback.onResult(1, token);
            }
        }

        @Override
        public void doLogout() {
            token = null;
        }

        @Override
        public void doPay(MzwOrder prmOrder, MzwPayCallback callback) {
            order = prmOrder;
            int state = 0;
            if (paid) {
                StandInServer.markPaid(prmOrder == null ? null : prmOrder.getExtern());
                state = 1;
            }
            if (callback != null) {
                callback.onResult(state, prmOrder);
            }
        }

        @Override
        public void doStaPay(String orderId, String orderName, String extrasParams, MzwStaPayCallback callback) {
            staPayOrderId = orderId;
            if (callback != null) {
                callback.onResult(paid ? 1 : 0, orderId);
            }
        }

        @Override
        public void doPostGiftCode(String prmGiftCode, MzwPostGiftCodeCallback callback) {
            giftCode = prmGiftCode;
            if (callback != null) {
                callback.onResult(StringManagerUtils.isNull(prmGiftCode) ? 0 : 1, prmGiftCode);
            }
        }

        @Override
        public void doSetPopVisible(boolean visible) {
            popVisible = visible;
        }

        @Override
        public void doExitGame(IMzwExitGameCallBack callBack) {
            exitCallBack = callBack;
        }

        @Override
        public void doSubGameInfo(String prmGameInfo) {
            gameInfo = prmGameInfo;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
