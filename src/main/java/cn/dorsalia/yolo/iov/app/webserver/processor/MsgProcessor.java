/*
 * Handles a MessageListTask response. It converts each message through
 * MessageListEntity.toContentValues and keeps them in the logged-in user's local message table; the
 * method's result is always the same res object it received.
 */
package cn.dorsalia.yolo.iov.app.webserver.processor;

import android.content.ContentValues;

import cn.dorsalia.yolo.iov.app.database.DbHelperMessage;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.webserver.result.three.message.MessageListEntity;
import cn.dorsalia.yolo.iov.app.webserver.task.MessageListTask;

import com.cc680.http.processor.BaseProcessor;

import java.util.ArrayList;

public class MsgProcessor implements BaseProcessor<MessageListTask.ResJO, MessageListTask.ResJO> {
    @Override
    public MessageListTask.ResJO onProcessor(MessageListTask.ResJO res) {
        // A null response or an empty message list is returned as is, which may be null.
        if (res == null || res.lst == null || res.lst.isEmpty()) {
            return res;
        }
        ArrayList<ContentValues> array = new ArrayList<>();
        for (MessageListEntity msg : res.lst) {
            array.add(msg.toContentValues());
        }
        DbHelperMessage.saveMsgList(AppHelper.getInstance().getUserId(), array);
        return res;
    }
}
