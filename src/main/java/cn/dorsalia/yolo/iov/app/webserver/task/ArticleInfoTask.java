/*
 * Fetches one article with a GET, passing BodyJO as the request entry and delivering a ZRespData
 * that wraps an ArticleInfoDto.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.request.ArticleInfoDto;
import cn.dorsalia.yolo.iov.app.webserver.result.ZRespData;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 获取文章
 */
public class ArticleInfoTask extends BaseTask {

    public ArticleInfoTask(boolean needLogin, BodyJO body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.GET, UserWebUrl.ARTICLE_INFO, needLogin, body, callBack, null);
    }

    public final static class ResJO extends ZRespData<ArticleInfoDto> {
    }

    /**
     * Request fields: id selects the article, and userId identifies the user who is viewing it.
     */
    public static class BodyJO {
        public String id;
        /**
         * 查看用户用户id
         */
        public String userId;
    }
}
