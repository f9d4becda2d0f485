/*
 * Supplies the user-agent String to Dagger from RetrofitApiModule.provideUserAgent(), which joins
 * a fixed prefix with the Android release. A null result raises a NullPointerException.
 */
package com.raldara.ugpro.utils.dagger2.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetrofitApiModule_ProvideUserAgentFactory implements Factory<String> {
  private final RetrofitApiModule module;

  /**
   * Needs only the module, since the user agent has no inputs.
   */
  public RetrofitApiModule_ProvideUserAgentFactory(RetrofitApiModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(module.provideUserAgent(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitApiModule_ProvideUserAgentFactory create(RetrofitApiModule module) {
    return new RetrofitApiModule_ProvideUserAgentFactory(module);
  }
}
