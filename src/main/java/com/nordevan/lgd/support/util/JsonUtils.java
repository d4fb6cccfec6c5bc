/*
 * Gson helpers that each build a new Gson through createGson. They read objects and typed lists,
 * write JSON, and convert one object type into another by serializing it and parsing it back.
 */
package com.nordevan.lgd.support.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * <p>描述：Json工具类</p>
 */

public class JsonUtils {

    private JsonUtils() {
    }

    /**
     * 从json串转为实体
     */
    public static <T> T fromJson(String json, Class<T> target) {
        Gson gson = createGson();
        return gson.fromJson(json, target);
    }

    /**
     * 将json转换为List
     *
     * @param json json串
     * @param element 元素类型
     */
    public static <T> List<T> fromJsonList(String json, final Class<T> element) {
        // Describes List<element> at runtime so Gson creates element instances; with plain
        // List.class the elements would stay Gson's generic maps. The null owner marks a top-level
        // type.
        ParameterizedType parameterizedType = new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{element};
            }

            @Override
            public Type getRawType() {
                return List.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
        Gson gson = createGson();
        return gson.fromJson(json, parameterizedType);
    }

    /**
     * 将指定对象转换为Json串
     */
    public static String toJson(Object src) {
        Gson gson = createGson();
        return gson.toJson(src);
    }

    public static <T> T convertObject(Object src, Class<T> target) {
        Gson gson = createGson();
        // Fields are matched by JSON name, so only those present in both shapes are carried over.
        return gson.fromJson(toJson(src), target);
    }

    private static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        // Lets NaN and infinite values be written instead of making Gson throw.
        builder.serializeSpecialFloatingPointValues();
        return builder.create();
    }
}
