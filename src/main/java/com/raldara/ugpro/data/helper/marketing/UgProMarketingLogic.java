package com.raldara.ugpro.data.helper.marketing;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.raldara.UGBaseApplication;
import com.raldara.ugpro.data.helper.marketing.delegate.UgProMarketingDialogDelegate;

public class UgProMarketingLogic implements IUgProMarketingLogic {

    /**
     * JS listeners must subscribe to exactly this event name, or they receive nothing.
     */
    public static final String MARKETING_ACTION_EVENT = "MarketingAction";

    /**
     * Marketing screens come with the marketing configuration from the app's server, which is not
     * part of this app, so there is none to show.
     */
    @Override
    public void doMarketingAction(Event event, String feature, WritableMap params, UgProMarketingDialogDelegate delegate) {
    }

    /**
     * Needs a live React context. The map is emitted as is to every JS listener of
     * MARKETING_ACTION_EVENT.
     */
    @Override
    public void sendEventMarketingAction(WritableMap map) {
        UGBaseApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(MARKETING_ACTION_EVENT, map);
    }
}
