/*
 * React Native module whose TonebridgeModel field the app component fills during construction; it
 * declares no methods for JavaScript.
 */
package com.raldara.ugpro.react.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.raldara.UGBaseApplication;
import com.raldara.ugpro.mvp.models.TonebridgeModel;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class ReactTonebridgeModule extends ReactContextBaseJavaModule {

    @Inject
    TonebridgeModel tonebridgeModel;

    public ReactTonebridgeModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        // Field injection runs here, so tonebridgeModel is set before the constructor returns.
        UGBaseApplication.getInstance().getAppComponent().inject(this);
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript finds the module by this name.
        return "ReactTonebridgeModule";
    }
}
