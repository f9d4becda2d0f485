/*
 * Stand-in for React Native's Arguments (see README: the React Native stand-in): makes maps for JavaScript, here plain Java ones.
 */
package com.facebook.react.bridge;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
