/*
 * Describes a GET to UserWebUrl.VIEW_SHARE_APP keyed by a shareId; it declares no ResJO, so the
 * callback receives the reply typed as WeiXinShareData.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;
import cn.dorsalia.yolo.iov.app.webview.data.WeiXinShareData;

public class ViewShareAppTask extends BaseTask {

    public ViewShareAppTask(boolean needLogin, BodyJO data, MyAppServerCallBack<WeiXinShareData> callBack) {
        super(TaskType.GET, UserWebUrl.VIEW_SHARE_APP, needLogin, data, callBack, null);
    }

    // 获取分享信息

    public static class BodyJO {
        public String shareId;
    }

}
