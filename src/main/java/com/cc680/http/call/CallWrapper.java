/*
 * Runs a Retrofit call and delivers its outcome to a BaseCallback on the main looper: a 2xx reply
 * goes to parseData (which reports onSucceed or onFailed), any other status to onError with the
 * code and message from the reply body {"code":..,"msg":..}, a transport failure to onFailed.
 * onFinal follows every outcome.
 */
package com.cc680.http.call;

import android.os.Handler;
import android.os.Looper;

import com.cc680.http.callback.BaseCallback;
import com.cc680.http.utils.JsonUtils;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Retrofit's Callback over the raw ResponseBody, so enqueue passes this wrapper itself.
 * Subclasses supply only parseData and deliver its result through the protected on* methods.
 */
public abstract class CallWrapper<ModelT> implements Callback<ResponseBody> {

    /** Header in which the server hands out a renewed login token. */
    public static final String HEADER_TOKEN = "token";
    /** Header in which the server reports the result of its signature check. */
    public static final String HEADER_AUTH_CHECK = "zoom-auth-check";

    /**
     * Used by post only when it is called off the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final boolean isShowLoading;
    protected final Call<ResponseBody> mCall;
    /**
     * Not final; each queued runnable checks it when it runs, so while it is null deliveries do
     * nothing.
     */
    protected BaseCallback<ModelT> mCallback;

    public CallWrapper(boolean isShowLoading, Call<ResponseBody> call, BaseCallback<ModelT> callback) {
        this.isShowLoading = isShowLoading;
        mCall = call;
        mCallback = callback;
    }

    /**
     * A Retrofit Call can be enqueued only once, so a wrapper serves one request.
     */
    public void enqueue() {
        mCall.enqueue(this);
    }

    public void cancel() {
        mCall.cancel();
    }

    protected abstract void parseData(Response<ResponseBody> response);

    @Override
    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            // The headers are read on the calling thread and delivered on the main thread. They
            // are posted before parseData runs, so they reach the callback ahead of any result
            // that parseData posts, because the main looper runs posts in order.
            final String token = response.headers().get(HEADER_TOKEN);
            final String check = response.headers().get(HEADER_AUTH_CHECK);
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null && token != null) {
                        mCallback.authToken(token);
                    }
                    if (mCallback != null && check != null) {
                        mCallback.zoomAuthCheck(check);
                    }
                }
            });
            // Runs on the thread Retrofit calls back on, and must end in onSucceed, onFailed or
            // onError for the callback to get onFinal.
            parseData(response);
            return;
        }
        // The HTTP status and reason phrase are the defaults, and a JSON error body overrides
        // them. For example, status 401 with the body {"code":1001,"msg":"expired"} gives
        // onError(1001, "expired").
        int code = response.code();
        String msg = response.message();
        // try-with-resources closes the error body; its string can be read only once.
        try (ResponseBody error = response.errorBody()) {
            if (error != null) {
                JsonObject json = JsonUtils.gson().fromJson(error.string(), JsonObject.class);
                if (json != null && json.has("code")) {
                    code = json.get("code").getAsInt();
                }
                // A JSON null msg keeps the reason phrase, because getAsString throws on a JSON
                // null.
                if (json != null && json.has("msg") && !json.get("msg").isJsonNull()) {
                    msg = json.get("msg").getAsString();
                }
            }
        } catch (IOException | RuntimeException e) {
            // keeps the HTTP status and reason
        }
        // A body that is not JSON, or has a code that is not numeric, throws a RuntimeException
        // that is caught above; onError still fires with whatever values were set before the
        // throw.
        onError(code, msg);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A cancelled call gets onCanceled alone, without the onFinal that follows the other
        // outcomes.
        if (call.isCanceled()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onCanceled();
                    }
                }
            });
            return;
        }
        onFailed(t);
    }

    protected void onSucceed(final ModelT data) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onSucceed(data);
                    mCallback.onFinal();
                }
            }
        });
    }

    protected void onFailed(final Throwable t) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onFailed(t);
                    mCallback.onFinal();
                }
            }
        });
    }

    protected void onError(final int code, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onError(code, msg);
                    mCallback.onFinal();
                }
            }
        });
    }

    /**
     * Runs at once when already on the main thread, so callbacks from there stay synchronous;
     * otherwise it queues to MAIN. Either way, the callback runs on the main thread.
     */
    private static void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
