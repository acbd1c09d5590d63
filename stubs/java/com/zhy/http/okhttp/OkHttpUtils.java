/*
 * Stand-in for the okhttputils library: GET requests built as get().url(..).tag(..).build() and
 * run on OkHttp 3 with a FileCallBack; callbacks arrive on the main looper. cancelTag cancels
 * every queued or running call whose request carries the tag.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static OkHttpUtils sInstance;

    private final OkHttpClient mClient;
    private final Handler mMainHandler;

    private OkHttpUtils() {
        // The client gets fixed timeouts here: 15 s to connect and 30 s to read. The library's
        // default client keeps OkHttp's 10 s defaults.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtils();
        }
        return sInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static class GetBuilder {
        private String mUrl;
        private Object mTag;

        public GetBuilder url(String url) {
            mUrl = url;
            return this;
        }

        public GetBuilder tag(Object tag) {
            mTag = tag;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(mUrl, mTag);
        }
    }

    public static class RequestCall {
        private final String mUrl;
        private final Object mTag;

        RequestCall(String url, Object tag) {
            mUrl = url;
            mTag = tag;
        }

        /** Starts the download; onBefore, progress and the result are posted to the main looper in that order. */
        public void execute(final FileCallBack callback) {
            final OkHttpUtils utils = getInstance();
            final int id = 0;
            final Request request;
            // A URL that OkHttp cannot build a request from is reported to onError with a null
            // call in this stub, while the library throws from the building of the call instead.
            try {
                request = new Request.Builder().url(mUrl).tag(mTag).get().build();
            } catch (final RuntimeException e) {
                utils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(null, e, id);
                    }
                });
                return;
            }
            utils.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request, id);
                }
            });
            utils.mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    utils.deliverError(callback, call, e, id);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (call.isCanceled()) {
                            throw new IOException("Canceled");
                        }
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " for " + mUrl);
                        }
                        final File file = callback.saveFile(response, id);
                        utils.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Neither this onResponse nor the onError calls are followed by
                                // onAfter in this stub, while the library calls onAfter on the
                                // main thread after each result.
                                callback.onResponse(file, id);
                            }
                        });
                    } catch (Exception e) {
                        utils.deliverError(callback, call, e, id);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }

    private void deliverError(final FileCallBack callback, final Call call, final Exception e, final int id) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
