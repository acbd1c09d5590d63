/*
 * JSON conversions for app code, on the network layer's Gson.
 */
package cn.dorsalia.yolo.iov.app.util;

import com.cc680.http.utils.JsonUtils;

public final class MyJsonUtils {

    private MyJsonUtils() {
    }

    public static String beanToJson(Object bean) {
        return JsonUtils.beanToJson(bean);
    }

    /**
     * The bean, or null when the text is not JSON of that shape.
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        try {
            return JsonUtils.gson().fromJson(json, cls);
        } catch (RuntimeException e) {
            Log.e("MyJsonUtils", "jsonToBean " + cls.getSimpleName(), e);
            return null;
        }
    }
}
