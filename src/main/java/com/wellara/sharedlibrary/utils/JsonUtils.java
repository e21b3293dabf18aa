/*
 * Gson helpers that parse text into a JSON object, check for keys and read a typed primitive
 * value.
 */
package com.wellara.sharedlibrary.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellara.sharedlibrary.logging.Logger;

public class JsonUtils {

    public static JsonObject parseJsonObject(String data) {
        JsonElement element = new Gson().fromJson(data,
                JsonElement.class);
        // Gson returns null for null or empty input; that, a JSON null, an array or a bare
        // primitive all end in IllegalArgumentException.
        if (element == null || element.isJsonNull() || !element.isJsonObject()) {
            Logger.error("JsonUtils", Logger.LogCategory.FATAL,
                    "Failed to parse json data since element is null or is not a json object");
            throw new IllegalArgumentException("Failed to parse json data since element is null or is not " +
                    "a json object");
        }

        return (JsonObject) element;
    }

    public static boolean hasKeys(JsonObject object, String... keys) {
        // An empty key list counts as false; otherwise the result is true only when every key is
        // present, and the loop stops at the first missing one.
        if (keys == null || keys.length == 0) {
            return false;
        }

        boolean hasKeys = true;
        for (String key : keys) {
            if (!object.has(key)) {
                hasKeys = false;
                break;
            }
        }

        return hasKeys;
    }

    public static <T> T getValue(JsonObject object, String key, Class<T> type) {
        T value = null;
        // Returns null when the key is absent, holds JSON null, the type is null, or the type is
        // not String, Integer, Long, Float or Boolean; a value that is an object or array makes
        // getAsJsonPrimitive throw.
        if (hasKeys(object, key) && !object.get(key).isJsonNull() && type != null) {
            if (type == String.class) value = type.cast(object.getAsJsonPrimitive(key).getAsString());
            else if (type == Integer.class) value = type.cast(object.getAsJsonPrimitive(key).getAsInt());
            else if (type == Long.class) value = type.cast(object.getAsJsonPrimitive(key).getAsLong());
            else if (type == Float.class) value = type.cast(object.getAsJsonPrimitive(key).getAsFloat());
            else if (type == Boolean.class) value = type.cast(object.getAsJsonPrimitive(key).getAsBoolean());
        }

        return value;
    }
}
