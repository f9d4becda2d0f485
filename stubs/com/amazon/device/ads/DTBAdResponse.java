// Stand-in for Amazon Publisher Services (ad service, not rebuilt): a bid for the requested slots.
package com.amazon.device.ads;

public class DTBAdResponse {
    final DTBAdSize[] sizes;

    DTBAdResponse(DTBAdSize[] sizes) {
        this.sizes = sizes;
    }
}
