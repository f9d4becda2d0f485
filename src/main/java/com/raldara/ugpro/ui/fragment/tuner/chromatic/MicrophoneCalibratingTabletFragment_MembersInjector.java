/*
 * Fills the calibration fragment's single injected field, the chromatic tuner manager. The
 * provider given to create or to the constructor is kept, and each injectMembers call takes one
 * value from it and passes it to the static helper. That helper writes the package-private field
 * directly and can also be called on its own with an instance already at hand.
 */
package com.raldara.ugpro.ui.fragment.tuner.chromatic;

import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MicrophoneCalibratingTabletFragment_MembersInjector implements MembersInjector<MicrophoneCalibratingTabletFragment> {
  private final Provider<ChromaticTunerManager> mChromaticTunerManagerProvider;

  public MicrophoneCalibratingTabletFragment_MembersInjector(
      Provider<ChromaticTunerManager> mChromaticTunerManagerProvider) {
    this.mChromaticTunerManagerProvider = mChromaticTunerManagerProvider;
  }

  public static MembersInjector<MicrophoneCalibratingTabletFragment> create(
      Provider<ChromaticTunerManager> mChromaticTunerManagerProvider) {
    return new MicrophoneCalibratingTabletFragment_MembersInjector(
        mChromaticTunerManagerProvider);
  }

  @Override
  public void injectMembers(MicrophoneCalibratingTabletFragment instance) {
    injectMChromaticTunerManager(instance, mChromaticTunerManagerProvider.get());
  }

  public static void injectMChromaticTunerManager(
      MicrophoneCalibratingTabletFragment instance, ChromaticTunerManager mChromaticTunerManager) {
    instance.mChromaticTunerManager = mChromaticTunerManager;
  }
}
