/*
 * Fills the two injected fields of the chromatic scale fragment, the music state manager and the
 * chromatic tuner manager, each from its own provider. The constructor and create only store the
 * providers. Each injectMembers call takes one value from each provider, the state manager first
 * and then the tuner manager, and assigns them through the static helpers, which write the
 * package-private fields directly.
 */
package com.raldara.ugpro.ui.fragment.tuner.chromatic;

import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChromaticScaleTabletFragment_MembersInjector implements MembersInjector<ChromaticScaleTabletFragment> {
  private final Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider;

  private final Provider<ChromaticTunerManager> mChromaticTunerManagerProvider;

  public ChromaticScaleTabletFragment_MembersInjector(
      Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider,
      Provider<ChromaticTunerManager> mChromaticTunerManagerProvider) {
    this.mMusicGlobalStateManagerProvider = mMusicGlobalStateManagerProvider;
    this.mChromaticTunerManagerProvider = mChromaticTunerManagerProvider;
  }

  public static MembersInjector<ChromaticScaleTabletFragment> create(
      Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider,
      Provider<ChromaticTunerManager> mChromaticTunerManagerProvider) {
    return new ChromaticScaleTabletFragment_MembersInjector(
        mMusicGlobalStateManagerProvider, mChromaticTunerManagerProvider);
  }

  @Override
  public void injectMembers(ChromaticScaleTabletFragment instance) {
    // Both providers are queried again on every call, never cached here.
    injectMMusicGlobalStateManager(instance, mMusicGlobalStateManagerProvider.get());
    injectMChromaticTunerManager(instance, mChromaticTunerManagerProvider.get());
  }

  /**
   * Each static helper sets exactly one field and can be used alone when the value is already at
   * hand without a provider.
   */
  public static void injectMMusicGlobalStateManager(
      ChromaticScaleTabletFragment instance, IMusicGlobalStateManager mMusicGlobalStateManager) {
    instance.mMusicGlobalStateManager = mMusicGlobalStateManager;
  }

  public static void injectMChromaticTunerManager(
      ChromaticScaleTabletFragment instance, ChromaticTunerManager mChromaticTunerManager) {
    instance.mChromaticTunerManager = mChromaticTunerManager;
  }
}
