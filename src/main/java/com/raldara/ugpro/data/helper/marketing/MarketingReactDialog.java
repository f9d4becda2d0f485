package com.raldara.ugpro.data.helper.marketing;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactDialog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.raldara.UGBaseApplication;

import javax.inject.Inject;

/**
 * A marketing screen of the React bundle in a dialog.
 */
public class MarketingReactDialog extends ReactDialog {

    @Inject
    IUgProMarketingLogic mUgProMarketingLogic;

    private final String mScreen;
    private final WritableMap mParams;

    public MarketingReactDialog(Activity activity, String screen, WritableMap params) {
        super(activity);
        mScreen = screen;
        mParams = params;
        UGBaseApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public String getMainComponentName() {
        return mScreen;
    }

    @Override
    protected Bundle getLaunchOptions() {
        return Arguments.toBundle(mParams);
    }
}
