package com.raldara;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.raldara.react.ads.bidadapter.BidManager;
import com.raldara.ugpro.R;
import com.raldara.ugpro.UGMainActivity;
import com.raldara.ugpro.analytics.AnalyticsEventsCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The React host example (not part of the test run): plays React Native's part for the packages that
 * UGBaseApplication.getReactNativeHost() lists. It starts the React host activity, which creates each
 * package's native modules and view managers, calls the modules' @ReactMethods by name as JavaScript
 * would, and prints what they send back to JavaScript.
 * mvn -B test -Dtest=ReactHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {

    private ReactApplicationContext mReactContext;
    /**
     * Counts of entries already printed, so each print shows only the new ones.
     */
    private int mJSCallsPrinted;
    private int mAdLoadsPrinted;

    @Test
    public void run() throws Exception {
        UGBaseApplication app = UGBaseApplication.getInstance();
        // A device without the Play Store: the in-app review cannot bind to it and ends at once.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        // Analytics events are printed instead of being reported.
        app.mAnalyticsEventsCreator = new AnalyticsEventsCreator() {
            @Override
            public void logEvent(String name, Map<String, String> params) {
                System.out.println("analytics: " + name + " " + params);
            }
        };
        // setup() takes the activity through create, start and resume. The React context is read
        // only after that.
        Robolectric.buildActivity(UGMainActivity.class).setup();
        ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();
        mReactContext = manager.getCurrentReactContext();
        for (NativeModule module : mReactContext.getNativeModules()) {
            System.out.println("native module: " + module.getName() + " (" + module.getClass().getName() + ")");
        }
        for (ViewManager viewManager : manager.getOrCreateViewManagers(mReactContext)) {
            System.out.println("view manager: " + viewManager.getName() + " (" + viewManager.getClass().getName() + ")");
        }

        // Thank-you dialog: shown, then Rate.
        call("RNUGSteinberger", "showSayThanks", "settings");
        // call() has already idled the main looper, so the dialog it asked for is the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog showing: " + dialog.isShowing());
        printTexts(dialog.getWindow().getDecorView());
        System.out.println("click: Rate");
        dialog.findViewById(R.id.btnRate).performClick();
        // The dialog is not closed at once after the click. waitFor idles the main looper for up
        // to about two seconds.
        waitFor(() -> !dialog.isShowing());
        System.out.println("dialog showing: " + dialog.isShowing());
        printJSCalls();

        // Thank-you dialog again: close.
        call("RNUGSteinberger", "showSayThanks", "settings");
        Dialog again = ShadowDialog.getLatestDialog();
        System.out.println("click: Close");
        again.findViewById(R.id.btnClose).performClick();
        // Read right after the click, with no waiting.
        System.out.println("dialog showing: " + again.isShowing());
        printJSCalls();

        // Ads: the interstitial, with experiment 1481 at variation B so the Amazon bidder takes part in the request.
        JavaOnlyMap experiments = new JavaOnlyMap();
        experiments.putInt(BidManager.EXPERIMENT_AMAZON_SDK, 2);
        call("RNDFPInterstitial", "setExperiments", experiments);
        call("RNDFPInterstitial", "requestAd", promise("requestAd"));
        printAdLoads();
        // isReady answers through a callback. Its toString keeps the printed argument list short.
        call("RNDFPInterstitial", "isReady", new Callback() {
            @Override
            public void invoke(Object... args) {
                System.out.println("isReady: " + args[0]);
            }

            @Override
            public String toString() {
                return "callback";
            }
        });
        call("RNDFPInterstitial", "showAd", promise("showAd"));
        call("RNDFPInterstitial", "showConsentScreens", promise("showConsentScreens"));

        // Ads: the banner view manager creates its view, takes its props and loads.
        ViewManager banner = null;
        for (ViewManager viewManager : manager.getOrCreateViewManagers(mReactContext)) {
            // Keeps the last view manager named RNDFPBannerView. If none matches, banner stays
            // null and createView throws NullPointerException.
            banner = viewManager.getName().equals("RNDFPBannerView") ? viewManager : banner;
        }
        // Events the banner sends are read back from themedContext at the end.
        ThemedReactContext themedContext = new ThemedReactContext(mReactContext, mReactContext);
        View bannerView = banner.createView(themedContext);
        bannerView.setId(1);
        JavaOnlyMap props = new JavaOnlyMap();
        props.putString("adUnitID", "/00000000/BANNER_AD_UNIT");
        props.putString("adUnitName", "tabBanner");
        props.putInt("refreshInterval", 0);
        System.out.println("JS renders: " + banner.getName() + " " + props);
        banner.updateProperties(bannerView, props);
        System.out.println("JS calls: " + banner.getName() + ".loadBanner");
        // The command id is looked up by name in getCommandsMap, as JavaScript would.
        banner.receiveCommand(bannerView, (Integer) banner.getCommandsMap().get("loadBanner"), null);
        // Runs the load posted to the main looper before the ad requests are read.
        ShadowLooper.idleMainLooper();
        printAdLoads();
        for (Object[] call : themedContext.getJSCalls()) {
            System.out.println("sent to JS: " + call[0] + " " + call[1] + " " + call[2] + " " + call[3]);
        }
    }

    /**
     * Calls the @ReactMethod of the named native module as JavaScript does, then runs what it posted.
     */
    private void call(String moduleName, String methodName, Object... args) throws Exception {
        System.out.println("JS calls: " + moduleName + "." + methodName + Arrays.toString(args));
        for (NativeModule module : mReactContext.getNativeModules()) {
            if (module.getName().equals(moduleName)) {
                // getMethods lists public methods only, so a @ReactMethod must be public to be
                // found. The first annotated name match is invoked, and args that do not fit its
                // parameters make invoke throw.
                for (Method method : module.getClass().getMethods()) {
                    if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                        method.invoke(module, args);
                        // Runs what the method posted to the main looper before printing what
                        // reached JavaScript.
                        ShadowLooper.idleMainLooper();
                        printJSCalls();
                        return;
                    }
                }
            }
        }
        // Reached when no module has that name, or it has no public @ReactMethod of that name.
        throw new IllegalArgumentException("no @ReactMethod " + moduleName + "." + methodName);
    }

    /**
     * toString returns "promise" so a printed call reads like requestAd[promise].
     */
    private static Promise promise(String name) {
        return new Promise() {
            @Override
            public String toString() {
                return "promise";
            }

            @Override
            public void resolve(Object value) {
                System.out.println(name + " resolved: " + value);
            }

            @Override
            public void reject(String code, String message) {
                System.out.println(name + " rejected: " + code + " " + message);
            }
        };
    }

    /**
     * Prints the ad requests the ad service stand-ins were asked to load since the last time.
     */
    private void printAdLoads() {
        // Ad requests are read from the AdManager log tag. The counter keeps any entry from
        // printing twice.
        for (; mAdLoadsPrinted < ShadowLog.getLogsForTag("AdManager").size(); mAdLoadsPrinted++) {
            System.out.println("ad service: " + ShadowLog.getLogsForTag("AdManager").get(mAdLoadsPrinted).msg);
        }
    }

    /**
     * Prints what the native modules sent to JavaScript since the last time.
     */
    private void printJSCalls() {
        for (; mJSCallsPrinted < mReactContext.getJSCalls().size(); mJSCallsPrinted++) {
            Object[] call = mReactContext.getJSCalls().get(mJSCallsPrinted);
            StringBuilder line = new StringBuilder("sent to JS: ").append(call[0]);
            for (int i = 1; i < call.length; i++) {
                // A WritableMap is turned into a HashMap so its contents print, not the object
                // identity.
                line.append(' ').append(call[i] instanceof WritableMap ? ((WritableMap) call[i]).toHashMap() : call[i]);
            }
            System.out.println(line);
        }
    }

    /**
     * Runs the main looper until the condition holds; background work (such as Play Core's) posts back to it.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 100 tries of 20 ms, about two seconds, without failing. The caller prints
        // the state either way.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void printTexts(View view) {
        // Hidden views and all their children are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text wins over content description, so a view with both prints only its text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
