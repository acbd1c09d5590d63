/*
 * Builds a POST that either creates or edits an article. The ArticleDto is sent as the body, and
 * the reply, a ZRespData carrying a String, goes to the callback.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.request.ArticleDto;
import cn.dorsalia.yolo.iov.app.webserver.result.ZRespData;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 发表文章
 */
public class AddArticleTask extends BaseTask {

    public AddArticleTask(boolean needToken, boolean edit, ArticleDto articleDto, MyAppServerCallBack<ResJO> callBack) {
        // The edit flag alone picks the endpoint: true sends the same body to EDIT_ARTICLE, and
        // false sends it to ADD_ARTICLE.
        super(TaskType.POST, edit ? UserWebUrl.EDIT_ARTICLE : UserWebUrl.ADD_ARTICLE, needToken, articleDto, callBack, null);
    }


    public final static class ResJO extends ZRespData<String> {
    }
}
