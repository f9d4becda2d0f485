/*
 * Creates a TempDataHolder, pulling the context and Picasso LruCache from their providers on each
 * get call. It keeps no instance, so a direct get returns a new object every time, and the
 * @Singleton scope relies on whatever wraps this factory in the component.
 */
package com.raldara.ugpro.data;

import android.content.Context;
import com.squareup.picasso.LruCache;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TempDataHolder_Factory implements Factory<TempDataHolder> {
  private final Provider<Context> contextProvider;

  private final Provider<LruCache> cacheProvider;

  public TempDataHolder_Factory(Provider<Context> contextProvider, Provider<LruCache> cacheProvider) {
    this.contextProvider = contextProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public TempDataHolder get() {
    return new TempDataHolder(contextProvider.get(), cacheProvider.get());
  }

  public static TempDataHolder_Factory create(Provider<Context> contextProvider, Provider<LruCache> cacheProvider) {
    return new TempDataHolder_Factory(contextProvider, cacheProvider);
  }
}
