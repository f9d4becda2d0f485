/*
 * Stand-in for React Native's ReactApplication (the served react-android needs its native
 * libraries, which do not load on the JVM). Called members only.
 */
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
