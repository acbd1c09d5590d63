/*
 * Web services shared by several screens: file upload.
 */
package cn.dorsalia.yolo.iov.app.webserver;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.task.UploadFileTask;

import java.util.ArrayList;

public class CommonDataWebService {

    private static CommonDataWebService sInstance;

    public static synchronized CommonDataWebService getInstance() {
        if (sInstance == null) {
            sInstance = new CommonDataWebService();
        }
        return sInstance;
    }

    /**
     * Uploads the file at path; progress reaches the callback's onLoading on the main thread.
     */
    public void uploadFile(boolean needLogin, String path, MyAppServerCallBack<ArrayList<UploadFileTask.ResJO>> callBack) {
        OkHttpManager.getInstance().execute(new UploadFileTask(needLogin, path, callBack));
    }
}
