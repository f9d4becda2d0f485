package com.raldara.ugpro.data.helper.marketing.delegate;

import android.app.Activity;

/**
 * Shows a marketing screen over an activity. No marketing screen is known here (see
 * UgProMarketingLogic.doMarketingAction), so there is never one to hide.
 */
public class UgProMarketingDialogDelegate {

    /**
     * Neither argument is kept, so closeAction is never run.
     */
    public UgProMarketingDialogDelegate(Activity activity, Runnable closeAction) {
    }

    public void hideMarketingController(boolean silently) {
    }
}
