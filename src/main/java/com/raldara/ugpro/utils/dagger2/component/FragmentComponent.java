/*
 * Dagger subcomponent that injects the fields of tuner, tuning-list and metronome fragments. It is
 * created through AppComponent.plusFragmentComponent and so shares the parent's bindings and
 * singletons, with FragmentModule as its only module. Each fragment must be passed to the inject
 * method for its exact class, because injection follows the declared parameter type.
 */
package com.raldara.ugpro.utils.dagger2.component;

import com.raldara.ugpro.ui.fragment.tools.metronome.MetronomeFragment;
import com.raldara.ugpro.ui.fragment.tools.metronome.MetronomeSettingsFragment;
import com.raldara.ugpro.ui.fragment.tools.tunings.ToolsTuningsFragment;
import com.raldara.ugpro.ui.fragment.tuner.brain.HeadStockTabletFragment;
import com.raldara.ugpro.ui.fragment.tuner.chromatic.ChromaticScaleTabletFragment;
import com.raldara.ugpro.ui.fragment.tuner.chromatic.MicrophoneCalibratingTabletFragment;
import com.raldara.ugpro.ui.fragment.tuner.chromatic.OrchestraTuningTabletFragment;
import com.raldara.ugpro.ui.fragment.tuner.chromatic.TapersListFragment;
import com.raldara.ugpro.utils.dagger2.module.FragmentModule;

import dagger.Subcomponent;

/**
 * Unscoped, so any instance reused across fragments comes from the parent component.
 */
@Subcomponent(modules = FragmentModule.class)
public interface FragmentComponent {

    void inject(HeadStockTabletFragment headStockTabletFragment);

    void inject(ToolsTuningsFragment toolsTuningsFragment);

    void inject(OrchestraTuningTabletFragment orchestraTuningTabletFragment);

    void inject(MicrophoneCalibratingTabletFragment microphoneCalibratingTabletFragment);

    void inject(ChromaticScaleTabletFragment chromaticScaleTabletFragment);

    void inject(TapersListFragment tapersListFragment);

    void inject(MetronomeSettingsFragment metronomeSettingsFragment);

    void inject(MetronomeFragment metronomeFragment);
}
