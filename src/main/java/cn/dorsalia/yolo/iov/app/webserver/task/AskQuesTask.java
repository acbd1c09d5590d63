/*
 * Posts either a new question or a reply, both built as a QuestionDto, to the same ASK_QUESTION
 * endpoint; the reply is a ZRespData carrying a String.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.request.QuestionDto;
import cn.dorsalia.yolo.iov.app.webserver.result.ZRespData;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 用户发表问题或回复
 */
public class AskQuesTask extends BaseTask {

    public AskQuesTask(boolean needToken, QuestionDto questionDto, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.ASK_QUESTION, needToken, questionDto, callBack, null);
    }


    /**
     * It has the same shape as AddArticleTask.ResJO but is a separate type, so each task binds its
     * own callback type.
     */
    public final static class ResJO extends ZRespData<String> {
    }
}
