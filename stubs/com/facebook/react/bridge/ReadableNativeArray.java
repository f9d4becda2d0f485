/*
 * Stand-in for React Native's ReadableNativeArray (see README: the React Native stand-in): the
 * array type the bridge hands to native code. There is no bridge here to make one.
 */
package com.facebook.react.bridge;

public abstract class ReadableNativeArray implements ReadableArray {
}
