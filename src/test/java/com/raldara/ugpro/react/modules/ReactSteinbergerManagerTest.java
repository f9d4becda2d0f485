/*
 * Robolectric tests of the "say thanks" dialog that JS opens through the ReactSteinbergerManager
 * native module with source "settings". Before each test, the review service is made unbindable
 * and the app's analytics creator is replaced with one that records each event as "name params".
 * UGMainActivity is then started so a React context exists, the module is found among the
 * context's native modules, showSayThanks is called, and the dialog it shows is kept. The rate
 * path emits one MarketingAction event to JS and logs one analytics event. The close path logs
 * only its own event.
 */
package com.raldara.ugpro.react.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.raldara.UGBaseApplication;
import com.raldara.ugpro.R;
import com.raldara.ugpro.UGMainActivity;
import com.raldara.ugpro.analytics.AnalyticsEventsCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReactSteinbergerManagerTest {

    /**
     * Each analytics event as its name, a space, and the params map's string form.
     */
    private final List<String> mAnalytics = new ArrayList<>();
    private ReactApplicationContext mReactContext;
    private Dialog mDialog;

    @Before
    public void showSayThanksFromJS() {
        UGBaseApplication app = UGBaseApplication.getInstance();
        // No Play Store here: the in-app review ends at once, unsuccessful.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        // Replaces the application's analytics sink so the tests can read the logged events
        // instead of sending them.
        app.mAnalyticsEventsCreator = new AnalyticsEventsCreator() {
            @Override
            public void logEvent(String name, Map<String, String> params) {
                mAnalytics.add(name + " " + params);
            }
        };
        // Starting the main activity gives the React instance manager a current context to read on
        // the next line.
        Robolectric.buildActivity(UGMainActivity.class).setup();
        mReactContext = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        ((ReactSteinbergerManager) mReactContext.getNativeModules().stream().filter(ReactSteinbergerManager.class::isInstance).findFirst().get()).showSayThanks("settings");
        // The latest dialog is the one showSayThanks just opened.
        mDialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateSendsTheRateEventAndClosesTheDialog() throws InterruptedException {
        assertTrue(mDialog.isShowing());
        // The chat holds two message rows, in order, each with a text view.
        LinearLayout chat = mDialog.findViewById(R.id.chat);
        assertEquals(mDialog.getContext().getString(R.string.stein_thanks_message_new_1),
                ((TextView) chat.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals(mDialog.getContext().getString(R.string.stein_thanks_message_new_2),
                ((TextView) chat.getChildAt(1).findViewById(R.id.text)).getText().toString());
        // The button container and the close button are both visible before any choice is made.
        assertEquals(View.VISIBLE, mDialog.findViewById(R.id.btnContainer).getVisibility());
        assertEquals(View.VISIBLE, mDialog.findViewById(R.id.btnClose).getVisibility());

        // Rating starts the review flow, which fails at once because the service cannot be bound.
        // The dialog closes after that result comes back.
        mDialog.findViewById(R.id.btnRate).performClick();
        // The review result arrives asynchronously, so the test sleeps and idles the main looper,
        // up to 100 times, until the dialog is gone.
        for (int i = 0; i < 100 && mDialog.isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertFalse(mDialog.isShowing());
        // Exactly one call went to JS.
        assertEquals(1, mReactContext.getJSCalls().size());
        Object[] call = mReactContext.getJSCalls().get(0);
        // Each recorded call holds the method name, the event name and the payload map, in that
        // order.
        assertEquals("emit", call[0]);
        assertEquals("MarketingAction", call[1]);
        Map<String, Object> expected = new HashMap<>();
        expected.put("event", "rate");
        expected.put("source", "settings");
        assertEquals(expected, ((WritableMap) call[2]).toHashMap());
        // The source passed to showSayThanks is logged as the event's "value" parameter.
        assertEquals(Collections.singletonList("Banner Rating Rate Click {value=settings}"), mAnalytics);
    }

    @Test
    public void closeLogsBannerRatingCloseWithTheSource() {
        mDialog.findViewById(R.id.btnClose).performClick();

        assertFalse(mDialog.isShowing());
        assertEquals(Collections.singletonList("Banner Rating Close {value=settings}"), mAnalytics);
        // Closing sends nothing to JS.
        assertTrue(mReactContext.getJSCalls().isEmpty());
    }
}
