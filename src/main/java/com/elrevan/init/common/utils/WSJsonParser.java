/*
 * Wraps the one Gson used for JSON across the SDK. Numbers read into Object, map or list values
 * become Long when whole and Double otherwise, so {"price":600} gives 600L rather than 600.0. HTML
 * escaping is off, so characters such as < and = are written as they are. The string readers all
 * go through fromJson, which returns null for null, blank or unparseable text instead of throwing.
 */
package com.elrevan.init.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * JSON 工具: 一个 Gson, map 和 list 中的整数保持为整数; 空或错误的 JSON 返回 null
 */
public class WSJsonParser {
    public static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping()
            .create();

    public static Map<String, Object> getMapForJson(String json) {
        return fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
    }

    public static Map getMapFromJson(String json) {
        return getMapForJson(json);
    }

    public static List<Map<String, Object>> getList(String json) {
        return fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    public static String getJsonFromMap(Map map) {
        return GSON.toJson(map);
    }

    public static Object getBeanFromMap(Map map, Class<?> clazz) {
        // Converts through a JSON tree, so map keys must match the bean's field names. A null map
        // gives null.
        return map == null ? null : GSON.fromJson(GSON.toJsonTree(map), clazz);
    }

    public static <T> T getBeanFromJson(String json, Class<T> clazz) {
        return json2Bean(json, clazz);
    }

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static String bean2Json(Object bean) {
        return GSON.toJson(bean);
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
