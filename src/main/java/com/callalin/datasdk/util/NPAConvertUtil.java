/*
 * Converts between epoch milliseconds and UTC text, and between maps and JSON text, using
 * Android's org.json.
 */
package com.callalin.datasdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class NPAConvertUtil {
    private NPAConvertUtil() {
    }

    /**
     * UTC time in the log's createdate form, e.g. 2024-01-02T03:04:05.678Z.
     */
    public static String convertToTimeString(long time) {
        // A new formatter on each call, since SimpleDateFormat isn't thread-safe; Locale.US keeps
        // Western digits whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    /**
     * Nested maps and lists become JSON objects and arrays; null values are written as null.
     */
    public static String convertMapToString(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }

    /**
     * Only the top level becomes a map; nested objects stay JSONObject/JSONArray, which
     * convertMapToString writes back unchanged.
     */
    public static Map<String, Object> convertStringToMap(String json) throws JSONException {
        // Invalid JSON throws JSONException before any map is built.
        JSONObject jsonObject = new JSONObject(json);
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A JSON null arrives as JSONObject.NULL, not Java null; key order isn't kept, because
            // the map is a HashMap.
            map.put(key, jsonObject.get(key));
        }
        return map;
    }
}
