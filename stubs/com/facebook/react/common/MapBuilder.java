/*
 * Stand-in for React Native's MapBuilder (see README: the React Native stand-in): plain HashMaps.
 */
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    public static <K, V> Map<K, V> of(K k1, V v1) {
        Map<K, V> map = new HashMap<>();
        map.put(k1, v1);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) {
        Map<K, V> map = of(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3) {
        Map<K, V> map = of(k1, v1, k2, v2);
        map.put(k3, v3);
        return map;
    }

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    public static final class Builder<K, V> {

        private final Map<K, V> mMap = new HashMap<>();

        public Builder<K, V> put(K key, V value) {
            mMap.put(key, value);
            return this;
        }

        /**
         * React Native's Builder throws once the map is built, but here later puts change the map
         * that was returned.
         */
        public Map<K, V> build() {
            return mMap;
        }
    }
}
