/*
 * Blocking dialog shown while required permissions are missing: it explains why they are needed
 * and offers either to open the app's system settings or to quit. Once both permissions are
 * granted it closes itself and notifies a static callback, which must be set before the dialog
 * resumes. The recheck relies on onResume running again when the user comes back from the settings
 * screen.
 */
package com.callaren.common.dialog;

import android.Manifest;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callaren.common.callback.MrCallback;
import com.callaren.common.utils.MrAppUtil;
import com.callaren.common.utils.MrPermissionUtil;
import com.callaren.common.utils.ResourceUtil;

/**
 * Describe:权限友好提示Dialog Fragment
 */
public class MrPermissionDialog extends DialogFragment {
    /**
     * Static, so it is shared by every instance and survives the fragment being recreated; the
     * last value set wins.
     */
    private static MrCallback<Void> mrCallback;

    public static void setPermissionHandleCallback(MrCallback<Void> callback) {
        mrCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout, view ids and strings are looked up by name at runtime through ResourceUtil,
        // so the host app must contain resources with these exact names.
        View dialogView = inflater.inflate(ResourceUtil.getLayoutResource(getActivity(), "common_mr_permission_dialog"), null);
        TextView permissionDialogTextLabel = dialogView.findViewById(ResourceUtil.getIdIdentifier(getActivity(), "mr_permission_dialog_msg"));
        String textLabelValue = ResourceUtil.findStringByName(getActivity(), "r2_permission_explain");
        String appName = ResourceUtil.findStringByName(getActivity(), "app_name");
        // The explanation string is a format pattern whose placeholder receives the app name.
        permissionDialogTextLabel.setText(String.format(textLabelValue, appName));
        TextView cancelButton = dialogView.findViewById(ResourceUtil.getIdIdentifier(getActivity(), "mr_permission_dialog_cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quitting is the only way out besides granting, since the dialog cannot be
                // cancelled.
                dismiss();
                MrAppUtil.exitGameProcess(getActivity());
            }
        });
        TextView confirmButton = dialogView.findViewById(ResourceUtil.getIdIdentifier(getActivity(), "mr_permission_dialog_confirm"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here, so onResume can check the permissions again when the
                // user returns.
                MrPermissionUtil.openAppSettings(getActivity());
            }
        });
        // Back presses and taps outside the dialog do not close it.
        setCancelable(false);
        // A transparent window background lets only the layout's own drawing show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialogView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkMrNecessaryPermissions()) {
            dismiss();
            // The callback carries no value (Void), so success is reported with null.
            mrCallback.onSuccess(null);
        }
    }

    private boolean checkMrNecessaryPermissions() {
        return MrPermissionUtil.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }
}
