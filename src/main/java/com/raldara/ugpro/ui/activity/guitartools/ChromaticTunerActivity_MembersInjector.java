/*
 * Implements Dagger's MembersInjector for ChromaticTunerActivity with one provider for each of its
 * three injected fields. injectMembers calls get() on the tuner manager, music state manager and
 * marketing logic providers in that order, and passes each value to a static method that assigns
 * the package-private field. create is a static factory equal to the constructor.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChromaticTunerActivity_MembersInjector implements MembersInjector<ChromaticTunerActivity> {
  private final Provider<ChromaticTunerManager> mChromaticTunerManagerProvider;

  private final Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider;

  private final Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider;

  /**
   * Only the providers are stored. No dependency is created until injectMembers runs for an
   * activity instance.
   */
  public ChromaticTunerActivity_MembersInjector(
      Provider<ChromaticTunerManager> mChromaticTunerManagerProvider,
      Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider,
      Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider) {
    this.mChromaticTunerManagerProvider = mChromaticTunerManagerProvider;
    this.mMusicGlobalStateManagerProvider = mMusicGlobalStateManagerProvider;
    this.mUgProMarketingLogicProvider = mUgProMarketingLogicProvider;
  }

  public static MembersInjector<ChromaticTunerActivity> create(
      Provider<ChromaticTunerManager> mChromaticTunerManagerProvider,
      Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider,
      Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider) {
    return new ChromaticTunerActivity_MembersInjector(mChromaticTunerManagerProvider, mMusicGlobalStateManagerProvider, mUgProMarketingLogicProvider);
  }

  @Override
  public void injectMembers(ChromaticTunerActivity instance) {
    // A new get() is made on each provider for every injected activity, so any sharing of the
    // tuner manager between screens comes from the provider's scope.
    injectMChromaticTunerManager(instance, mChromaticTunerManagerProvider.get());
    injectMMusicGlobalStateManager(instance, mMusicGlobalStateManagerProvider.get());
    injectMUgProMarketingLogic(instance, mUgProMarketingLogicProvider.get());
  }

  public static void injectMChromaticTunerManager(ChromaticTunerActivity instance, ChromaticTunerManager mChromaticTunerManager) {
    // This is a direct assignment, which requires mChromaticTunerManager in the activity to stay
    // non-private and in this package.
    instance.mChromaticTunerManager = mChromaticTunerManager;
  }

  public static void injectMMusicGlobalStateManager(ChromaticTunerActivity instance, IMusicGlobalStateManager mMusicGlobalStateManager) {
    instance.mMusicGlobalStateManager = mMusicGlobalStateManager;
  }

  public static void injectMUgProMarketingLogic(ChromaticTunerActivity instance, IUgProMarketingLogic mUgProMarketingLogic) {
    instance.mUgProMarketingLogic = mUgProMarketingLogic;
  }
}
