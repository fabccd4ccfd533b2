/*
 * Gives empty bodies to the init, login, destroy, pay and logout callbacks, so calling any of them
 * on this controller has no effect.
 */
package com.jaldara.sdk.core.dispatcher;

import android.app.Activity;
import android.content.Context;

public class UCControllerInterface implements ControllerInterface{
	@Override
	public void doInit(Activity activity) {
	}

	@Override
	public void doLogin(Context context, final int type) {
		
	}

	@Override
	public void doDestroy(Activity activity) {
		
	}

	@Override
	public void doPay() {
		
		
	}

	@Override
	public void doLogout() {
	}



}
