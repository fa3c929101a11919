/*
 * Wraps one shared Gson instance for converting objects to and from JSON text. Its lenient helpers
 * turn malformed or mismatched input into null, an empty or partial list, or 0 instead of an
 * exception.
 */
package com.obdeno.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson 工具
 */
public class JsonUtils {
    /**
     * Every method reuses this one Gson; Gson instances can be shared between threads.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object src, Type type) {
        return GSON.toJson(src, type);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * The element as a JSON object, or null when it is none.
     */
    public static JsonObject parseObject(String json) {
        try {
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The items of a JSON array; an empty list when the text is no array.
     */
    public static <T> List<T> jsonArrayStringToList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            // getAsJsonArray throws when the root is not an array, giving an empty list. An
            // element that fails to convert part way ends the loop and keeps the items converted
            // before it.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement element : array) {
                list.add(GSON.fromJson(element, clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static int getInt(JsonElement element) {
        try {
            // A number, or a string holding an integer, converts: the number 1.5 gives 1, but the
            // string "1.5" gives 0. A null element, JSON null, an object or an array also gives 0.
            return element.getAsInt();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getString(JsonElement element) {
        // A missing element and JSON null both give null; a primitive gives its text, e.g. the
        // number 5 gives "5".
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
