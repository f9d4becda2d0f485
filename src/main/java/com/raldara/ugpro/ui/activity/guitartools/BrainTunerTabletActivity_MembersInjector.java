/*
 * Fills the activity's three injected fields from providers held since construction. injectMembers
 * takes one value from each provider per call and assigns them in a fixed order, the sound
 * manager, the music state manager, then the marketing logic. The static inject methods write the
 * package-visible fields directly, so those fields cannot be private.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.manager.tuner.BrainTunerSoundManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrainTunerTabletActivity_MembersInjector implements MembersInjector<BrainTunerTabletActivity> {
  private final Provider<BrainTunerSoundManager> mBrainTunerManagerProvider;

  private final Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider;

  private final Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider;

  public BrainTunerTabletActivity_MembersInjector(
      Provider<BrainTunerSoundManager> mBrainTunerManagerProvider,
      Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider,
      Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider) {
    this.mBrainTunerManagerProvider = mBrainTunerManagerProvider;
    this.mMusicGlobalStateManagerProvider = mMusicGlobalStateManagerProvider;
    this.mUgProMarketingLogicProvider = mUgProMarketingLogicProvider;
  }

  /**
   * Static factory that only forwards the three providers to the constructor.
   */
  public static MembersInjector<BrainTunerTabletActivity> create(
      Provider<BrainTunerSoundManager> mBrainTunerManagerProvider,
      Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider,
      Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider) {
    return new BrainTunerTabletActivity_MembersInjector(mBrainTunerManagerProvider,
        mMusicGlobalStateManagerProvider, mUgProMarketingLogicProvider);
  }

  @Override
  public void injectMembers(BrainTunerTabletActivity instance) {
    // Each call asks every provider again, so whether instances are shared depends on the
    // provider's own scope.
    injectMBrainTunerManager(instance, mBrainTunerManagerProvider.get());
    injectMMusicGlobalStateManager(instance, mMusicGlobalStateManagerProvider.get());
    injectMUgProMarketingLogic(instance, mUgProMarketingLogicProvider.get());
  }

  /**
   * Writes straight to the field, so it works only because the field and this class share a
   * package.
   */
  public static void injectMBrainTunerManager(BrainTunerTabletActivity instance,
      BrainTunerSoundManager mBrainTunerManager) {
    instance.mBrainTunerManager = mBrainTunerManager;
  }

  public static void injectMMusicGlobalStateManager(BrainTunerTabletActivity instance,
      IMusicGlobalStateManager mMusicGlobalStateManager) {
    instance.mMusicGlobalStateManager = mMusicGlobalStateManager;
  }

  public static void injectMUgProMarketingLogic(BrainTunerTabletActivity instance,
      IUgProMarketingLogic mUgProMarketingLogic) {
    instance.mUgProMarketingLogic = mUgProMarketingLogic;
  }
}
