/*
 * Gson-based conversions for the network layer.
 */
package com.cc680.http.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Reader;
import java.lang.reflect.Type;

public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static Gson gson() {
        return GSON;
    }

    /**
     * Parses a JSON stream into the given type, which may be parameterized, e.g. ArrayList&lt;Foo&gt;.
     */
    public static Object jsonToBean(Reader reader, Type type) throws JsonParseException {
        return GSON.fromJson(reader, type);
    }

    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }
}
