/*
 * Stand-in for React Native's WritableNativeArray (see README: the React Native stand-in): what
 * Arguments.createArray() makes.
 */
package com.facebook.react.bridge;

public class WritableNativeArray extends ReadableNativeArray {
}
