/*
 * Stand-in for React Native's ThemedReactContext (see README: the React Native stand-in): the context views of a React screen are made in.
 */
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {

    /**
     * Drops reactApplicationContext, which React Native keeps.
     */
    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
    }
}
