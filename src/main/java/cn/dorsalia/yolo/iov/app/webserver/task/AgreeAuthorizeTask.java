/*
 * Posts the user's consent to the system authorization terms, sending the ids of the privacy and
 * service terms in BodyJo; ResJO has no fields to fill.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 是否同意系统权限授权
 */
public class AgreeAuthorizeTask extends BaseTask {

    public AgreeAuthorizeTask(boolean needLogin, BodyJo bodyJo, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.AGREE_AUTHORIZE, needLogin, bodyJo, callBack, null);
    }

    /**
     * These field names match those in FindAgreementAuthorizeTask.ResJo, so the ids from that
     * reply can be copied across.
     */
    public static class BodyJo {
        public String concealId;
        public String serviceId;
    }

    public final static class ResJO {
    }
}
