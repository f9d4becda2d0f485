/*
 * Holds the event-name strings for interstitial, custom-ad, request, bidding, creative and
 * consent-form events, plus static helpers. One helper adds a non-personalized-ads extra to an Ad
 * Manager request builder when the device locale's country is on a fixed list. Another finds a
 * non-paused Activity by reflecting on ActivityThread. Two more map error codes, with the same
 * mappings as AdHelper. None of the helpers keeps state, so they can be called in any order.
 */
package com.raldara.react.ads.helpers;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.raldara.react.ads.RNDFPInterstitialAdModule;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.Map;

public class InterstitialHelper {
    /**
     * Each constant's value is the event name itself, so two events are told apart only by these
     * strings.
     */
    public static final String EVENT_AD_LOADED = "interstitialAdLoaded";
    public static final String EVENT_AD_FAILED_TO_LOAD = "interstitialAdFailedToLoad";
    public static final String EVENT_AD_OPENED = "interstitialAdOpened";
    public static final String EVENT_AD_LEFT_APPLICATION = "interstitialAdLeftApplication";
    public static final String EVENT_AD_CLOSED = "interstitialAdClosed";
    public static final String EVENT_AD_REQUEST = "interstitialAdRequest";
    public static final String EVENT_AD_TRY_SHOW = "interstitialAdTryShow";
    public static final String EVENT_CUSTOM_AD_LOADED = "interstitialCustomAdLoaded";
    public static final String EVENT_CUSTOM_AD_SHOWN = "interstitialCustomAdShown";
    public static final String EVENT_CUSTOM_AD_FAILED_TO_LOAD = "interstitialCustomAdFailedToLoad";
    public static final String EVENT_CUSTOM_AD_FAILED_TO_SHOW = "interstitialCustomAdFailedToShow";
    public static final String EVENT_CUSTOM_AD_CLOSED = "interstitialCustomAdClosed";
    public static final String EVENT_CUSTOM_AD_CLICKED = "interstitialCustomAdClicked";
    public static final String EVENT_CUSTOM_AD_LEFT_APPLICATION = "interstitialCustomAdLeftApplication";
    public static final String EVENT_CUSTOM_AD_OPENED = "interstitialCustomAdOpened";
    public static final String EVENT_CUSTOM_AD_IMPRESSION = "interstitialCustomAdImpression";

    /**
     * Events for the custom ad request's start, success, failure and expiry.
     */
    public static final String EVENT_CUSTOM_AD_REQUEST_INIT = "interstitialCustomAdRequestInit";
    public static final String EVENT_CUSTOM_AD_REQUEST_SUCCESS = "interstitialCustomAdRequestSuccess";
    public static final String EVENT_CUSTOM_AD_REQUEST_FAIL = "interstitialCustomAdRequestFail";
    public static final String EVENT_CUSTOM_AD_REQUEST_EXPIRED = "interstitialCustomAdRequestExpired";

    /**
     * Events for losing the bid and for a loaded custom ad expiring.
     */
    public static final String EVENT_CUSTOM_AD_BIDDING_LOST = "interstitialCustomAdBiddingLost";
    public static final String EVENT_CUSTOM_AD_EXPIRED = "interstitialCustomAdExpired";

    /**
     * Events for receiving a creative and for a creative that should be shown.
     */
    public static final String EVENT_CUSTOM_CREATIVE_RECEIVED = "interstitialCustomCreativeReceived";
    public static final String EVENT_CUSTOM_CREATIVE_SHOULD_BE_SHOW = "interstitialCustomCreativeShouldBeShown";

    /**
     * Events for showing the consent form and for the consent information request.
     */
    public static final String EVENT_CONSENT_FORM_SHOW = "interstitialConsentFormShow";
    public static final String EVENT_CONSENT_FORM_SHOW_SUCCESS = "interstitialConsentFormShowSuccess";
    public static final String EVENT_CONSENT_FORM_SHOW_FAIL = "interstitialConsentFormShowFail";
    public static final String EVENT_CONSENT_FORM_LOAD_FAIL = "interstitialConsentFormLoadFail";
    public static final String EVENT_CONSENT_INFO_REQUEST_FAIL = "interstitialConsentInfoRequestFail";
    public static final String EVENT_CONSENT_INFO_REQUEST_SUCCESS = "interstitialConsentInfoRequestSuccess";

    /**
     * Changes the given builder in place and must be called before build(); outside the listed
     * countries it leaves the builder unchanged.
     */
    public static void deactivateForGDPR(AdManagerAdRequest.Builder builder) {
        /* Adds AdMob network extras when the device locale's country
         * is in the list below.
         */

        String[] deactivateCountries = new String[]{"AT",
                "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES",
                "FI", "MT", "GI", "GR", "HR", "HU", "IE", "IS",
                "IT", "LI", "LT", "LU", "LV", "NL", "NO", "PL",
                "PT", "RO", "SE", "SI", "SK", "FR", "GB"};
        // The country comes from the default Locale, not the device location; a locale with no
        // country yields "", which matches nothing. For example, de_DE gives "DE", which is
        // listed, while en_US gives "US", which is not.
        String country = Locale.getDefault().getCountry().toUpperCase();

        boolean isContains = false;
        // A linear scan that stops at the first match.
        for (int i = 0; i < deactivateCountries.length; i++) {
            if (deactivateCountries[i].equalsIgnoreCase(country)) {
                isContains = true;
                break;
            }
        }

        if (isContains) {
            Bundle extras = new Bundle();

            // "npa" = "1" asks the AdMob network for non-personalized ads in the listed countries.
            extras.putString("npa", "1");
            // The extras are keyed by the AdMob adapter class, so they reach only that network.
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
    }

    /**
     * Finds the first non-paused activity through reflection on ActivityThread.
     */
    public static Activity getActivity() {
        // ActivityThread and its members mActivities, paused and activity are framework internals
        // reached by reflection; if any is missing, the exception is logged and null is returned.
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            // A static method, so it is invoked with a null receiver, and it returns this
            // process's ActivityThread.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            // An unchecked cast; each value is the framework's record for one activity.
            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
            if (activities != null) {
                // When several activities are not paused, the map's iteration order decides which
                // one is returned.
                for (Object activityRecord : activities.values()) {
                    Class activityRecordClass = activityRecord.getClass();
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    // Returns the first record whose paused flag is false.
                    if (!pausedField.getBoolean(activityRecord)) {
                        Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        return (Activity) activityField.get(activityRecord);
                    }
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException |
                IllegalAccessException | InvocationTargetException e) {
            // The failure is logged under the interstitial module's class name, and execution
            // falls through to return null.
            Log.e(RNDFPInterstitialAdModule.class.getSimpleName(), e.getMessage());
        }
        // Also reached when the map is null or every activity is paused, so callers must handle
        // null.
        return null;
    }

    /**
     * Same code-to-message mapping as AdHelper; codes outside 0 to 3 give "Unknown error".
     */
    public static String getErrorMessageFromDFPCode(int errorCode) {
        switch (errorCode) {
            case 0:
                return "Internal error, an invalid response was received from the ad server.";
            case 1:
                return"Invalid ad request, possibly an incorrect ad unit ID was given.";
            case 2:
                return "The ad request was unsuccessful due to network connectivity.";
            case 3:
                return "The ad request was successful, but no ad was returned due to lack of ad inventory.";
            default:
                return "Unknown error";
        }
    }

    /**
     * Same code-to-name mapping as AdHelper; for example, 2 gives "ERROR_CODE_NETWORK_ERROR".
     */
    public static String getErrorStringFromCode(int errorCode) {
        switch (errorCode) {
            case 0:
                return "ERROR_CODE_INTERNAL_ERROR";
            case 1:
                return "ERROR_CODE_INVALID_REQUEST";
            case 2:
                return "ERROR_CODE_NETWORK_ERROR";
            case 3:
                return "ERROR_CODE_NO_FILL";
            default:
                return "ERROR_UNKNOWN";
        }
    }
}
