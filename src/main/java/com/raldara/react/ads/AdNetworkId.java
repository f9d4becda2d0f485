package com.raldara.react.ads;

/**
 * The ad network a banner or interstitial is served by, as JS names it. Ad Manager (DFP) is the only
 * network this code serves, so every name is DFP.
 */
public enum AdNetworkId {
    DFP;

    public static AdNetworkId fromString(String name) {
        // The name is ignored, so any value, null included, gives DFP.
        return DFP;
    }
}
