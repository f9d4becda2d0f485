/*
 * Entry activity that, after injection, only starts UGMainActivity and closes itself in onCreate.
 */
package com.raldara.ugpro.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.raldara.marketing.MarketingManager;
import com.raldara.ugpro.UGMainActivity;
import com.raldara.ugpro.base.dagger.DaggerActivity;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.manager.ReactBundleLoadManager;
import com.raldara.ugpro.mvp.models.StatisticModel;
import com.raldara.ugpro.utils.dagger2.component.ActivityComponent;

import javax.inject.Inject;

/**
 * The launcher: opens the main React screen.
 */
public class StartUpActivity extends DaggerActivity {

    @Inject
    IUgProMarketingLogic mUgProMarketingLogic;
    @Inject
    StatisticModel mStatisticModel;
    @Inject
    MarketingManager mMarketingManager;
    @Inject
    ReactBundleLoadManager mReactBundleLoadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate runs first, so the base activity's setup is done before this
        // activity navigates away.
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, UGMainActivity.class));
        // finish() removes this activity right after starting the main one, so pressing back from
        // the main screen does not return here.
        finish();
    }

    @Override
    public void injectActivity(ActivityComponent component) {
        component.inject(this);
    }
}
