/*
 * Hands React Native the app's native modules and view managers. Each createNativeModules call
 * builds one ReactSteinbergerManager with the bridge context and the marketing logic given at
 * construction. No view managers are registered.
 */
package com.raldara.ugpro.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.react.modules.ReactSteinbergerManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the app's own native modules with React Native.
 */
public class UGReactPackage implements ReactPackage {

    private final IUgProMarketingLogic mUgProMarketingLogic;

    public UGReactPackage(IUgProMarketingLogic ugProMarketingLogic) {
        mUgProMarketingLogic = ugProMarketingLogic;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list, and the explicit type argument makes it a
        // List<NativeModule> rather than a list of the concrete module class.
        return Arrays.<NativeModule>asList(
                new ReactSteinbergerManager(reactContext, mUgProMarketingLogic));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
