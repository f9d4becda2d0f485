/*
 * Tests the interstitial ad module taken from the React context that a launched main activity
 * starts. Each test calls module methods with promises from promise(), which record into settled,
 * and idles the main looper between calls. It then checks the event names and payloads recorded as
 * JS calls, plus the AdManager request log. Experiments given through setExperiments switch the
 * request between the Amazon-bid and ironSource paths.
 */
package com.raldara.react.ads;

import android.preference.PreferenceManager;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.raldara.UGBaseApplication;
import com.raldara.react.ads.bidadapter.BidManager;
import com.raldara.react.ads.bidadapter.adapters.AmazonAdapter;
import com.raldara.ugpro.UGMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RNDFPInterstitialAdModuleTest {
    private ReactContext reactContext;
    private RNDFPInterstitialAdModule module;
    private UGMainActivity host;
    /**
     * Promise outcomes and isReady answers, in the order they arrive: "resolved", a reject code,
     * or "ready …".
     */
    private final List<String> settled = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each test is a fresh process: no bid manager and no experiments yet.
        ReflectionHelpers.setStaticField(BidManager.class, "instance", null);
        BidManager.experiments.clear();

        host = Robolectric.buildActivity(UGMainActivity.class).setup().get();
        reactContext = UGBaseApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // Picked by type from the registered native modules; get() throws if the module is absent.
        module = (RNDFPInterstitialAdModule) reactContext.getNativeModules().stream().filter(RNDFPInterstitialAdModule.class::isInstance).findFirst().get();
        // Runs the startup work posted during activity setup, so it has finished before the test
        // begins.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void requestShowAndConsentSendTheInterstitialEvents() {
        module.requestAd(promise());
        shadowOf(getMainLooper()).idle();
        module.isReady(args -> settled.add("ready " + args[0]));
        shadowOf(getMainLooper()).idle();
        module.showAd(promise());
        shadowOf(getMainLooper()).idle();
        // A TC string is stored in the default preferences before the consent flow. The test
        // expects it back as consent_message and copied to IABConsent_ConsentString.
        PreferenceManager.getDefaultSharedPreferences(reactContext).edit().putString("IABTCF_TCString", "TC1").apply();
        module.showConsentScreens(promise());

        // Three promises and one isReady call were made, but only the isReady answer and two
        // resolutions are expected.
        assertEquals(Arrays.asList("ready true", "resolved", "resolved"), settled);
        assertEquals(Arrays.asList("interstitialAdRequest", "interstitialAdLoaded", "interstitialAdOpened",
                "interstitialAdClosed", "interstitialConsentInfoRequestSuccess", "interstitialConsentFormShow",
                "interstitialConsentFormShowSuccess"), events());
        // Here the recorded call holds the event name at index 1 and the payload at index 2;
        // payload 0 belongs to interstitialAdRequest.
        assertEquals("{value=1}", payload(0));
        // Payload 3 is that of interstitialAdClosed; payloads 4 and 6 belong to the consent-info
        // success and the form-show success.
        assertTrue(payload(3), payload(3).startsWith("{value=undefined,1,"));
        assertEquals("{status=2, form_available=true, consent_message=TC1}", payload(4));
        assertEquals("{status=3}", payload(6));
        assertEquals("TC1", PreferenceManager.getDefaultSharedPreferences(reactContext).getString("IABConsent_ConsentString", null));
    }

    @Test
    public void showsThatFailOnAFinishingActivityAreReportedAndTheFlowGoesOn() {
        module.requestAd(promise());
        shadowOf(getMainLooper()).idle();
        // Finishing the host before showAd makes the show fail. That failure is reported as
        // interstitialAdFailedToLoad, and later requests still work.
        host.finish();
        module.showAd(promise());
        shadowOf(getMainLooper()).idle();
        module.requestAd(promise());
        shadowOf(getMainLooper()).idle();
        module.showConsentScreens(promise());

        assertEquals(Arrays.asList("resolved", "resolved"), settled);
        assertEquals(Arrays.asList("interstitialAdRequest", "interstitialAdLoaded", "interstitialAdFailedToLoad",
                "interstitialAdRequest", "interstitialAdLoaded", "interstitialConsentInfoRequestSuccess",
                "interstitialConsentFormShow", "interstitialConsentFormShowFail"), events());
    }

    @Test
    public void amazonBidsTakePartAtExperiment1481VariationB() {
        // Variation 2 counts as variation B, as BidManagerTest also shows.
        module.setExperiments(experiment(BidManager.EXPERIMENT_AMAZON_SDK, 2));
        module.requestAd(promise());
        shadowOf(getMainLooper()).idle();

        String load = ShadowLog.getLogsForTag("AdManager").get(0).msg;
        assertTrue(load, load.contains("amznslots=[" + AmazonAdapter.INTERSTITIAL_KEY_AU + "]"));
        // The targeting key itself ends in "=", so key and value print as "ug_app_exp_1481==2".
        assertTrue(load, load.contains("ug_app_exp_1481==2"));
        assertEquals("interstitialAdLoaded", events().get(1));
    }

    @Test
    public void ironSourceServesTheAdAtExperiment1466VariationB() {
        module.setExperiments(experiment(BidManager.EXPERIMENT_IRONSOURCE_SDK, 2));
        module.requestAd(promise());
        // Both calls come before a single idle, and no AdManager request is logged: the ad comes
        // from the ironSource path.
        module.showAd(promise());
        shadowOf(getMainLooper()).idle();

        assertTrue(ShadowLog.getLogsForTag("AdManager").isEmpty());
        assertEquals(Arrays.asList("interstitialAdRequest", "interstitialAdLoaded", "interstitialAdOpened",
                "interstitialAdClosed"), events());
        assertEquals(Arrays.asList("resolved"), settled);
    }

    /**
     * Builds the experiment-id-to-variation map in the form setExperiments takes.
     */
    private static ReadableMap experiment(String id, int variation) {
        JavaOnlyMap experiments = new JavaOnlyMap();
        experiments.putInt(id, variation);
        return experiments;
    }

    /** The names of the events sent to JS, in order. */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (Object[] call : reactContext.getJSCalls()) {
            events.add((String) call[1]);
        }
        return events;
    }

    /**
     * The payload of the recorded call at that position, as a string.
     */
    private String payload(int index) {
        return String.valueOf(reactContext.getJSCalls().get(index)[2]);
    }

    /**
     * Both overrides append to settled, so the order of outcomes can be asserted across calls.
     */
    private Promise promise() {
        return new Promise() {
            @Override
            public void resolve(Object value) {
                settled.add("resolved");
            }

            @Override
            public void reject(String code, String message) {
                settled.add(code);
            }
        };
    }
}
