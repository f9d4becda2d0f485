/*
 * Checks that BidManager.setExperiments keeps numeric variations as ints and drops others, that
 * hasExperimentVariationB reads those values, and that decorateWithCustomTargeting writes
 * experiments, app version, genres and an ad group into a request's custom targeting. The static
 * fields are set before the request is decorated.
 */
package com.raldara.react.ads.bidadapter;

import com.facebook.react.bridge.JavaOnlyMap;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BidManagerTest {

    @Test
    public void experimentsAreCutToIntAndGoToTheTargetingWithVersionAndGenres() {
        BidManager.experiments.clear();
        JavaOnlyMap experiments = new JavaOnlyMap();
        // 2.7 is cut to 2, which makes experiment 1481 variation B.
        experiments.putDouble("1481", 2.7);
        // A string variation is not taken: 1466 gets no targeting key and is not variation B.
        experiments.putString("1466", "2");
        experiments.putInt("1516", 1);
        BidManager.setExperiments(experiments);
        BidManager.appVersion = "9.1";
        // The null genre is dropped and the number 5 becomes "5".
        BidManager.genres = Arrays.asList("rock", null, 5);

        AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
        BidManager.decorateWithCustomTargeting(request);

        assertTrue(BidManager.hasExperimentVariationB(BidManager.EXPERIMENT_AMAZON_SDK));
        assertFalse(BidManager.hasExperimentVariationB(BidManager.EXPERIMENT_IRONSOURCE_SDK));
        assertFalse(BidManager.hasExperimentVariationB(BidManager.EXPERIMENT_PRIMIS_SDK));
        // Experiment keys end in "=", as in "ug_app_exp_1481=".
        assertEquals("2", request.getCustomTargeting().getString("ug_app_exp_1481="));
        assertEquals("1", request.getCustomTargeting().getString("ug_app_exp_1516="));
        assertNull(request.getCustomTargeting().getString("ug_app_exp_1466="));
        assertEquals("9.1", request.getCustomTargeting().getString("app_version"));
        assertEquals(Arrays.asList("rock", "5"), request.getCustomTargeting().getStringArrayList("app_genres"));
        // Only the allowed set of ad-group values is checked, not which one was chosen.
        assertTrue(request.getCustomTargeting().getString("ad_group").matches("ad_opt|ad_bc|ad_ex[0-8]"));
    }
}
