/*
 * Stand-in for React Native's ReadableMap (see README: the React Native stand-in): a map read from JavaScript, here a plain Java map (JavaOnlyMap).
 */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public interface ReadableMap {

    boolean hasKey(String name);

    boolean isNull(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    HashMap<String, Object> toHashMap();

    Iterator<Map.Entry<String, Object>> getEntryIterator();
}
