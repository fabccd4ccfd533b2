/*
 * Lists the operations the service offers, each of which may throw RemoteException, plus a Stub
 * base class. A concrete service extends Stub and implements the operations, and callers turn its
 * binder back into the interface with asInterface.
 */
package com.jaldara.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.jaldara.sdk.core.callback.MzwLoignCallback;
import com.jaldara.sdk.core.callback.MzwPayCallback;
import com.jaldara.sdk.core.callback.MzwPostGiftCodeCallback;
import com.jaldara.sdk.core.callback.MzwStaPayCallback;

public interface IMzwService extends IInterface {

    void doUpdateAuto(String initJson) throws RemoteException;

    void doInit(String initJson, int screenorientation) throws RemoteException;

    void doLogin(MzwLoignCallback callback) throws RemoteException;

    void doLogout() throws RemoteException;

    void doPay(MzwOrder order, MzwPayCallback callback) throws RemoteException;

    void doStaPay(String orderId, String orderName, String extrasParams, MzwStaPayCallback callback) throws RemoteException;

    void doPostGiftCode(String giftCode, MzwPostGiftCodeCallback callback) throws RemoteException;

    void doSetPopVisible(boolean visible) throws RemoteException;

    void doExitGame(IMzwExitGameCallBack callBack) throws RemoteException;

    void doSubGameInfo(String gameInfo) throws RemoteException;

    /**
     * Local binder only: the plugin service runs in the game's own process, so the callbacks are
     * plain Java objects and there is no proxy for a remote binder.
     */
    public static abstract class Stub extends Binder implements IMzwService {
        private static final String DESCRIPTOR = "com.jaldara.sdk.service.IMzwService";

        public Stub() {
            // attachInterface registers this object under DESCRIPTOR, which lets
            // queryLocalInterface hand the same object back in asInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMzwService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMzwService) {
                return (IMzwService) iin;
            }
            // Any binder without this local interface, including one from another process, gives
            // null, so callers must check for null before use.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
