/*
 * Gives the update library its network layer. Update checks go through the app's PublicBaskTask
 * and OkHttpManager, and APK downloads go through OkHttpUtils. A check result arrives as an
 * object, is turned back into a JSON string and is handed to the library, which passes it on to
 * its parser. Each download is tagged with its URL, so calling cancelDownload with that URL as the
 * tag stops it.
 */
package cn.dorsalia.yolo.iov.app.launch.xupdate;

import cn.dorsalia.yolo.iov.app.util.MyJsonUtils;
import cn.dorsalia.yolo.iov.app.webserver.OkHttpManager;
import cn.dorsalia.yolo.iov.app.webserver.task.BaseTask;
import cn.dorsalia.yolo.iov.app.webserver.task.PublicBaskTask;

import com.cc680.http.callback.BaseCallback;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class OKHttpUpdateHttpService implements IUpdateHttpService {

    @Override
    public void asyncGet(String url, Map<String, Object> params, final Callback callBack) {

        // Sends a GET request; params are passed as given and the reply goes to the BaseCallback
        // below.
        PublicBaskTask request = new PublicBaskTask(BaseTask.TaskType.GET, url, true, params, new BaseCallback<Object>() {
            @Override
            public void onSucceed(Object o) {
                // A null result is still reported as success, with an empty string, so the library
                // always gets a reply on this path.
                if (null != o) {
                    // Serializes the received object back into JSON so that the update parser can
                    // read it.
                    String json = MyJsonUtils.beanToJson(o);
                    callBack.onSuccess(json);
                } else {
                    callBack.onSuccess("");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                callBack.onError(new Exception(errorMessage));
            }

            // Transport failures are forwarded as the throwable, so the library can end the check
            // with an error.
            @Override
            public void onFailed(Throwable throwable) {
                callBack.onError(throwable);
            }
        }, null);
        OkHttpManager.getInstance().execute(request);
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, final Callback callBack) {
        // Follows the same flow as asyncGet; only the task type differs, POST instead of GET.
        PublicBaskTask request = new PublicBaskTask(BaseTask.TaskType.POST, url, true, params, new BaseCallback<Object>() {
            @Override
            public void onSucceed(Object o) {
                if (null != o) {
                    String json = MyJsonUtils.beanToJson(o);
                    callBack.onSuccess(json);
                } else {
                    callBack.onSuccess("");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                callBack.onError(new Exception(errorMessage));
            }

            @Override
            public void onFailed(Throwable throwable) {
                callBack.onError(throwable);
            }
        }, null);
        OkHttpManager.getInstance().execute(request);
    }

    @Override
    public void download(String url, String path, String fileName, final DownloadCallback callback) {
        OkHttpUtils.get()
                .url(url)
                .tag(url)
                .build()
                .execute(new FileCallBack(path, fileName) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress and total are passed on unchanged.
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        callback.onSuccess(file);
                    }

                    // super.onBefore runs first; then onStart tells the library the download has
                    // begun, before any progress arrives.
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        callback.onStart();
                    }
                });
    }

    @Override
    public void cancelDownload(String tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }
}
