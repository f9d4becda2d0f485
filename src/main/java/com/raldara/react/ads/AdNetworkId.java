package com.raldara.react.ads;

/**
 * The ad network a banner or interstitial is served by, as JS names it. Ad Manager (DFP) is the only
 * network this code serves, so it is also the answer for a name it does not know.
 */
public enum AdNetworkId {
    DFP;

    public static AdNetworkId fromString(String name) {
        for (AdNetworkId id : values()) {
            if (id.name().equalsIgnoreCase(name)) {
                return id;
            }
        }
        return DFP;
    }
}
