/*
 * Sets the metronome fragment's package-private mMetronomeSoundManager field through Dagger's
 * MembersInjector contract. create wraps a provider. injectMembers asks the provider for a manager
 * on each call and hands it to the static setter, which can also be called directly with an
 * existing manager.
 */
package com.raldara.ugpro.ui.fragment.tools.metronome;

import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MetronomeFragment_MembersInjector implements MembersInjector<MetronomeFragment> {
    private final Provider<MetronomeSoundManager> mMetronomeSoundManagerProvider;

    public MetronomeFragment_MembersInjector(
            Provider<MetronomeSoundManager> mMetronomeSoundManagerProvider) {
        this.mMetronomeSoundManagerProvider = mMetronomeSoundManagerProvider;
    }

    public static MembersInjector<MetronomeFragment> create(
            Provider<MetronomeSoundManager> mMetronomeSoundManagerProvider) {
        return new MetronomeFragment_MembersInjector(mMetronomeSoundManagerProvider);
    }

    @Override
    public void injectMembers(MetronomeFragment instance) {
        injectMMetronomeSoundManager(instance, mMetronomeSoundManagerProvider.get());
    }

    public static void injectMMetronomeSoundManager(
            MetronomeFragment instance, MetronomeSoundManager mMetronomeSoundManager) {
        // A plain field write, which works because the field is package-private and this class
        // shares its package.
        instance.mMetronomeSoundManager = mMetronomeSoundManager;
    }
}
