/*
 * Stand-in for React Native's LifecycleEventListener (see README: the React Native stand-in).
 */
package com.facebook.react.bridge;

public interface LifecycleEventListener {

    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
