/*
 * Converts between JSON text and objects through one static Gson instance, so every caller shares
 * its default settings. gsonToList hands Gson a parameterized list type, while arrayStrToList
 * parses the array tree first and converts each element on its own.
 */
package com.dalverix.library.framework.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to objects and back with one shared Gson.
 */
public final class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String gsonToString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T gsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> gsonToList(String json, Class<T> cls) {
        // TypeToken.getParameterized builds the runtime type List<cls>, so Gson turns each element
        // into a cls object; the cast back to List<T> is unchecked.
        return (List<T>) GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    /**
     * Reads a JSON array element by element into cls objects.
     */
    public static <T> List<T> arrayStrToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // getAsJsonArray throws when the top-level JSON is not an array.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(GSON.fromJson(element, cls));
        }
        return list;
    }
}
