/*
 * Stand-in for React Native's ReadableArray (see README: the React Native stand-in): an array read from JavaScript.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {

    int size();

    String getString(int index);

    ArrayList<Object> toArrayList();
}
