/*
 * Shares what a screen shows: asks the backend for the share link of the current car's place,
 * live position or trip, then hands it to Android's share sheet.
 */
package cn.dorsalia.yolo.iov.app.share;

import android.app.Activity;

import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.ui.BlockDialog;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.ui.CommonShareDialog;
import cn.dorsalia.yolo.iov.app.webserver.OkHttpManager;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.request.ShareRequestData;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.task.ShareTask;
import cn.dorsalia.yolo.iov.app.webview.data.WeiXinShareData;

public final class ShareServerUtils {

    private ShareServerUtils() {
    }

    /**
     * The caller picks shareType. The share data fields are copied one by one into the request
     * body.
     */
    public static void showShareDialog(final Activity activity, int shareType, ShareRequestData data) {
        ShareTask.BodyJO body = new ShareTask.BodyJO();
        body.shareType = shareType;
        body.startTime = data.startTime;
        body.endTime = data.endTime;
        body.longitude = data.longitude;
        body.latitude = data.latitude;
        body.street = data.street;
        body.address = data.address;
        // The car is looked up by the current user id. With none found, carId is null and the
        // request is still sent.
        CarInfoEntity car = AppHelper.getInstance().getCarListData().getCar(AppHelper.getInstance().getUserId());
        body.carId = car == null ? null : car.getCarId();
        // The loading dialog is shown before the request, and each of the three outcomes dismisses
        // it.
        final BlockDialog loading = new BlockDialog(activity, "加载中");
        loading.show();
        OkHttpManager.getInstance().execute(new ShareTask(true, body, new MyAppServerCallBack<WeiXinShareData>() {
            @Override
            public void onSucceed(WeiXinShareData info) {
                loading.dismiss();
                // The share dialog is built straight from the server's answer, so its link and
                // text come from the backend.
                new CommonShareDialog(activity, info).show();
            }

            @Override
            public void onFailed(Throwable t) {
                loading.dismiss();
                // A transport failure has no message, so the generic error is shown.
                ToastUtils.showError(activity);
            }

            @Override
            public void onError(int code, String msg) {
                loading.dismiss();
                // A refusal shows the server's message through showFailure, and no share dialog
                // opens.
                ToastUtils.showFailure(activity, msg);
            }
        }));
    }
}
