/*
 * Supplies IMusicGlobalStateManager to Dagger. Each get() fetches a Context from its provider,
 * passes it to ManagerModule.provideMusicGlobalStateManager and rejects a null result with a
 * NullPointerException.
 */
package com.raldara.ugpro.utils.dagger2.module;

import android.content.Context;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ManagerModule_ProvideMusicGlobalStateManagerFactory implements Factory<IMusicGlobalStateManager> {
  private final ManagerModule module;

  private final Provider<Context> contextProvider;

  public ManagerModule_ProvideMusicGlobalStateManagerFactory(ManagerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IMusicGlobalStateManager get() {
    // The declared type is the interface, so the null check covers whatever implementation the
    // module returns.
    return Preconditions.checkNotNull(module.provideMusicGlobalStateManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ManagerModule_ProvideMusicGlobalStateManagerFactory create(ManagerModule module, Provider<Context> contextProvider) {
    return new ManagerModule_ProvideMusicGlobalStateManagerFactory(module, contextProvider);
  }
}
