/*
 * Runs BaseTasks against the backend through Retrofit on OkHttp. GET entries become query
 * parameters, POST entries a JSON body, UPLOAD entries (a file path) a multipart part whose
 * progress reaches the callback's onLoading on the main thread. The login token goes in the
 * "token" header when the task asks for it. Relative URLs resolve against the gateway of
 * BackendServerManager; absolute URLs are used as they are.
 */
package cn.dorsalia.yolo.iov.app.webserver;

import android.os.Handler;
import android.os.Looper;

import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.webserver.task.BaseTask;

import com.cc680.http.BackendServerManager;
import com.cc680.http.call.CallWrapper;
import com.cc680.http.call.JsonDataCallWrapper;
import com.cc680.http.callback.BaseCallback;
import com.cc680.http.utils.FileUtils;
import com.cc680.http.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * A single instance holds one OkHttpClient for the whole process. The Retrofit API built on that
 * client is rebuilt only when the gateway URL changes.
 */
public class OkHttpManager {

    private static final String TAG = "OkHttpManager";
    /**
     * The media type of every POST body, so the JSON text is sent as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread the
     * upload progress comes from.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpManager sInstance;

    private final OkHttpClient mClient;
    /**
     * mBaseUrl and mApi form a pair: mApi was built for mBaseUrl. Both are read and written only
     * inside the synchronized api().
     */
    private String mBaseUrl;
    private Api mApi;

    interface Api {
        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> query, @HeaderMap Map<String, String> headers);

        @POST
        Call<ResponseBody> post(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

        @Multipart
        @POST
        Call<ResponseBody> upload(@Url String url, @Part MultipartBody.Part file, @HeaderMap Map<String, String> headers);
    }

    private OkHttpManager() {
        // Writes get 60 s, double the read limit; this is the limit that bounds how long sending a
        // body, such as an uploaded file, may stall.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpManager getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpManager();
        }
        return sInstance;
    }

    /**
     * Returns the same client the API uses, with the timeouts set above.
     */
    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * The gateway may change at run time (the env-config screen), so the API follows it.
     */
    private synchronized Api api() {
        String base = BackendServerManager.getBaseUrl();
        // The URLs are compared as strings. An equal URL reuses mApi, while any change, even just
        // a trailing slash, builds a new Retrofit.
        if (mApi == null || !base.equals(mBaseUrl)) {
            mBaseUrl = base;
            mApi = new Retrofit.Builder().baseUrl(base).client(mClient).build().create(Api.class);
        }
        return mApi;
    }

    @SuppressWarnings("unchecked")
    public CallWrapper execute(BaseTask task) {
        // A fresh map is made for each request. It stays empty when the task needs no token or
        // none is stored, and the request then goes out with no token header.
        Map<String, String> headers = new HashMap<>();
        if (task.isNeedToken()) {
            String token = AppHelper.getInstance().getToken();
            if (token != null) {
                headers.put("token", token);
            }
        }
        if (BackendServerManager.isLog()) {
            Log.i(TAG, task.getTaskType() + " " + task.getUrl());
        }
        Call<ResponseBody> call;
        switch (task.getTaskType()) {
            case GET:
                call = api().get(task.getUrl(), toQuery(task.getRequestEntry()), headers);
                break;
            case UPLOAD:
                // For UPLOAD the request entry is the file path, turned into a File through its
                // string form.
                File file = new File(String.valueOf(task.getRequestEntry()));
                // The part is named "file". Its progress listener wraps the task's callback so
                // that onLoading is posted to the main thread.
                call = api().upload(task.getUrl(), FileUtils.getFilePart("file", file, mainThreadProgress(task.getCallback())), headers);
                break;
            case POST:
            // POST and any task type not named above share this JSON branch.
            default:
                Object entry = task.getRequestEntry();
                // A null entry is sent as the empty JSON object {}, not as an empty body.
                String json = entry == null ? "{}" : JsonUtils.beanToJson(entry);
                call = api().post(task.getUrl(), RequestBody.create(JSON, json), headers);
                break;
        }
        // The task's own processor and callback receive the reply; the progress wrapper made for
        // uploads is not passed here.
        CallWrapper wrapper = new JsonDataCallWrapper(true, call, task.getProcessor(), task.getCallback());
        // enqueue does not wait for the reply, so execute returns before any answer and the
        // returned wrapper is the caller's only handle on the call.
        wrapper.enqueue();
        return wrapper;
    }

    /**
     * The entry's top-level fields (a bean or a Map) as query parameters; nulls are left out.
     */
    static Map<String, String> toQuery(Object entry) {
        Map<String, String> query = new HashMap<>();
        if (entry == null) {
            return query;
        }
        // Going through Gson's tree lets a bean and a Map be flattened the same way.
        JsonElement tree = JsonUtils.gson().toJsonTree(entry);
        // A primitive or array entry has no named fields, so it yields no parameters at all.
        if (!tree.isJsonObject()) {
            return query;
        }
        for (Map.Entry<String, JsonElement> e : ((JsonObject) tree).entrySet()) {
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull()) {
                continue;
            }
            // Example: {page: 1, name: "a", filter: {x: 2}} gives page=1 and name=a through
            // getAsString, without quotes, while filter becomes its JSON text {"x":2}.
            query.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return query;
    }

    /**
     * A null callback gives a null progress listener. Only onLoading is forwarded. The other three
     * methods do nothing here, since execute passes the unwrapped callback to JsonDataCallWrapper
     * separately.
     */
    private static BaseCallback mainThreadProgress(final BaseCallback callback) {
        if (callback == null) {
            return null;
        }
        return new BaseCallback() {
            @Override
            public void onLoading(final File file, final long total, final long progress) {
                // Posting, rather than calling directly, keeps callback.onLoading on the main
                // thread. Each runnable captures its own file, total and progress values.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoading(file, total, progress);
                    }
                });
            }

            @Override
            public void onSucceed(Object info) {
            }

            @Override
            public void onFailed(Throwable t) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        };
    }
}
