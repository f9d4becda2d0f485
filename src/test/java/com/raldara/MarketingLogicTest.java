package com.raldara;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.raldara.ugpro.UGMainActivity;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.data.helper.marketing.delegate.UgProMarketingDialogDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MarketingLogicTest {

    @Test
    public void marketingEventsReachTheReactSideAndNoScreenIsShownWithoutConfiguration() {
        UGMainActivity activity = Robolectric.buildActivity(UGMainActivity.class).setup().get();
        UGBaseApplication application = UGBaseApplication.getInstance();
        IUgProMarketingLogic logic = application.mUgProMarketingLogic;

        WritableMap event = Arguments.createMap();
        event.putString("event", "rate");
        logic.sendEventMarketingAction(event);
        List<Object[]> calls = application.getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getJSCalls();
        assertEquals(1, calls.size());
        assertArrayEquals(new Object[]{"emit", "MarketingAction", event}, calls.get(0));

        logic.doMarketingAction(IUgProMarketingLogic.Event.FEATURE, "metronome", Arguments.createMap(),
                new UgProMarketingDialogDelegate(activity, activity::finish));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }
}
