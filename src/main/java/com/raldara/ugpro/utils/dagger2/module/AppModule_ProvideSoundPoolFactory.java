/*
 * Supplies the SoundPool from AppModule.provideSoundPool() to Dagger, rejecting a null return with
 * a NullPointerException.
 */
package com.raldara.ugpro.utils.dagger2.module;

import android.media.SoundPool;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSoundPoolFactory implements Factory<SoundPool> {
  private final AppModule module;

  public AppModule_ProvideSoundPoolFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SoundPool get() {
    return Preconditions.checkNotNull(module.provideSoundPool(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create() only wraps the constructor, binding this factory to one module instance.
   */
  public static AppModule_ProvideSoundPoolFactory create(AppModule module) {
    return new AppModule_ProvideSoundPoolFactory(module);
  }
}
