/*
 * Stand-in for React Native's ReactViewGroup (see README: the React Native stand-in): the view
 * group of a React view; React's layout places its children, so it places none itself.
 */
package com.facebook.react.views.view;

import android.content.Context;
import android.view.ViewGroup;

public class ReactViewGroup extends ViewGroup {

    public ReactViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
