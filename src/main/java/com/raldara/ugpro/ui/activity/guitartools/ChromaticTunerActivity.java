package com.raldara.ugpro.ui.activity.guitartools;

import com.raldara.ugpro.base.dagger.DaggerActivity;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;
import com.raldara.ugpro.utils.dagger2.component.ActivityComponent;

import javax.inject.Inject;

public class ChromaticTunerActivity extends DaggerActivity {

    @Inject
    ChromaticTunerManager mChromaticTunerManager;
    @Inject
    IMusicGlobalStateManager mMusicGlobalStateManager;
    @Inject
    IUgProMarketingLogic mUgProMarketingLogic;

    @Override
    public void injectActivity(ActivityComponent component) {
        component.inject(this);
    }
}
