/*
 * Stand-in for React Native's Arguments (see README: the React Native stand-in): makes maps and arrays for JavaScript, here plain Java ones.
 */
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /**
     * Strings, booleans, numbers and nested maps become Bundle entries; arrays become lists.
     */
    public static Bundle toBundle(ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : readableMap.toHashMap().entrySet()) {
            putInBundle(bundle, entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    @SuppressWarnings("unchecked")
    private static void putInBundle(Bundle bundle, String key, Object value) {
        if (value == null) {
            bundle.putString(key, null);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Number) {
            bundle.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof Map) {
            Bundle nested = new Bundle();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                putInBundle(nested, entry.getKey(), entry.getValue());
            }
            bundle.putBundle(key, nested);
        } else if (value instanceof ArrayList) {
            bundle.putSerializable(key, (ArrayList<Object>) value);
        }
    }
}
