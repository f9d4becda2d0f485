/*
 * Factory that calls AppModule.providePreference on every get(), keeping no copy of its own; a
 * null result throws NullPointerException with the shown message.
 */
package com.raldara.ugpro.utils.dagger2.module;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePreferenceFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  public AppModule_ProvidePreferenceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(module.providePreference(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidePreferenceFactory create(AppModule module) {
    return new AppModule_ProvidePreferenceFactory(module);
  }
}
