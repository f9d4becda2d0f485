/*
 * Stand-in for React Native's NativeModule (see README: the React Native stand-in).
 */
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
