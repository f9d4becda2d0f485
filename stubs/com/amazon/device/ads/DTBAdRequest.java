// Stand-in for Amazon Publisher Services (ad service, not rebuilt): a bid request answers at once, with a bid for
// its slots once the app is registered, else with an error.
package com.amazon.device.ads;

public class DTBAdRequest {
    private DTBAdSize[] sizes = {};

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    /**
     * The real SDK answers later, from a network bid.
     */
    public void loadAd(DTBAdCallback callback) {
        if (AdRegistration.isRegistered()) {
            callback.onSuccess(new DTBAdResponse(sizes));
        } else {
            callback.onFailure(new AdError());
        }
    }
}
