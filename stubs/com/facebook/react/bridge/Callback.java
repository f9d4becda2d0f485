/*
 * Stand-in for React Native's Callback (see README: the React Native stand-in).
 */
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
