/*
 * Stand-in for React Native's DeviceEventManagerModule.RCTDeviceEventEmitter (see README: the React Native stand-in): the JavaScript module that receives device events.
 */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {

        void emit(String eventName, Object data);
    }
}
