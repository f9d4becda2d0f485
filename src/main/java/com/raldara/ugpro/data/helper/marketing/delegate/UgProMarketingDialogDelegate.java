package com.raldara.ugpro.data.helper.marketing.delegate;

import android.app.Activity;

import com.facebook.react.bridge.WritableMap;
import com.raldara.ugpro.data.helper.marketing.MarketingReactDialog;

/**
 * Shows a marketing screen over an activity; when the user closes it, the close action runs.
 */
public class UgProMarketingDialogDelegate {

    private final Activity mActivity;
    private final Runnable mCloseAction;
    private MarketingReactDialog mDialog;
    private boolean mHiding;

    public UgProMarketingDialogDelegate(Activity activity, Runnable closeAction) {
        mActivity = activity;
        mCloseAction = closeAction;
    }

    public void showMarketingController(String screen, WritableMap params) {
        hideMarketingController(true);
        mDialog = new MarketingReactDialog(mActivity, screen, params);
        mDialog.setOnDismissListener(dialog -> {
            mDialog = null;
            if (!mHiding) {
                mCloseAction.run();
            }
        });
        mDialog.show();
    }

    /**
     * Closes the marketing screen if it is shown; with silently set the close action does not run.
     */
    public void hideMarketingController(boolean silently) {
        if (mDialog != null) {
            mHiding = silently;
            mDialog.dismiss();
            mHiding = false;
        }
    }
}
