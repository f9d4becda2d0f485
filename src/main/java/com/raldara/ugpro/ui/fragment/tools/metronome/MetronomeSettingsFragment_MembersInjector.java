/*
 * Fills the settings fragment's mMetronomeSoundManager field through Dagger's MembersInjector
 * contract. create wraps a provider. injectMembers fetches a manager from it on every call and
 * passes it to the static setter, which other code may also call with a manager it already holds.
 */
package com.raldara.ugpro.ui.fragment.tools.metronome;

import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MetronomeSettingsFragment_MembersInjector
        implements MembersInjector<MetronomeSettingsFragment> {
    private final Provider<MetronomeSoundManager> mMetronomeSoundManagerProvider;

    public MetronomeSettingsFragment_MembersInjector(
            Provider<MetronomeSoundManager> mMetronomeSoundManagerProvider) {
        this.mMetronomeSoundManagerProvider = mMetronomeSoundManagerProvider;
    }

    public static MembersInjector<MetronomeSettingsFragment> create(
            Provider<MetronomeSoundManager> mMetronomeSoundManagerProvider) {
        return new MetronomeSettingsFragment_MembersInjector(mMetronomeSoundManagerProvider);
    }

    @Override
    public void injectMembers(MetronomeSettingsFragment instance) {
        injectMMetronomeSoundManager(instance, mMetronomeSoundManagerProvider.get());
    }

    public static void injectMMetronomeSoundManager(
            MetronomeSettingsFragment instance, MetronomeSoundManager mMetronomeSoundManager) {
        // A direct field write, possible because the field is package-private and both classes are
        // in the same package.
        instance.mMetronomeSoundManager = mMetronomeSoundManager;
    }
}
