/*
 * Builds a full-screen splash that cannot be cancelled, using a layout looked up by name and a
 * landscape or portrait background.
 */
package com.callaren.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import com.callaren.common.utils.ResourceUtil;

/**
 * The splash shown while the SDK starts, with the background for the screen's orientation.
 */
public class MrSplashDialog extends Dialog {

    public MrSplashDialog(Activity activity) {
        // The no-title fullscreen theme lets the splash cover the whole screen.
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutResource(activity, "common_mr_splash_dialog_layout"), null);
        // Orientation is read once, at construction, so rotating while the splash shows keeps the
        // first background.
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        view.setBackgroundResource(ResourceUtil.getDrawableResource(activity, landscape ? "common_mr_splash_land_bg" : "common_mr_splash_port_bg"));
        setContentView(view);
        // The back key cannot close it; the owner must dismiss it.
        setCancelable(false);
    }
}
