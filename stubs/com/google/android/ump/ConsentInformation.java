// Stand-in for Google's User Messaging Platform (consent service, not rebuilt). The update answers at once:
// consent is REQUIRED and a form is available until the form has been shown, then it is OBTAINED.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    /**
     * The real class also has NOT_REQUIRED (1), which this stub never reports.
     */
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    int consentStatus = ConsentStatus.UNKNOWN;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        if (consentStatus == ConsentStatus.UNKNOWN) {
            consentStatus = ConsentStatus.REQUIRED;
        }
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return consentStatus == ConsentStatus.REQUIRED;
    }
}
