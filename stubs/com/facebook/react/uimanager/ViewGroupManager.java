/*
 * Stand-in for React Native's ViewGroupManager (see README: the React Native stand-in).
 */
package com.facebook.react.uimanager;

import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T, Object> {
}
