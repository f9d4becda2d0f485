/*
 * Provides the React Native view manager that creates native ad views and fills them with ads from
 * one shared AdLoader. New views join a first-in-first-out queue of waiting views, and loaded ads
 * join a second queue. renderAd pairs them in order and then requests more ads when the buffer
 * runs low. After an ad is bound, the view is measured at screen width and its size is sent to
 * JavaScript in dp as onSizeChange. A load failure reports a zero size to every waiting view and
 * retries after one second if no ads are buffered. All of this state is shared by every view this
 * manager creates.
 */
package com.raldara.react.ads.nativead;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;

public class NativeManager extends ViewGroupManager<FrameLayout> implements LifecycleEventListener {
    public static final String REACT_CLASS = "RNDFPTNativeView";
    private ReactApplicationContext context;

    /**
     * Shared by all views. The loader is built from whatever value is held at the first loadAds
     * call; later prop changes only trigger loads on that same loader.
     */
    private String adUnitId;

    /**
     * Despite the names, both ArrayDeques are used as FIFO queues: views are served in creation
     * order and ads in arrival order.
     */
    private final Queue<NativeView> viewsWaitingForAdStack = new ArrayDeque<>();
    private final Queue<UnifiedNativeAd> adStack = new ArrayDeque<>();
    private AdLoader adLoader;

    public NativeManager(ReactApplicationContext context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        String[] eventNames = new String[]{
                "onSizeChange",
                "onAdLoaded",
                "onAdRefreshed",
                "onAdFailedToLoad",
                "onAdOpened",
                "onAdClosed",
                "onAdLeftApplication",
                "onAppEvent"
        };

        for (int i = 0; i < eventNames.length; i++) {
            // Each event is registered under its own name, so a JavaScript prop with that name
            // receives it.
            builder.put(eventNames[i], MapBuilder.of("registrationName", eventNames[i]));
        }
        return builder.build();
    }

    @ReactProp(name = "adUnitID")
    public void setPropAdUnitID(NativeView view, String prop) {
        this.adUnitId = prop;
        // Every view sets this prop, so each new view also asks the loader for another batch.
        loadAds();
    }

    @ReactProp(name = "adUnitName")
    public void setPropAdUnitName(NativeView view, String prop) {
        view.setAdUnitName(prop);
    }

    @Override
    protected FrameLayout createViewInstance(final ThemedReactContext context) {
        final NativeView view = new NativeView(context);
        context.addLifecycleEventListener(this);

        viewsWaitingForAdStack.add(view);
        // Deferred so that React Native can register the returned view and assign its id first;
        // sendEvent addresses the event by view.getId().
        new Handler().post(() -> renderAd());

        return view;
    }

    private void loadAds() {
        if (adLoader == null) {
            adLoader = new AdLoader.Builder(context, adUnitId)
                    .forUnifiedNativeAd(unifiedNativeAd -> {
                        Log.d("NativeManager", "unifiedNativeAd: " + unifiedNativeAd.getBody());
                        adStack.add(unifiedNativeAd);
                        renderAd();
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            Log.d("NativeManager", "debug click");
                        }

                        @Override
                        public void onAdImpression() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLoaded() {
                            Log.d("NativeManager", "onAdLoaded");
                        }

                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("NativeManager", "error: " + errorCode);
                            // All views still waiting receive a zero size, so none keeps waiting
                            // for this batch.
                            rejectViews();
                            // Retry after a second when no ads are buffered
                            if (adStack.isEmpty()) {
                                new Handler().postDelayed(() -> {
                                    loadAds();
                                }, 1000);
                            }
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(1).build())
                    .build();
        }

        // Asks for up to three ads per call, and each arrives separately through the
        // forUnifiedNativeAd callback.
        adLoader.loadAds(new AdRequest.Builder().build(), 3);
    }

    private void renderAd() {
        // Stops when either queue empties. For example, 2 waiting views and 3 ads fill both views
        // and leave 1 ad buffered.
        while (!viewsWaitingForAdStack.isEmpty() && !adStack.isEmpty()) {
            NativeView view = viewsWaitingForAdStack.poll();
            UnifiedNativeAd nativeAd = adStack.poll();

            view.headline.setText(nativeAd.getHeadline());
            view.callToAction.setText(nativeAd.getCallToAction());
            view.body.setText(nativeAd.getBody());

            // The texts are set first, so the measured size reflects this ad's content.
            sendOnSizeChangeEvent(view, true);
            view.adView.setNativeAd(nativeAd);
        }

        // Refills when no load is running and at most one ad is buffered. In the example above, 1
        // remaining ad triggers a new batch.
        if (adLoader == null || (!adLoader.isLoading() && adStack.size() <= 1)) {
            loadAds();
        }
    }

    private void rejectViews() {
        while (!viewsWaitingForAdStack.isEmpty()) {
            sendOnSizeChangeEvent(viewsWaitingForAdStack.poll(), false);
        }
    }

    private void sendOnSizeChangeEvent(NativeView view, boolean success) {
        WritableMap payload = Arguments.createMap();

        if (success) {
            // Pixel sizes are divided by this density so JavaScript receives dp values.
            double density = Resources.getSystem().getDisplayMetrics().density;

            final DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);

            view.adView.setVisibility(View.VISIBLE);
            // Width is fixed at the full screen width and height is unspecified, so the view
            // reports its natural height. For example, 1080 px at density 2.625 gives a width of
            // about 411.4 dp.
            int measuredWidth = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY);
            int measuredHeight = View.MeasureSpec.UNSPECIFIED;
            view.adView.measure(measuredWidth, measuredHeight);
            view.adView.layout(0, 0, view.adView.getMeasuredWidth(), view.adView.getMeasuredHeight());

            payload.putDouble("width", view.adView.getMeasuredWidth() / density);
            payload.putDouble("height", view.adView.getMeasuredHeight() / density);
        } else {
            // Collapses the ad view and reports a size of 0 by 0 for a view that received no ad.
            view.adView.layout(0, 0, 0, 0);
            payload.putDouble("width", 0);
            payload.putDouble("height", 0);
        }

        sendEvent(view, "onSizeChange", payload);
    }

    private void sendEvent(NativeView view, String name, WritableMap payload) {
        // The view was created with the ThemedReactContext passed to createViewInstance, so this
        // cast holds for views made by this manager.
        ReactContext reactContext = (ReactContext) view.getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                view.getId(),
                name,
                payload);
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
    }
}
