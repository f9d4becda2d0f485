package com.raldara.ugpro.data.helper.marketing;

import android.content.Context;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.raldara.UGBaseApplication;
import com.raldara.marketing.MarketingManager;
import com.raldara.ugpro.data.TempDataHolder;
import com.raldara.ugpro.data.helper.marketing.delegate.UgProMarketingDialogDelegate;

public class UgProMarketingLogic implements IUgProMarketingLogic {

    public static final String MARKETING_ACTION_EVENT = "MarketingAction";

    private final Context mContext;
    private final MarketingManager mMarketingManager;
    private final TempDataHolder mTempDataHolder;

    public UgProMarketingLogic(Context context, MarketingManager marketingManager, TempDataHolder tempDataHolder) {
        mContext = context;
        mMarketingManager = marketingManager;
        mTempDataHolder = tempDataHolder;
    }

    @Override
    public void doMarketingAction(Event event, String feature, WritableMap params, UgProMarketingDialogDelegate delegate) {
        String screen = mMarketingManager.getMarketingScreen(event.name(), feature);
        if (screen != null) {
            delegate.showMarketingController(screen, params);
        }
    }

    @Override
    public void sendEventMarketingAction(WritableMap map) {
        ReactNativeHost host = UGBaseApplication.getInstance().getReactNativeHost();
        // Without a running React instance there is no one to tell.
        if (host.hasInstance()) {
            ReactContext reactContext = host.getReactInstanceManager().getCurrentReactContext();
            if (reactContext != null) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(MARKETING_ACTION_EVENT, map);
            }
        }
    }
}
