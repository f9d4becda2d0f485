/*
 * Each JS element of this component's name gets its own ReactAdManagerAdView from
 * createViewInstance, and that view is destroyed when React drops the element. Prop setters pass
 * values straight to the view, converting size names and arrays first. Commands arrive as integer
 * ids, which getCommandsMap maps from names and receiveCommand dispatches; ids with no case are
 * ignored.
 */
package com.raldara.react.ads;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.android.gms.ads.AdSize;

import java.util.Map;

/**
 * React Native view manager of the Ad Manager banner: JS props go to the view's setters, the
 * loadBanner, appear and disappear commands to its methods, and its events back to JS.
 */
public class RNDFPBannerViewManager extends ViewGroupManager<ReactAdManagerAdView> {
    /**
     * JS must use exactly this name for the native component; getName returns it.
     */
    public static final String REACT_CLASS = "RNDFPBannerView";

    /**
     * These ids go to JS through getCommandsMap and come back in receiveCommand, so both must use
     * these same constants.
     */
    public static final int COMMAND_LOAD_BANNER = 1;
    public static final int COMMAND_APPEAR = 2;
    public static final int COMMAND_DISAPPEAR = 3;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ReactAdManagerAdView createViewInstance(ThemedReactContext context) {
        return new ReactAdManagerAdView(context);
    }

    @Override
    public void onDropViewInstance(ReactAdManagerAdView view) {
        super.onDropViewInstance(view);
        // Calls the view's own destroy after React has unregistered it, since React itself does
        // not call it.
        view.destroy();
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // The names the view sends; each is registered under its own name for the JS props.
        String[] eventNames = new String[]{
                "onSizeChange",
                "onAdLoaded",
                "onAdFailedToLoad",
                "onAdOpened",
                "onAdClosed",
                "onAppEvent"
        };

        for (int i = 0; i < eventNames.length; i++) {
            // For example, "onAdLoaded" maps to {registrationName: "onAdLoaded"}, so an event with
            // that name reaches the JS onAdLoaded prop.
            builder.put(eventNames[i], MapBuilder.of("registrationName", eventNames[i]));
        }
        return builder.build();
    }

    @ReactProp(name = "adNetworkId")
    public void setPropAdNetworkId(ReactAdManagerAdView view, String adNetworkId) {
        // The string goes through AdNetworkId.fromString, which returns DFP for any input, null
        // included.
        view.setAdNetworkId(AdNetworkId.fromString(adNetworkId));
    }

    @ReactProp(name = "adUnitID")
    public void setPropAdUnitID(ReactAdManagerAdView view, String adUnitID) {
        view.setAdUnitID(adUnitID);
    }

    @ReactProp(name = "adUnitName")
    public void setPropAdUnitName(ReactAdManagerAdView view, String adUnitName) {
        view.setAdUnitName(adUnitName);
    }

    @ReactProp(name = "testDevices")
    public void setPropTestDevices(ReactAdManagerAdView view, ReadableArray testDevices) {
        // Copies the JS array into a String array of the same length; an empty array gives an
        // empty one.
        String[] devices = new String[testDevices.size()];
        for (int i = 0; i < devices.length; i++) {
            devices[i] = testDevices.getString(i);
        }
        view.setTestDevices(devices);
    }

    @ReactProp(name = "adSize")
    public void setPropAdSize(ReactAdManagerAdView view, String adSize) {
        view.setAdSize(getAdSizeFromString(adSize));
    }

    @ReactProp(name = "validAdSizes")
    public void setPropValidAdSizes(ReactAdManagerAdView view, ReadableArray adSizes) {
        // Keeps the JS order; each name is converted by getAdSizeFromString, so an unknown entry
        // becomes a medium rectangle rather than an error.
        AdSize[] sizes = new AdSize[adSizes.size()];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = getAdSizeFromString(adSizes.getString(i));
        }
        view.setValidAdSizes(sizes);
    }

    @ReactProp(name = "refreshInterval")
    public void setPropRefreshInterval(ReactAdManagerAdView view, int refreshInterval) {
        view.setRefreshInterval(refreshInterval);
    }

    @ReactProp(name = "contentMappingUrl")
    public void setPropContentMappingUrl(ReactAdManagerAdView view, String contentMappingUrl) {
        view.setContentMappingUrl(contentMappingUrl);
    }

    /**
     * The standard banner size names; smart banners span the screen width, any other name is a
     * medium rectangle.
     */
    private static AdSize getAdSizeFromString(String adSize) {
        // For example, "leaderboard" gives 728 x 90, while an unlisted name such as "billboard"
        // falls to the default.
        switch (adSize) {
            case "banner":
                return new AdSize(320, 50);
            case "largeBanner":
                return new AdSize(320, 100);
            case "fullBanner":
                return new AdSize(468, 60);
            case "leaderboard":
                return new AdSize(728, 90);
            case "smartBanner":
            case "smartBannerPortrait":
            case "smartBannerLandscape":
                // All three smart names share one constant, so portrait and landscape are not told
                // apart here.
                return AdSize.SMART_BANNER;
            default:
                return AdSize.MEDIUM_RECTANGLE;
        }
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // The names JS dispatches by; each value is one of the constants above.
        return MapBuilder.of(
                "loadBanner", COMMAND_LOAD_BANNER,
                "appear", COMMAND_APPEAR,
                "disappear", COMMAND_DISAPPEAR);
    }

    @Override
    public void receiveCommand(ReactAdManagerAdView view, int commandId, ReadableArray args) {
        // An id with no case does nothing, and no command reads args.
        switch (commandId) {
            case COMMAND_LOAD_BANNER:
                view.loadBanner();
                break;
            case COMMAND_APPEAR:
                view.appear();
                break;
            case COMMAND_DISAPPEAR:
                view.disappear();
                break;
        }
    }
}
