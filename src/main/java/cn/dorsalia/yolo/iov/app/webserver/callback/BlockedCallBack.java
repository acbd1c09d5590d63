/*
 * A request a screen waits on behind its loading dialog: an error or a failure closes the dialog
 * and says so in a toast.
 */
package cn.dorsalia.yolo.iov.app.webserver.callback;

import android.app.Dialog;
import android.content.Context;

import cn.dorsalia.yolo.iov.app.util.ToastUtils;

public abstract class BlockedCallBack<T> extends MyAppServerCallBack<T> {

    private final Context mContext;
    private final Dialog mDialog;

    protected BlockedCallBack(Context context, Dialog dialog) {
        mContext = context;
        mDialog = dialog;
    }

    @Override
    public void onError(int code, String msg) {
        mDialog.dismiss();
        ToastUtils.showFailure(mContext, msg);
    }

    @Override
    public void onFailed(Throwable t) {
        mDialog.dismiss();
        ToastUtils.showError(mContext);
    }
}
