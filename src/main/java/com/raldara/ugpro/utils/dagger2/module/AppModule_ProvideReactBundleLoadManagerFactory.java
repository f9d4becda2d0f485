/*
 * Supplies a ReactBundleLoadManager to Dagger by calling the given AppModule's provider method on
 * every get(), turning a null result into a NullPointerException that carries the quoted message.
 */
package com.raldara.ugpro.utils.dagger2.module;

import com.raldara.ugpro.manager.ReactBundleLoadManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideReactBundleLoadManagerFactory implements Factory<ReactBundleLoadManager> {
  private final AppModule module;

  public AppModule_ProvideReactBundleLoadManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ReactBundleLoadManager get() {
    // Nothing is cached here, so a second get() calls provideReactBundleLoadManager() again.
    return Preconditions.checkNotNull(module.provideReactBundleLoadManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideReactBundleLoadManagerFactory create(AppModule module) {
    return new AppModule_ProvideReactBundleLoadManagerFactory(module);
  }
}
