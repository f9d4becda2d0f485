/*
 * Provides a FrameLayout that inflates the native ad layout into itself and keeps package-visible
 * references to its child views. NativeManager writes ad text into those views, measures adView
 * and binds the ad. The headline, body and call-to-action views are registered with the
 * UnifiedNativeAdView as the ad's asset views.
 */
package com.raldara.react.ads.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.raldara.react.ads.R;

public class NativeView extends FrameLayout {
    UnifiedNativeAdView adView;
    TextView headline;
    TextView callToAction;
    TextView body;
    TextView attribution;
    ImageView icon;
    TextView bullet;

    public NativeView(Context context) {
        super(context);
        createAdView();
    }

    public void setAdUnitName(String propAdUnitName) {
        // Any adUnitName value switches the view to the alternate style: a fixed headline colour
        // and a visible bullet.
        headline.setTextColor(-14848);
        bullet.setVisibility(View.VISIBLE);
    }

    private void createAdView() {
        // Inflating with this as the root attaches the layout to this view, and the later lookups
        // search the inflated tree.
        ViewGroup container = (ViewGroup) inflate(getContext(), R.layout.search_native_ad, this);
        adView = container.findViewById(R.id.unified_ad_view);

        headline = adView.findViewById(R.id.ad_headline);
        body = adView.findViewById(R.id.ad_body);
        callToAction = adView.findViewById(R.id.ad_call_to_action);
        // Attribution and icon are looked up but not registered as asset views.
        attribution = adView.findViewById(R.id.ad_attribution);
        icon = adView.findViewById(R.id.ad_app_icon);
        bullet = adView.findViewById(R.id.bullet);

        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setHeadlineView(headline);
    }
}
