/*
 * Stand-in for React Native's ReactRootView (see README: the React Native stand-in): the view a
 * React application is started in. With no JavaScript engine it draws nothing of the bundle.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    public ReactRootView(Context context) {
        super(context);
    }

    /**
     * Ignores moduleName and initialProperties, which React Native passes to JavaScript.
     */
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
                                      Bundle initialProperties) {
        reactInstanceManager.createReactContextInBackground();
    }

    public void unmountReactApplication() {
    }
}
