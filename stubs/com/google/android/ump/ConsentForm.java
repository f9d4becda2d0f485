// Stand-in for Google's User Messaging Platform (consent service, not rebuilt): the form shows nothing; showing it
// records consent as OBTAINED and dismisses it with no error, or fails when the activity is finishing.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        if (activity.isFinishing()) {
            onDismissed.onConsentFormDismissed(new FormError(1, "The activity is finishing."));
            return;
        }
        consentInformation.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
        onDismissed.onConsentFormDismissed(null);
    }
}
