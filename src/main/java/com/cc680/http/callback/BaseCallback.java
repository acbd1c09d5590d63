/*
 * Callback contract: success, failure and error code must be handled, while the token, check,
 * progress, final and cancel hooks default to no-ops.
 */
package com.cc680.http.callback;

import java.io.File;

public abstract class BaseCallback<ModelT> {
    public void authToken(String token) {
    }

    public void zoomAuthCheck(String checkResult) {
    }

    public abstract void onSucceed(ModelT info);

    public abstract void onFailed(Throwable t);

    public abstract void onError(int code, String msg);

    /**
     * Upload progress passes file as null.
     */
    public void onLoading(File file, long total, long progress) {
    }

    public void onFinal() {
    }

    public void onCanceled() {
    }
}
