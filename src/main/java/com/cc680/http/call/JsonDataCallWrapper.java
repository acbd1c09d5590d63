/*
 * Parses a JSON response body into a type found by reflection on the processor or the callback,
 * and passes the result through the inherited onSucceed, or onFailed on a JSON parse error. When a
 * processor is given, the parsed ResponseT is converted to ModelT before delivery. The target type
 * is fixed once in the constructor, and parseData only reads it.
 */
package com.cc680.http.call;

import android.util.Log;

import com.cc680.http.callback.BaseCallback;
import com.cc680.http.processor.BaseProcessor;
import com.cc680.http.utils.JsonUtils;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 针对Json格式的数据处理
 */

public class JsonDataCallWrapper<ResponseT, ModelT> extends CallWrapper<ModelT> {

    private BaseProcessor<ResponseT, ModelT> mProcessor;
    /**
     * Parse target: the first type argument of the processor's first interface, else of the
     * callback's generic superclass; null when neither is given.
     */
    private Type mType;

    public JsonDataCallWrapper(boolean isShowLoading, Call<ResponseBody> call, BaseProcessor<ResponseT, ModelT> processor, BaseCallback<ModelT> callback) {
        super(isShowLoading, call, callback);
        mProcessor = processor;

        if (mProcessor != null) {
            // The processor's class must declare a parameterized interface first, e.g. implements
            // BaseProcessor<Foo, Bar> gives Foo.
            Type[] interfaceType = mProcessor.getClass().getGenericInterfaces();
            mType = ((ParameterizedType) interfaceType[0]).getActualTypeArguments()[0];
        } else if (mCallback != null) {
            // The callback must be a subclass, often anonymous, whose direct superclass is
            // parameterized, e.g. BaseCallback<Foo> gives Foo.
            mType = ((ParameterizedType) mCallback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
    }

    /**
     * 数据解析
     */
    @Override
    protected void parseData(Response<ResponseBody> response) {
        try {
            // With no known type, the body is never read.
            if (mType == null) {
                onSucceed(null);
                return;
            }
            // Void is matched by simple name, so a Void-typed call succeeds with null and skips
            // parsing.
            if (mType instanceof Class && Void.class.getSimpleName().equals(((Class) mType).getSimpleName())) {
                onSucceed(null);
                return;
            }
            Object data = JsonUtils.jsonToBean(response.body().charStream(), mType);
            if (data != null) {
                if (mProcessor != null) {
                    data = mProcessor.onProcessor((ResponseT) data);
                    onSucceed((ModelT) data);
                } else {
                    onSucceed((ModelT) data);
                }
            } else {
                // A null parse result is still reported as success.
                onSucceed(null);
            }
        } catch (JsonParseException ex) {
            onFailed(ex);
            Log.e("JsonDataCallWrapper", "JsonParseException");
            ex.printStackTrace();
        }
    }
}
