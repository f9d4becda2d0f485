/*
 * Factory for the AnalyticsEventsCreator binding. Each get() first asks applicationProvider for
 * the application, then calls AppModule.provideAnalyticsEventsCreator with it. Nothing is cached
 * here, so each call returns a new object. A null result throws NullPointerException with the
 * shown message.
 */
package com.raldara.ugpro.utils.dagger2.module;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.analytics.AnalyticsEventsCreator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_ProvideAnalyticsEventsCreatorFactory implements Factory<AnalyticsEventsCreator> {
  private final AppModule module;

  private final Provider<UGBaseApplication> applicationProvider;

  public AppModule_ProvideAnalyticsEventsCreatorFactory(AppModule module, Provider<UGBaseApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AnalyticsEventsCreator get() {
    return Preconditions.checkNotNull(module.provideAnalyticsEventsCreator(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shorthand for the constructor.
   */
  public static AppModule_ProvideAnalyticsEventsCreatorFactory create(AppModule module, Provider<UGBaseApplication> applicationProvider) {
    return new AppModule_ProvideAnalyticsEventsCreatorFactory(module, applicationProvider);
  }
}
