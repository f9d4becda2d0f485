// Stand-in for Google Mobile Ads (ad service, not rebuilt): an Ad Manager request, its custom targeting and
// network extras.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManagerAdRequest {
    private final Bundle customTargeting = new Bundle();
    private final Map<Class<?>, Bundle> networkExtras;
    private final String contentUrl;

    private AdManagerAdRequest(Builder builder) {
        customTargeting.putAll(builder.customTargeting);
        networkExtras = builder.networkExtras;
        contentUrl = builder.contentUrl;
    }

    public Bundle getCustomTargeting() {
        return customTargeting;
    }

    /** What a load logs: the targeting, the content URL and the extras' networks. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("targeting {");
        for (String key : customTargeting.keySet()) {
            text.append(' ').append(key).append('=').append(customTargeting.get(key));
        }
        return text.append(" } contentUrl=").append(contentUrl).append(" extras=").append(networkExtras.keySet()).toString();
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
        private String contentUrl;
        private final Bundle customTargeting = new Bundle();

        public Builder addCustomTargeting(String key, List<String> values) {
            // The values are kept as a string list here, while Google Mobile Ads joins them with
            // commas into one string.
            customTargeting.putStringArrayList(key, new ArrayList<>(values));
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            // Google Mobile Ads rejects a null, empty or over-512-character URL, but this stub
            // keeps any value.
            this.contentUrl = contentUrl;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
