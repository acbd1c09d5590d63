/*
 * Asks for a share link for a place, the car's live position or a trip; the reply is what the
 * share sheet shows.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.request.ShareRequestData;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;
import cn.dorsalia.yolo.iov.app.webview.data.WeiXinShareData;

/**
 * 添加分享信息
 */
public class ShareTask extends BaseTask {

    public ShareTask(boolean needLogin, BodyJO body, MyAppServerCallBack<WeiXinShareData> callBack) {
        super(TaskType.POST, CarWebUrl.SHARE, needLogin, body, callBack, null);
    }

    /**
     * shareType: 2 ignition place, 3 collision place, 4 alarm place, 5 the car's live position,
     * 6 a trip.
     */
    public static class BodyJO extends ShareRequestData {
        public int shareType;
        public String carId;
    }
}
