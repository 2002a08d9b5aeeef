/*
 * Keeps a map from header field name to filter kind and applies every entry to a copy of a log
 * header. addFilterKey registers or replaces a filter, filterCommonLogHeader walks all registered
 * filters against one header, and sha256 serves the hashing kind.
 */
package com.callalin.datasdk.feature.logfilter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Filters preset on common header fields: exclude drops the field, hashing writes the SHA-256 hex
 * of its value, masking replaces each character by '*'.
 */
public final class NPALogFilterManager {
    public static final NPALogFilterManager INSTANCE = new NPALogFilterManager();
    /**
     * Concurrent so filters can be added while a header is being filtered; one filter per key, and
     * the last one added wins.
     */
    private final Map<String, NXDFieldFilterType> filterKeys = new ConcurrentHashMap<>();

    public static boolean addFilterKey(String key, NXDFieldFilterType filterType) {
        // Rejected with false rather than stored, since ConcurrentHashMap can't hold nulls and an
        // empty key would name no field.
        if (key == null || key.isEmpty() || filterType == null) {
            return false;
        }
        INSTANCE.filterKeys.put(key, filterType);
        return true;
    }

    /**
     * Returns a filtered copy; the header itself is left unchanged.
     */
    public Map<String, Object> filterCommonLogHeader(Map<String, Object> logHeader) {
        // Shallow copy: values are shared with the caller's header, and only the copy's entries
        // are replaced or removed.
        Map<String, Object> log = new HashMap<>(logHeader);
        for (Map.Entry<String, NXDFieldFilterType> filter : filterKeys.entrySet()) {
            Object value = log.get(filter.getKey());
            // A field that is absent from the header, or held as null, is left alone, so a filter
            // never adds a field.
            if (value == null) {
                continue;
            }
            switch (filter.getValue()) {
                case NXDFieldFilterTypeExclude:
                    log.remove(filter.getKey());
                    break;
                case NXDFieldFilterTypeHashing:
                    // Hashes the value's toString, so a number 123 is hashed as the text "123";
                    // the result is 64 lowercase hex characters.
                    log.put(filter.getKey(), sha256(value.toString()));
                    break;
                case NXDFieldFilterTypeMasking:
                    // Keeps the length, so "abc12" becomes "*****"; "." doesn't match line
                    // terminators by default, so those characters stay.
                    log.put(filter.getKey(), value.toString().replaceAll(".", "*"));
                    break;
                default:
                    break;
            }
        }
        return log;
    }

    private static String sha256(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads each byte to two digits, so 0x0a gives "0a", and a negative byte is
                // formatted as its unsigned value, so -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
