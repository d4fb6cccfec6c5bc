/*
 * Gson helpers that do not throw to the caller. parseMap and parseList return empty collections on
 * empty or unparsable input, and toJson returns an empty string for a null event or on failure.
 */
package com.nordevan.statistics.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.nordevan.statistics.bean.JEventBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class JsonUtils {

    /**
     * Built on the first toJson call and reused after that.
     */
    private static Gson gson;

    /**
     * Parses a JSON object into a map whose primitive values become strings, while nested objects
     * or arrays stay as Gson JsonElements. For example, {"a":1,"b":[2]} maps a to "1" and b to a
     * JsonArray. Errors are swallowed, so non-object input yields an empty map.
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, Object> parseMap(String json) {
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            Type type = new TypeToken<TreeMap<String, Object>>() {}.getType();
            // The adapter is registered for the exact TreeMap type that fromJson requests, which
            // bypasses Gson's default map handling that would turn numbers into doubles.
            Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<TreeMap<String, Object>>() {}.getType(), new JsonDeserializer<Object>() {

                @Override
                public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    return convert(json, typeOfT, context);
                }

                public TreeMap<String, Object> convert(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    TreeMap<String, Object> treeMap = new TreeMap<>();
                    JsonObject jsonObject = json.getAsJsonObject();
                    Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                    for (Map.Entry<String, JsonElement> entry : entrySet) {
                        Object value = entry.getValue();
                        if (value instanceof JsonPrimitive) {
                            treeMap.put(entry.getKey(), ((JsonPrimitive) value).getAsString());
                        } else {
                            treeMap.put(entry.getKey(), value);
                        }
                    }
                    return treeMap;
                }

            }).create();
            // The TreeMap's sorted key order is lost once its entries are copied into the returned
            // HashMap.
            map.putAll((Map<? extends String, ?>) gson.fromJson(json, type));
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * Reads a JSON array of strings. A failure, such as a JSON object as input, is logged and
     * leaves the returned list empty.
     */
    public static List<String> parseList(String json) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            Type type = new TypeToken<List<String>>() {}.getType();
            Gson gson = new GsonBuilder().create();
            list.addAll((List<String>) gson.fromJson(json, type));
        } catch (Exception e) {
            LogUtils.error("error: " + e.toString());
        }
        return list;
    }

    /**
     * EventRecordTask uses this for the event log, where an empty string stands for a null event
     * or a serialization error.
     */
    public static String toJson(JEventBean event) {
        String json = "";
        if (event == null) {
            return json;
        }
        try {
            if (gson == null) {
                gson = new GsonBuilder().create();
            }
            json = gson.toJson(event);
        } catch (Exception e) {
            LogUtils.error("error: " + e.toString());
        }
        return json;
    }
}
