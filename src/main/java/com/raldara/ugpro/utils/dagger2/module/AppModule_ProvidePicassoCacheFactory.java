/*
 * Factory that calls AppModule.providePicassoCache on every get(), keeping no copy of its own; a
 * null result throws NullPointerException with the shown message.
 */
package com.raldara.ugpro.utils.dagger2.module;

import com.squareup.picasso.LruCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePicassoCacheFactory implements Factory<LruCache> {
  private final AppModule module;

  public AppModule_ProvidePicassoCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LruCache get() {
    return Preconditions.checkNotNull(module.providePicassoCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidePicassoCacheFactory create(AppModule module) {
    return new AppModule_ProvidePicassoCacheFactory(module);
  }
}
