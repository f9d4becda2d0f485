/*
 * Dagger members injector for MicrophoneCalibratingActivity, with a single provider for the
 * chromatic tuner manager. injectMembers fetches a value from that provider and assigns it to the
 * activity's package-visible field through the static injectMChromaticTunerManager, which can also
 * be called directly; create only wraps the constructor.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MicrophoneCalibratingActivity_MembersInjector implements MembersInjector<MicrophoneCalibratingActivity> {
  private final Provider<ChromaticTunerManager> mChromaticTunerManagerProvider;

  public MicrophoneCalibratingActivity_MembersInjector(Provider<ChromaticTunerManager> mChromaticTunerManagerProvider) {  
    this.mChromaticTunerManagerProvider = mChromaticTunerManagerProvider;
  }

  public static MembersInjector<MicrophoneCalibratingActivity> create(Provider<ChromaticTunerManager> mChromaticTunerManagerProvider) {  
      return new MicrophoneCalibratingActivity_MembersInjector(mChromaticTunerManagerProvider);
  }

  @Override
  public void injectMembers(MicrophoneCalibratingActivity instance) {  
    // A value is fetched from the provider on every injection call.
    injectMChromaticTunerManager(instance, mChromaticTunerManagerProvider.get());
  }

  public static void injectMChromaticTunerManager(MicrophoneCalibratingActivity instance, ChromaticTunerManager mChromaticTunerManager) {  
    instance.mChromaticTunerManager = mChromaticTunerManager;
  }
}
