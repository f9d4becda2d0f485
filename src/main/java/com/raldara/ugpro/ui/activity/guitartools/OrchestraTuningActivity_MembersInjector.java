/*
 * Dagger members injector for OrchestraTuningActivity, holding providers for the chromatic tuner
 * manager and the global music state manager. injectMembers pulls a value from each provider,
 * tuner manager first, and assigns it to the matching package-visible field through the static
 * inject methods. Those methods can also be called on their own, while create only wraps the
 * constructor.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrchestraTuningActivity_MembersInjector implements MembersInjector<OrchestraTuningActivity> {
  private final Provider<ChromaticTunerManager> mChromaticTunerManagerProvider;

  private final Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider;

  public OrchestraTuningActivity_MembersInjector(Provider<ChromaticTunerManager> mChromaticTunerManagerProvider, Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider) {  
    this.mChromaticTunerManagerProvider = mChromaticTunerManagerProvider;
    this.mMusicGlobalStateManagerProvider = mMusicGlobalStateManagerProvider;
  }

  public static MembersInjector<OrchestraTuningActivity> create(Provider<ChromaticTunerManager> mChromaticTunerManagerProvider, Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider) {  
      return new OrchestraTuningActivity_MembersInjector(mChromaticTunerManagerProvider, mMusicGlobalStateManagerProvider);
  }

  /**
   * Both fields are set within this call, so an activity that uses the music state manager in
   * onCreate depends on this running before that use.
   */
  @Override
  public void injectMembers(OrchestraTuningActivity instance) {  
    injectMChromaticTunerManager(instance, mChromaticTunerManagerProvider.get());
    injectMMusicGlobalStateManager(instance, mMusicGlobalStateManagerProvider.get());
  }

  public static void injectMChromaticTunerManager(OrchestraTuningActivity instance, ChromaticTunerManager mChromaticTunerManager) {  
    instance.mChromaticTunerManager = mChromaticTunerManager;
  }

  public static void injectMMusicGlobalStateManager(OrchestraTuningActivity instance, IMusicGlobalStateManager mMusicGlobalStateManager) {  
    instance.mMusicGlobalStateManager = mMusicGlobalStateManager;
  }
}
