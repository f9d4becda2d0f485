/*
 * Supplies ChromaticTunerManager to Dagger with no dependencies. Each get() calls
 * ManagerModule.provideChromaticTunerManager() anew and turns a null result into a
 * NullPointerException.
 */
package com.raldara.ugpro.utils.dagger2.module;

import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagerModule_ProvideChromaticTunerManagerFactory implements Factory<ChromaticTunerManager> {
  private final ManagerModule module;

  public ManagerModule_ProvideChromaticTunerManagerFactory(ManagerModule module) {
    this.module = module;
  }

  @Override
  public ChromaticTunerManager get() {
    return Preconditions.checkNotNull(module.provideChromaticTunerManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes only the module, since the provider method needs no inputs.
   */
  public static ManagerModule_ProvideChromaticTunerManagerFactory create(ManagerModule module) {
    return new ManagerModule_ProvideChromaticTunerManagerFactory(module);
  }
}
