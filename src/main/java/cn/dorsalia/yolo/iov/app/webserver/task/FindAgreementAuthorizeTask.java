/*
 * Asks, with a GET and no body, whether authorization terms await the user. The reply holds the
 * privacy and service term ids, along with first-time text and changed text.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 查询是否有系统权限授权
 */
public class FindAgreementAuthorizeTask extends BaseTask {
    public FindAgreementAuthorizeTask(boolean needLogin, MyAppServerCallBack<ResJo> callBack) {
        super(TaskType.GET, UserWebUrl.FIND_AGREEMENT_AUTHORIZE, needLogin, null, callBack, null);
    }

    /**
     * concealId and serviceId match the BodyJo fields of AgreeAuthorizeTask, whose POST records
     * consent to these same terms.
     */
    public static class ResJo {
        /**
         * 隐私条款id
         */
        public String concealId;
        /**
         * 首次协议内容
         */
        public String firstContent;
        /**
         * 服务条款Id
         */
        public String serviceId;
        /**
         * 协议修改内容
         */
        public String updateContent;
    }
}
