/*
 * Implements Dagger's MembersInjector for BrainTunerActivity with three stored providers, one for
 * each injected field. injectMembers gets a value from each provider in the order sound manager,
 * music state manager, marketing logic, and hands each one to a static method that assigns the
 * matching field. create is a static factory that does the same as the constructor.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.manager.tuner.BrainTunerSoundManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrainTunerActivity_MembersInjector implements MembersInjector<BrainTunerActivity> {
  private final Provider<BrainTunerSoundManager> mBrainTunerManagerProvider;

  private final Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider;

  private final Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider;

  public BrainTunerActivity_MembersInjector(
      Provider<BrainTunerSoundManager> mBrainTunerManagerProvider,
      Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider,
      Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider) {
    // Only references are kept here. The providers are queried later, in injectMembers, each time
    // an activity is injected.
    this.mBrainTunerManagerProvider = mBrainTunerManagerProvider;
    this.mMusicGlobalStateManagerProvider = mMusicGlobalStateManagerProvider;
    this.mUgProMarketingLogicProvider = mUgProMarketingLogicProvider;
  }

  public static MembersInjector<BrainTunerActivity> create(
      Provider<BrainTunerSoundManager> mBrainTunerManagerProvider,
      Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider,
      Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider) {
    return new BrainTunerActivity_MembersInjector(mBrainTunerManagerProvider, mMusicGlobalStateManagerProvider, mUgProMarketingLogicProvider);
  }

  @Override
  public void injectMembers(BrainTunerActivity instance) {
    // An exception thrown by a provider's get() stops injection at that point, and the fields
    // after it keep their previous values.
    injectMBrainTunerManager(instance, mBrainTunerManagerProvider.get());
    injectMMusicGlobalStateManager(instance, mMusicGlobalStateManagerProvider.get());
    injectMUgProMarketingLogic(instance, mUgProMarketingLogicProvider.get());
  }

  public static void injectMBrainTunerManager(BrainTunerActivity instance, BrainTunerSoundManager mBrainTunerManager) {
    // This writes straight to the field, which is why that field in BrainTunerActivity cannot be
    // private.
    instance.mBrainTunerManager = mBrainTunerManager;
  }

  public static void injectMMusicGlobalStateManager(BrainTunerActivity instance, IMusicGlobalStateManager mMusicGlobalStateManager) {
    instance.mMusicGlobalStateManager = mMusicGlobalStateManager;
  }

  public static void injectMUgProMarketingLogic(BrainTunerActivity instance, IUgProMarketingLogic mUgProMarketingLogic) {
    instance.mUgProMarketingLogic = mUgProMarketingLogic;
  }
}
