/*
 * Dagger subcomponent that fills the @Inject fields of activities the framework creates. It is
 * built from AppComponent through plusActivityComponent, so it can use every binding of the parent
 * graph, including the parent's @Singleton instances; ActivityModule adds none of its own. An
 * activity passes itself to the matching inject method after getting the component.
 */
package com.raldara.ugpro.utils.dagger2.component;

import com.raldara.ugpro.UGMainActivity;
import com.raldara.ugpro.ui.activity.DeepLinkOpenActivity;
import com.raldara.ugpro.ui.activity.GoogleAppIndexingTabActivity;
import com.raldara.ugpro.ui.activity.OpenSchemeTabActivity;
import com.raldara.ugpro.ui.activity.StartUpActivity;
import com.raldara.ugpro.ui.activity.guitartools.BrainTunerActivity;
import com.raldara.ugpro.ui.activity.guitartools.BrainTunerTabletActivity;
import com.raldara.ugpro.ui.activity.guitartools.ChordsLibraryActivity;
import com.raldara.ugpro.ui.activity.guitartools.ChromaticTunerActivity;
import com.raldara.ugpro.ui.activity.guitartools.ChromaticTunerTabletActivity;
import com.raldara.ugpro.ui.activity.guitartools.MetronomeActivity;
import com.raldara.ugpro.ui.activity.guitartools.MetronomeSettingsActivity;
import com.raldara.ugpro.ui.activity.guitartools.MetronomeTabletActivity;
import com.raldara.ugpro.ui.activity.guitartools.MicrophoneCalibratingActivity;
import com.raldara.ugpro.ui.activity.guitartools.OrchestraTuningActivity;
import com.raldara.ugpro.utils.dagger2.module.ActivityModule;

import dagger.Subcomponent;

/**
 * No scope annotation here, so any cached instance an activity receives comes from the parent
 * component.
 */
@Subcomponent(modules = ActivityModule.class)
public interface ActivityComponent {

    /**
     * Dagger injects members for the declared parameter type, so each concrete activity needs its
     * own method; passing a subclass to a supertype's method would leave the subclass's own fields
     * empty.
     */
    void inject(UGMainActivity uGMainActivity);

    void inject(BrainTunerActivity brainTunerActivity);

    void inject(BrainTunerTabletActivity brainTunerTabletActivity);

    void inject(OrchestraTuningActivity orchestraTuningActivity);

    void inject(MicrophoneCalibratingActivity microphoneCalibratingActivity);

    void inject(ChromaticTunerActivity chromaticTunerActivity);

    void inject(MetronomeActivity metronomeActivity);

    void inject(MetronomeTabletActivity metronomeTabletActivity);

    void inject(MetronomeSettingsActivity metronomeSettingsActivity);

    void inject(ChordsLibraryActivity chordsLibraryActivity);

    void inject(StartUpActivity startUpActivity);

    void inject(ChromaticTunerTabletActivity chromaticTunerTabletActivity);

    void inject(OpenSchemeTabActivity openSchemeTabActivity);

    void inject(DeepLinkOpenActivity deepLinkOpenActivity);

    void inject(GoogleAppIndexingTabActivity googleAppIndexingTabActivity);
}
