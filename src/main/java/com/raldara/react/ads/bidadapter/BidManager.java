/*
 * Gathers custom targeting for Google Ad Manager requests from bid adapters and from app-wide
 * static state. A lazily created single instance builds its adapter list from the experiments map,
 * so setExperiments must run before the first getInstance, or before a later createAdapters call,
 * for experiment-gated adapters to be included. fetchBanner and fetchInterstitial send a request
 * to every adapter and merge each returned bundle into one request. They hand that request to the
 * caller once all adapters have answered. The static methods read and write the shared
 * experiments, appVersion and genres without needing the instance.
 */
package com.raldara.react.ads.bidadapter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.raldara.react.ads.bidadapter.adapters.AmazonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public class BidManager {
    /**
     * Keys into experiments; isAmazonSDK checks the first one to decide whether AmazonAdapter
     * joins the list.
     */
    public static String EXPERIMENT_AMAZON_SDK = "1481";
    public static String EXPERIMENT_IRONSOURCE_SDK = "1466";
    public static String EXPERIMENT_PRIMIS_SDK = "1516";
    private static volatile BidManager instance;

    /**
     * Both values are read by decorateWithCustomTargeting; each non-null genre is sent as its
     * toString value.
     */
    public static String appVersion = "";
    public static List<Object> genres;

    private int countOfAdapters = 0;
    private int countOfInterstitialAdapters = 0;
    private Context context;
    public List<BidAdapter> bidAdapters;
    /**
     * Maps each experiment key to its variation number; setExperiments fills it.
     */
    public static final HashMap<String, Integer> experiments = new HashMap<String, Integer>();
    private BidManager(Context context) {
        this.context = context;
        this.createAdapters();
    }

    public void fetchBanner(BidRequest.OnRequestFinish onFinish) {
        // Reset at the start of each fetch and counted up once per adapter callback.
        countOfAdapters = 0;
        final AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        // With no adapters, the empty request is returned at once, since no callback would ever
        // complete it.
        if (this.getBidAdapterSize() == 0) {
            onFinish.onResult(adRequest);
        }

        for (int i = 0; i < this.getBidAdapterSize(); i++) {
            BidAdapter adapter = bidAdapters.get(i);
            adapter.fetchBanner(context, bundle -> {
                countOfAdapters++;
                adRequest.getCustomTargeting().putAll(bundle);
                // Fires on the last adapter's answer; with only the Amazon adapter, the first
                // callback brings the count to 1 and finishes.
                if (countOfAdapters >= this.getBidAdapterSize()) {
                    onFinish.onResult(adRequest);
                }
            });
        }
    }

    public void fetchInterstitial(BidRequest.OnRequestFinish onFinish) {
        // Same fan-out as fetchBanner, with its own counter, so banner and interstitial fetches do
        // not share a count.
        countOfInterstitialAdapters = 0;
        final AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        if (this.getBidAdapterSize() == 0) {
            onFinish.onResult(adRequest);
        }

        for (int i = 0; i < this.getBidAdapterSize(); i++) {
            BidAdapter adapter = bidAdapters.get(i);
            adapter.fetchInterstitial(context, bundle -> {
                countOfInterstitialAdapters++;
                adRequest.getCustomTargeting().putAll(bundle);
                if (countOfInterstitialAdapters >= this.getBidAdapterSize()) {
                    onFinish.onResult(adRequest);
                }
            });
        }
    }

    public static void decorateWithCustomTargeting(AdManagerAdRequest request) {
        String adGroup = "ad_opt";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Draws an int from 0 to 97 and divides it by 100. Draws 0 to 8 give "ad_ex0" to
            // "ad_ex8"; for example, 5 gives 0.05 and "ad_ex5". A draw of 9 gives "ad_bc", and all
            // other draws keep "ad_opt".
            double roll = ((double) ThreadLocalRandom.current().nextInt(0, 98)) / 100;

            if (roll < 0.09) {
                adGroup = "ad_ex" + ((int)Math.floor(roll * 100));
            } else if (roll < 0.1) {
                adGroup = "ad_bc";
            }
        }

        Bundle customTargeting = new Bundle();
        customTargeting.putString("ad_group", adGroup);
        customTargeting.putString("app_version", appVersion);

        for (Map.Entry<String, Integer> entry : experiments.entrySet()) {
            // Each experiment becomes its own key; for example, key "1481" with variation 2 gives
            // key "ug_app_exp_1481=" with value "2".
            customTargeting.putString("ug_app_exp_"+entry.getKey()+"=", ""+entry.getValue());
        }

        if (genres != null && genres.size() > 0) {
            ArrayList<String> stringGenres = new ArrayList<>(BidManager.genres.size());

            for (Object genre : BidManager.genres) {
                if (genre != null) {
                    stringGenres.add(genre.toString());
                }
            }

            customTargeting.putStringArrayList("app_genres", stringGenres);
        }

        // putAll overwrites any targeting keys the request already has with the same names.
        request.getCustomTargeting().putAll(customTargeting);
    }

    /**
     * Keeps only numeric values, truncated by intValue, so 2.7 becomes 2. Keys from the new map
     * replace earlier entries, and other keys are left as they were.
     */
    public static void setExperiments(ReadableMap experimentsMap) {
        Iterator iterator = experimentsMap.getEntryIterator();
        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            if (pair != null && pair.getValue() != null) {
                if (pair.getValue() instanceof Number) {
                    Integer variation = ((Number) pair.getValue()).intValue();
                    experiments.put((String) pair.getKey(), variation);
                }
            }
        }
    }

    /**
     * True only when the key is present and its variation is exactly 2; a missing key gives false.
     */
    public static boolean hasExperimentVariationB(String keyValue) {
        for (String key : experiments.keySet()) {
            if (key.equals(keyValue)) {
                return experiments.get(key).equals(2);
            }
        }
        return false;
    }

    /**
     * Only the first call's context is used to build the instance; contexts passed to later calls
     * are ignored.
     */
    public static BidManager getInstance(Context context) {
        if (instance == null) {
            instance = new BidManager(context);
        }
        return instance;
    }

    private int getBidAdapterSize() {
        return bidAdapters.size();
    }

    /**
     * Rebuilds the adapter list from the current experiments and initializes each adapter when a
     * context is known.
     */
    public List<BidAdapter> createAdapters() {
        List<BidAdapter> adapters = new ArrayList<>();
        if (isAmazonSDK()) {
            adapters.add(new AmazonAdapter());
        }

        this.bidAdapters = adapters;
        if(this.context != null) {
            this.init(this.context);
        }
        return adapters;
    }

    private boolean isAmazonSDK() {
        return hasExperimentVariationB(EXPERIMENT_AMAZON_SDK);
    }

    /**
     * Replaces the stored context and initializes every adapter in the current list with it.
     */
    public void init(Context context) {
        this.context = context;
        for (BidAdapter adapter: bidAdapters) {
            adapter.init(context);
        }
    }
}
