/*
 * Factory that calls AppModule.providePicasso on every get(); a null result throws
 * NullPointerException, and create just wraps the constructor.
 */
package com.raldara.ugpro.utils.dagger2.module;

import com.squareup.picasso.Picasso;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final AppModule module;

  public AppModule_ProvidePicassoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Picasso get() {
    return Preconditions.checkNotNull(module.providePicasso(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidePicassoFactory create(AppModule module) {
    return new AppModule_ProvidePicassoFactory(module);
  }
}
