/*
 * Supplies a Retrofit.Builder to Dagger by calling RetrofitApiModule.provideBaseBuilder() on each
 * get() and rejecting a null result.
 */
package com.raldara.ugpro.utils.dagger2.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class RetrofitApiModule_ProvideBaseBuilderFactory implements Factory<Retrofit.Builder> {
  private final RetrofitApiModule module;

  public RetrofitApiModule_ProvideBaseBuilderFactory(RetrofitApiModule module) {
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    // The module creates a new builder per call, so without caching two get() calls give two
    // separate builders.
    return Preconditions.checkNotNull(module.provideBaseBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitApiModule_ProvideBaseBuilderFactory create(RetrofitApiModule module) {
    return new RetrofitApiModule_ProvideBaseBuilderFactory(module);
  }
}
