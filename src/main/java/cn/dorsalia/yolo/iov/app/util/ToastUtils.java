/*
 * Short toasts: a plain message, a failure message from the server, or the network error.
 */
package cn.dorsalia.yolo.iov.app.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String msg) {
        if (context != null && MyTextUtils.isNotEmpty(msg)) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The server's message, or a general one when it sent none.
     */
    public static void showFailure(Context context, String msg) {
        show(context, MyTextUtils.isEmpty(msg) ? "操作失败，请稍后重试" : msg);
    }

    public static void showError(Context context) {
        show(context, "网络异常，请检查网络后重试");
    }
}
