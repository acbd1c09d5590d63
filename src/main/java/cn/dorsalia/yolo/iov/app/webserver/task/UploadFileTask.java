/*
 * Uploads one file as a multipart part; the reply lists the stored file's URL.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.FileUrl;

import java.util.ArrayList;

/**
 * 上传文件
 */
public class UploadFileTask extends BaseTask {

    public UploadFileTask(boolean needLogin, String path, MyAppServerCallBack<ArrayList<ResJO>> callBack) {
        super(TaskType.UPLOAD, FileUrl.UPLOAD_FILE, needLogin, path, callBack, null);
    }

    public static final class ResJO {
        public String url;
    }
}
