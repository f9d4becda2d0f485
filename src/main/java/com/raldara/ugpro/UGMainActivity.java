/*
 * Starts the React application in a root view that fills the activity, using the application-wide
 * instance manager. It forwards resume, pause and destroy to that manager. Injection from
 * DaggerActivity.onCreate runs before any of the React setup.
 */
package com.raldara.ugpro;

import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.raldara.UGBaseApplication;
import com.raldara.ugpro.base.dagger.DaggerActivity;
import com.raldara.ugpro.utils.dagger2.component.ActivityComponent;

/**
 * Hosts the app's React Native UI and drives the React host's lifecycle.
 */
public class UGMainActivity extends DaggerActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Must match the name under which the JS bundle registers its root component.
     */
    private static final String MAIN_COMPONENT_NAME = "UGPro";

    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactInstanceManager = UGBaseApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        mReactRootView = new ReactRootView(this);
        // The launch intent's extras become the root component's initial props.
        mReactRootView.startReactApplication(mReactInstanceManager, MAIN_COMPONENT_NAME, getIntent().getExtras());
        setContentView(mReactRootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is passed twice, also as the back handler. The manager calls
        // invokeDefaultOnBackPressed when JS does not handle back.
        mReactInstanceManager.onHostResume(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mReactInstanceManager.onHostPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The root view's React tree is unmounted before the manager is told the host is gone.
        mReactRootView.unmountReactApplication();
        mReactInstanceManager.onHostDestroy(this);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void injectActivity(ActivityComponent component) {
        component.inject(this);
    }
}
