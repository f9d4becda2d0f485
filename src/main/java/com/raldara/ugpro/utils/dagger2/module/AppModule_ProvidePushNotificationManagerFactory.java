/*
 * Factory for PushNotificationManager. Each get() resolves an ApiService from apiServiceProvider,
 * then passes it to AppModule.providePushNotificationManager. Nothing is cached here, so each call
 * yields a new manager, and a null return throws NullPointerException.
 */
package com.raldara.ugpro.utils.dagger2.module;

import com.raldara.ugpro.data.rest.ApiService;
import com.raldara.ugpro.manager.PushNotificationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_ProvidePushNotificationManagerFactory implements Factory<PushNotificationManager> {
  private final AppModule module;

  private final Provider<ApiService> apiServiceProvider;

  public AppModule_ProvidePushNotificationManagerFactory(AppModule module, Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public PushNotificationManager get() {
    return Preconditions.checkNotNull(module.providePushNotificationManager(apiServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shorthand for the constructor.
   */
  public static AppModule_ProvidePushNotificationManagerFactory create(AppModule module, Provider<ApiService> apiServiceProvider) {
    return new AppModule_ProvidePushNotificationManagerFactory(module, apiServiceProvider);
  }
}
