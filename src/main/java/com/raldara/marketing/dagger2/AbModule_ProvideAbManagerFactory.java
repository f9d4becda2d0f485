/*
 * Builds the AbManager for the graph: get pulls the context, the API and both directory names from
 * their providers, in parameter order, and passes them to the module's provideAbManager. A null
 * result raises NullPointerException with the given message. Each get call pulls all four
 * providers and calls the module again, so keeping one shared instance rests with whatever wraps
 * this factory.
 */
package com.raldara.marketing.dagger2;

import android.content.Context;
import com.raldara.marketing.AbApi;
import com.raldara.marketing.AbManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AbModule_ProvideAbManagerFactory implements Factory<AbManager> {
  private final AbModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AbApi> abApiProvider;

  /**
   * The two String providers are told apart only by position: the default name comes third and the
   * A/B name fourth, in both the constructor and create. Swapping the arguments would swap the
   * names without any error.
   */
  private final Provider<String> defaultDirectoryNameProvider;

  private final Provider<String> abDirectoryNameProvider;

  public AbModule_ProvideAbManagerFactory(AbModule module, Provider<Context> contextProvider, Provider<AbApi> abApiProvider, Provider<String> defaultDirectoryNameProvider, Provider<String> abDirectoryNameProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.abApiProvider = abApiProvider;
    this.defaultDirectoryNameProvider = defaultDirectoryNameProvider;
    this.abDirectoryNameProvider = abDirectoryNameProvider;
  }

  @Override
  public AbManager get() {
    return Preconditions.checkNotNull(module.provideAbManager(contextProvider.get(), abApiProvider.get(), defaultDirectoryNameProvider.get(), abDirectoryNameProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AbModule_ProvideAbManagerFactory create(AbModule module, Provider<Context> contextProvider, Provider<AbApi> abApiProvider, Provider<String> defaultDirectoryNameProvider, Provider<String> abDirectoryNameProvider) {
    return new AbModule_ProvideAbManagerFactory(module, contextProvider, abApiProvider, defaultDirectoryNameProvider, abDirectoryNameProvider);
  }
}
