/*
 * Supplies StatisticModel to Dagger. Each get() obtains a Context, an ApiService and a
 * UGLicenseChecker from its three providers, passes them to ManagerModule.provideStatisticModel
 * and raises a NullPointerException if that returns null. Because the license checker comes
 * through a provider, asking for the statistics model also forces the checker to be obtained.
 */
package com.raldara.ugpro.utils.dagger2.module;

import android.content.Context;
import com.raldara.ugpro.data.rest.ApiService;
import com.raldara.ugpro.mvp.models.StatisticModel;
import com.raldara.ugpro.utils.security.UGLicenseChecker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ManagerModule_ProvideStatisticModelFactory implements Factory<StatisticModel> {
  private final ManagerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiServiceProvider;

  /**
   * The license checker comes through its own provider, so its binding must exist in the same
   * component.
   */
  private final Provider<UGLicenseChecker> licenseCheckerProvider;

  public ManagerModule_ProvideStatisticModelFactory(ManagerModule module, Provider<Context> contextProvider, Provider<ApiService> apiServiceProvider, Provider<UGLicenseChecker> licenseCheckerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.licenseCheckerProvider = licenseCheckerProvider;
  }

  @Override
  public StatisticModel get() {
    // Resolves Context, then ApiService, then the license checker, in that order, before calling
    // the module.
    return Preconditions.checkNotNull(module.provideStatisticModel(contextProvider.get(), apiServiceProvider.get(), licenseCheckerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ManagerModule_ProvideStatisticModelFactory create(ManagerModule module, Provider<Context> contextProvider, Provider<ApiService> apiServiceProvider, Provider<UGLicenseChecker> licenseCheckerProvider) {
    return new ManagerModule_ProvideStatisticModelFactory(module, contextProvider, apiServiceProvider, licenseCheckerProvider);
  }
}
