/*
 * Generic result callback: typed data on success, or an MrError with a code and a message on
 * failure.
 */
package com.callaren.common.callback;

import com.callaren.common.entity.MrError;

public interface MrCallback<T> {
    void onSuccess(T data);

    void onFail(MrError error);
}
