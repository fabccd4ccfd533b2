/*
 * The report's outcome stops here as a log line and reaches no other callback. Success uses d,
 * which prints only after MrCommonLogger.init found the app debuggable; failure uses e, which
 * always prints.
 */
package com.callaren.common.present.pay;

import com.callaren.common.callback.MrCallback;
import com.callaren.common.entity.MrError;
import com.callaren.common.utils.MrCommonLogger;

/**
 * Logs the outcome of the pay-result report.
 */
public class MrThirdPayResultPresent implements MrCallback<Void> {

    @Override
    public void onSuccess(Void data) {
        MrCommonLogger.d("pay result reported");
    }

    @Override
    public void onFail(MrError error) {
        MrCommonLogger.e("pay result report failed: " + error.getMsg());
    }
}
