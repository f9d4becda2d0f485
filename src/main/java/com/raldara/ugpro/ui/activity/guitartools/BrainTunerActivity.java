/*
 * Activity that receives a BrainTunerSoundManager, an IMusicGlobalStateManager and an
 * IUgProMarketingLogic into its package-private fields by passing itself to the activity component
 * in injectActivity.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import com.raldara.ugpro.base.dagger.DaggerActivity;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.manager.tuner.BrainTunerSoundManager;
import com.raldara.ugpro.utils.dagger2.component.ActivityComponent;

import javax.inject.Inject;

public class BrainTunerActivity extends DaggerActivity {

    @Inject
    BrainTunerSoundManager mBrainTunerManager;
    @Inject
    IMusicGlobalStateManager mMusicGlobalStateManager;
    @Inject
    IUgProMarketingLogic mUgProMarketingLogic;

    @Override
    public void injectActivity(ActivityComponent component) {
        component.inject(this);
    }
}
