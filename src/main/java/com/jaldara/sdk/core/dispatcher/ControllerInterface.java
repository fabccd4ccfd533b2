/*
 * Five entry points. Init, login and destroy each receive a context, while pay and logout take no
 * arguments.
 */
package com.jaldara.sdk.core.dispatcher;

import android.app.Activity;
import android.content.Context;

public interface ControllerInterface {
    void doInit(Activity activity);

    void doLogin(Context context, int type);

    void doDestroy(Activity activity);

    void doPay();

    void doLogout();
}
