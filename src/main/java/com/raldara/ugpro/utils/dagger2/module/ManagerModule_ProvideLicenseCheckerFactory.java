/*
 * Supplies UGLicenseChecker to Dagger. get() takes a Context from its provider, hands it to
 * ManagerModule.provideLicenseChecker and rejects a null result with a NullPointerException.
 */
package com.raldara.ugpro.utils.dagger2.module;

import android.content.Context;
import com.raldara.ugpro.utils.security.UGLicenseChecker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ManagerModule_ProvideLicenseCheckerFactory implements Factory<UGLicenseChecker> {
  private final ManagerModule module;

  /**
   * Kept as a Provider so the Context is fetched on every get(), not once when the factory is
   * built.
   */
  private final Provider<Context> contextProvider;

  public ManagerModule_ProvideLicenseCheckerFactory(ManagerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UGLicenseChecker get() {
    return Preconditions.checkNotNull(module.provideLicenseChecker(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ManagerModule_ProvideLicenseCheckerFactory create(ManagerModule module, Provider<Context> contextProvider) {
    return new ManagerModule_ProvideLicenseCheckerFactory(module, contextProvider);
  }
}
