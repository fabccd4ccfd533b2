/*
 * Sends the activation request. On success it saves one encoded flag string to an app file and to
 * an SD card path.
 */
package com.callaren.common.model;

import android.app.Activity;

import com.callaren.common.callback.MrCallback;
import com.callaren.common.config.MrCommonConstants;
import com.callaren.common.entity.MrError;
import com.callaren.common.entity.request.ActivateRequestData;
import com.callaren.common.utils.MrBase64Util;
import com.callaren.common.utils.MrCommonLogger;
import com.callaren.common.utils.MrFileUtil;
import com.callaren.common.utils.SdCardFileHelper;

/**
 * Activates the device; on success the flag is saved where commonInit looks for it.
 */
public class ActivateModel extends BaseModel<Void> {

    /**
     * The callback holds the activity until the answer arrives, then uses it for both writes.
     */
    public ActivateModel(final Activity activity, ActivateRequestData request) {
        super(new MrCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // Encoding happens once, so both copies hold the same string.
                String flag = new MrBase64Util().encode(MrCommonConstants.ACTIVATE_FLAG);
                MrFileUtil.saveAppFile(activity, MrCommonConstants.getActivateFlagAppSaveFileName(), flag);
                // Both writes run on the main thread, where BaseModel delivers results.
                SdCardFileHelper.saveContent(activity, MrCommonConstants.getActivateFlagSdCardSaveFilePath(activity), flag);
                MrCommonLogger.d("The device is activated");
            }

            @Override
            public void onFail(MrError error) {
                // A failure only logs. No flag is saved, so the device is not marked as activated.
                MrCommonLogger.e("activate failed: " + error.getMsg());
            }
        }, request);
    }
}
