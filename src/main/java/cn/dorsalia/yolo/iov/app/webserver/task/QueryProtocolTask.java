/*
 * Fetches a protocol document with a POST; BodyJO chooses which document, and the reply carries
 * its content, name and version as strings.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 查询协议文件
 *
 */

public class QueryProtocolTask extends BaseTask {

    public QueryProtocolTask(boolean needLogin, BodyJO bodyJO, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.QUERY_PROTOCOL, needLogin, bodyJO, callBack, null);
    }

    public final static class ResJO {
        public String content;
        public String name;
        public String version;
    }

    public final static class BodyJO {
        /**
         * 1:帮助中心，2：二手车在线协议
         */
        public int protocol;
    }
}
