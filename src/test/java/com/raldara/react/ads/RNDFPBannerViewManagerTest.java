/*
 * Tests the banner view manager registered in the running React instance of a launched main
 * activity. Each test builds a banner through createBanner and sends commands through command,
 * which idles the main looper afterwards. Events are read from the themed context's recorded JS
 * calls, and ad requests from the "AdManager" log tag that loads() collects. setUp clears the
 * static BidManager state first, so nothing carries over between tests.
 */
package com.raldara.react.ads;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.raldara.UGBaseApplication;
import com.raldara.react.ads.bidadapter.BidManager;
import com.raldara.ugpro.UGMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RNDFPBannerViewManagerTest {
    private ThemedReactContext themedContext;
    private RNDFPBannerViewManager manager;

    @Before
    public void setUp() throws Exception {
        // Clearing the static singleton through reflection makes the code create a fresh
        // BidManager for this test.
        ReflectionHelpers.setStaticField(BidManager.class, "instance", null);
        BidManager.experiments.clear();

        // The main activity is built first; the React context and its view managers are read from
        // the application afterwards.
        Robolectric.buildActivity(UGMainActivity.class).setup();
        ReactInstanceManager instanceManager = UGBaseApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        ReactApplicationContext reactContext = instanceManager.getCurrentReactContext();
        // Finds the manager by its registered name; if none matches, manager stays null and
        // createBanner fails.
        for (ViewManager viewManager : instanceManager.getOrCreateViewManagers(reactContext)) {
            if (viewManager.getName().equals("RNDFPBannerView")) {
                manager = (RNDFPBannerViewManager) viewManager;
            }
        }
        // The same React context serves as both base and JS context; getJSCalls on it records the
        // events that the tests read.
        themedContext = new ThemedReactContext(reactContext, reactContext);
    }

    /**
     * Id 7 is checked later as the target of every event; a refreshInterval of 0 is used for
     * one-shot loads and 30 for the refresh test.
     */
    private ReactAdManagerAdView createBanner(int refreshInterval) {
        ReactAdManagerAdView view = manager.createView(themedContext);
        view.setId(7);
        JavaOnlyMap props = new JavaOnlyMap();
        props.putString("adUnitID", "/000/tab_banner");
        props.putString("adUnitName", "tabBanner");
        props.putInt("refreshInterval", refreshInterval);
        props.putString("contentMappingUrl", "https://example.org/tab");
        manager.updateProperties(view, props);
        return view;
    }

    private void command(ReactAdManagerAdView view, String name) {
        // Commands are looked up by name in the manager's command map; idling afterwards runs the
        // posted work before any assertion.
        manager.receiveCommand(view, manager.getCommandsMap().get(name), null);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void theBannerLoadsAndReportsItsSizeAndLoad() {
        ReactAdManagerAdView view = createBanner(0);
        command(view, "loadBanner");

        List<String> events = new ArrayList<>();
        // Each recorded call holds the view id at index 1, the event name at index 2 and the
        // payload at index 3.
        for (Object[] call : themedContext.getJSCalls()) {
            assertEquals(7, call[1]);
            events.add(call[2] + " " + call[3]);
        }
        // Expected order: the same size change twice (300×250), then onAdLoaded.
        assertEquals(3, events.size());
        assertEquals("onSizeChange {width=300.0, height=250.0}", events.get(0));
        assertEquals(events.get(0), events.get(1));
        assertTrue(events.get(2), events.get(2).startsWith("onAdLoaded {value=1,"));
        // The first AdManager log line is the request, with its ad unit and targeting.
        String load = ShadowLog.getLogsForTag("AdManager").get(0).msg;
        assertTrue(load, load.startsWith("banner load /000/tab_banner targeting {"));
        assertTrue(load, load.contains("is_refresh=0") && load.contains("contentUrl=https://example.org/tab"));
    }

    @Test
    public void aNewAdUnitIdRebuildsTheBannerUnderIt() {
        ReactAdManagerAdView view = createBanner(0);
        JavaOnlyMap props = new JavaOnlyMap();
        props.putString("adUnitID", "/000/other_banner");
        // Only adUnitID changes; the other props stay as createBanner set them.
        manager.updateProperties(view, props);
        command(view, "loadBanner");

        // A single child means the old ad view was replaced, not kept next to the new one.
        assertEquals(1, view.getChildCount());
        assertEquals(1, loads().size());
        assertTrue(loads().get(0), loads().get(0).startsWith("banner load /000/other_banner "));
    }

    @Test
    public void aHiddenBannerLoadsOnAppearAndRefreshesAtItsInterval() {
        ReactAdManagerAdView view = createBanner(30);
        command(view, "loadBanner");
        // A banner that has not appeared makes no request on loadBanner.
        assertEquals(0, loads().size());

        command(view, "appear");
        // Appearing loads at once, and 30 seconds later the refresh fires: two loads. The 60
        // seconds after disappear add none.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        command(view, "disappear");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(2, loads().size());
        assertTrue(loads().get(1), loads().get(1).contains("is_refresh=1") && loads().get(1).contains("refresh_count=1"));

        command(view, "appear");
        // Appearing again loads immediately, without waiting for the interval.
        assertEquals(3, loads().size());
    }

    /**
     * Messages of every AdManager log entry, oldest first.
     */
    private List<String> loads() {
        List<String> loads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdManager")) {
            loads.add(item.msg);
        }
        return loads;
    }
}
