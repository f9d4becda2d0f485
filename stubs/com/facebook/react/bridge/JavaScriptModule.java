/*
 * Stand-in for React Native's JavaScriptModule (see README: the React Native stand-in): the interfaces of JavaScript that native code calls.
 */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
