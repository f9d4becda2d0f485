/*
 * Implements Dagger's MembersInjector for OrchestraTuningTabletFragment with one provider for the
 * music state manager and one for the tuner manager. injectMembers calls get() on both, in that
 * order, and passes each value to a static method that assigns the matching package-private field.
 * create is a static factory equal to the constructor.
 */
package com.raldara.ugpro.ui.fragment.tuner.chromatic;

import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrchestraTuningTabletFragment_MembersInjector implements MembersInjector<OrchestraTuningTabletFragment> {
  private final Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider;

  private final Provider<ChromaticTunerManager> mChromaticTunerManagerProvider;

  /**
   * Only references to the providers are kept. Values are fetched later, each time injectMembers
   * runs.
   */
  public OrchestraTuningTabletFragment_MembersInjector(
      Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider,
      Provider<ChromaticTunerManager> mChromaticTunerManagerProvider) {
    this.mMusicGlobalStateManagerProvider = mMusicGlobalStateManagerProvider;
    this.mChromaticTunerManagerProvider = mChromaticTunerManagerProvider;
  }

  public static MembersInjector<OrchestraTuningTabletFragment> create(
      Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider,
      Provider<ChromaticTunerManager> mChromaticTunerManagerProvider) {
    return new OrchestraTuningTabletFragment_MembersInjector(mMusicGlobalStateManagerProvider, mChromaticTunerManagerProvider);
  }

  @Override
  public void injectMembers(OrchestraTuningTabletFragment instance) {
    injectMMusicGlobalStateManager(instance, mMusicGlobalStateManagerProvider.get());
    injectMChromaticTunerManager(instance, mChromaticTunerManagerProvider.get());
  }

  public static void injectMMusicGlobalStateManager(OrchestraTuningTabletFragment instance, IMusicGlobalStateManager mMusicGlobalStateManager) {
    // This is a direct write, so the fragment's field has to stay non-private and in this package.
    instance.mMusicGlobalStateManager = mMusicGlobalStateManager;
  }

  public static void injectMChromaticTunerManager(OrchestraTuningTabletFragment instance, ChromaticTunerManager mChromaticTunerManager) {
    instance.mChromaticTunerManager = mChromaticTunerManager;
  }
}
