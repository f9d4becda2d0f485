/*
 * Factory for InitializationManager. Each get() resolves an ApiService from apiServiceProvider,
 * then passes it to AppModule.provideInitializationManager. Nothing is cached, so every call
 * returns a fresh manager, and a null return throws NullPointerException.
 */
package com.raldara.ugpro.utils.dagger2.module;

import com.raldara.ugpro.data.rest.ApiService;
import com.raldara.ugpro.manager.InitializationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_ProvideInitializationManagerFactory implements Factory<InitializationManager> {
  private final AppModule module;

  private final Provider<ApiService> apiServiceProvider;

  public AppModule_ProvideInitializationManagerFactory(AppModule module, Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public InitializationManager get() {
    return Preconditions.checkNotNull(module.provideInitializationManager(apiServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shorthand for the constructor.
   */
  public static AppModule_ProvideInitializationManagerFactory create(AppModule module, Provider<ApiService> apiServiceProvider) {
    return new AppModule_ProvideInitializationManagerFactory(module, apiServiceProvider);
  }
}
