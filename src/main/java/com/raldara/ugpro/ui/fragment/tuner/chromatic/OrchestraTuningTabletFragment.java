/*
 * Fragment that receives the shared music state manager and a ChromaticTunerManager by passing
 * itself to the fragment component's inject method in injectFragment.
 */
package com.raldara.ugpro.ui.fragment.tuner.chromatic;

import com.raldara.ugpro.base.dagger.DaggerFragment;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;
import com.raldara.ugpro.utils.dagger2.component.FragmentComponent;

import javax.inject.Inject;

public class OrchestraTuningTabletFragment extends DaggerFragment {

    @Inject
    IMusicGlobalStateManager mMusicGlobalStateManager;
    @Inject
    ChromaticTunerManager mChromaticTunerManager;

    @Override
    public void injectFragment(FragmentComponent component) {
        component.inject(this);
    }
}
