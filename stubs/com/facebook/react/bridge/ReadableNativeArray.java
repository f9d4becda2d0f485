/*
 * Stand-in for React Native's ReadableNativeArray (see README: the React Native stand-in): the
 * array type the bridge hands to native code, here kept in a plain Java list.
 */
package com.facebook.react.bridge;

public class ReadableNativeArray extends JavaOnlyArray {
}
