// Stand-in for Amazon Publisher Services (ad service, not rebuilt): turns a bid into Ad Manager targeting, the
// key "amznslots" with the bid's slot ids.
package com.amazon.device.ads;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.ArrayList;
import java.util.List;

public class DTBAdUtil {
    public static final DTBAdUtil INSTANCE = new DTBAdUtil();

    public AdManagerAdRequest.Builder createAdManagerAdRequestBuilder(DTBAdResponse response) {
        List<String> slots = new ArrayList<>();
        for (DTBAdSize size : response.sizes) {
            slots.add(size.slotUUID);
        }
        return new AdManagerAdRequest.Builder().addCustomTargeting("amznslots", slots);
    }
}
