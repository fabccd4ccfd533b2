/*
 * The role-report flow ends with a log line and no further callback, so the caller learns nothing
 * of the result. The success line shows only when debug logging is on.
 */
package com.callaren.common.present.role;

import com.callaren.common.callback.MrCallback;
import com.callaren.common.entity.MrError;
import com.callaren.common.utils.MrCommonLogger;

/**
 * Logs the outcome of a role report.
 */
public class MrRolePresent implements MrCallback<Void> {

    @Override
    public void onSuccess(Void data) {
        MrCommonLogger.d("role info reported");
    }

    @Override
    public void onFail(MrError error) {
        MrCommonLogger.e("role info report failed: " + error.getMsg());
    }
}
