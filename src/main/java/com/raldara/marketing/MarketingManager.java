package com.raldara.marketing;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MarketingManager {

    private final Context mContext;
    private final AbManager mAbManager;
    /**
     * Marketing screen per event and feature. They come with the marketing configuration from the
     * app's server, which is not part of this app, so none is known here.
     */
    private final Map<String, String> mScreens = new HashMap<>();

    public MarketingManager(Context context, AbManager abManager) {
        mContext = context;
        mAbManager = abManager;
    }

    /**
     * The React screen to show for an event about a feature, or null when there is none.
     */
    public String getMarketingScreen(String event, String feature) {
        return mScreens.get(event + ":" + feature);
    }
}
