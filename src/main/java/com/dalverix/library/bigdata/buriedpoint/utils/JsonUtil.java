/*
 * Holds three shared Gson instances, built once when the class loads. A plain one serves objToJson
 * and jsonToObj. A buried-point one has HTML escaping off and DataTypeAdapter.FACTORY registered.
 * A business one deserializes TreeMap<String, Object> by keeping each value as its raw JsonElement
 * in sorted key order. isJSON checks text with fastjson rather than Gson.
 */
package com.dalverix.library.bigdata.buriedpoint.utils;

import com.dalverix.library.bigdata.buriedpoint.adapter.DataTypeAdapter;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class JsonUtil {
    private static Gson sGson = new Gson();
    private static Gson sBpGson = buildBpGson();
    private static Gson sBuinessGson = buildBuinessGson();

    private static Gson buildBpGson() {
        GsonBuilder builder = new GsonBuilder().disableHtmlEscaping();
        builder.registerTypeAdapterFactory(DataTypeAdapter.FACTORY);
        return builder.create();
    }

    public static Gson getBpGson() {
        return sBpGson;
    }


    private static Gson buildBuinessGson() {
        // Applies only when exactly TreeMap<String, Object> is requested through this type token;
        // other map types use Gson's defaults.
        Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<TreeMap<String, Object>>() {
                }.getType(),
                new JsonDeserializer<TreeMap<String, Object>>() {
                    @Override
                    public TreeMap<String, Object> deserialize(JsonElement jsonElement, Type type,
                                                               JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

                        TreeMap<String, Object> valueMap = new TreeMap<>();
                        // A non-object element, such as an array or a number, makes
                        // getAsJsonObject throw.
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        Iterator<Map.Entry<String, JsonElement>> iterator = jsonObject.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, JsonElement> entry = iterator.next();
                            // Values stay JsonElement, so 1 stays a JsonPrimitive and nested
                            // objects stay JsonObject. The TreeMap sorts keys, so {"b":1,"a":2}
                            // iterates "a" then "b".
                            valueMap.put(entry.getKey(), entry.getValue());
                        }
                        return valueMap;
                    }
                }).create();
        // TreeMap<String, Object> 按原始 JsonElement 逐项解析
        return gson;
    }

    public static Gson getBuinessGson() {
        return sBuinessGson;
    }

    // 判断JSON数据，Eg: [{"param1": 1, "param2": [1, 2, 3], "param3": {"key1": "value1","key2": "value2"}}, 1, 1]
    public static boolean isJSON(String json) {
        // Null or empty input returns false without parsing.
        if (EmptyUtil.isEmpty(json)) return false;
        try {
            // Only success matters, and the parsed result is dropped; any JSON value passes, so
            // "1" counts as well as objects and arrays.
            JSON.parse(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String objToJson(Object obj) {
        // Uses the plain Gson, with HTML escaping on and no DataTypeAdapter, unlike getBpGson.
        return sGson.toJson(obj);
    }

    public static <T> T jsonToObj(String json, Class<T> cls) {
        return sGson.fromJson(json, cls);
    }

}
