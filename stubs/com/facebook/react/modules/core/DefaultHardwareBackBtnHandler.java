/*
 * Stand-in for React Native's DefaultHardwareBackBtnHandler (see README: the React Native stand-in).
 */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
