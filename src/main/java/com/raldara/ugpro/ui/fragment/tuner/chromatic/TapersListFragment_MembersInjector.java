/*
 * Fills TapersListFragment's tuner-manager field. injectMembers calls get() on the stored provider
 * and hands the value to the static injectMChromaticTunerManager, which assigns the
 * package-private field. create is a static factory equal to the constructor.
 */
package com.raldara.ugpro.ui.fragment.tuner.chromatic;

import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TapersListFragment_MembersInjector implements MembersInjector<TapersListFragment> {
  private final Provider<ChromaticTunerManager> mChromaticTunerManagerProvider;

  public TapersListFragment_MembersInjector(
      Provider<ChromaticTunerManager> mChromaticTunerManagerProvider) {
    this.mChromaticTunerManagerProvider = mChromaticTunerManagerProvider;
  }

  public static MembersInjector<TapersListFragment> create(
      Provider<ChromaticTunerManager> mChromaticTunerManagerProvider) {
    return new TapersListFragment_MembersInjector(mChromaticTunerManagerProvider);
  }

  @Override
  public void injectMembers(TapersListFragment instance) {
    // get() is called again for each fragment injected, and the provider's scope decides whether
    // the manager is shared.
    injectMChromaticTunerManager(instance, mChromaticTunerManagerProvider.get());
  }

  public static void injectMChromaticTunerManager(TapersListFragment instance, ChromaticTunerManager mChromaticTunerManager) {
    instance.mChromaticTunerManager = mChromaticTunerManager;
  }
}
