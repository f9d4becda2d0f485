package com.raldara.marketing.dagger2;

import android.content.Context;
import com.raldara.marketing.AbManager;
import com.raldara.marketing.MarketingManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the MarketingManager for the graph. get takes the context, then the AbManager, from their
 * providers and passes both to the module. Pulling the AbManager also resolves what it needs, the
 * A/B API and both directory names, on each call.
 */
public final class MarketingModule_ProvideMarketingManagerFactory implements Factory<MarketingManager> {
  private final MarketingModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AbManager> abManagerProvider;

  public MarketingModule_ProvideMarketingManagerFactory(MarketingModule module, Provider<Context> contextProvider, Provider<AbManager> abManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.abManagerProvider = abManagerProvider;
  }

  @Override
  public MarketingManager get() {
    // A null from the module throws NullPointerException with this message instead of reaching the
    // injected field.
    return Preconditions.checkNotNull(module.provideMarketingManager(contextProvider.get(), abManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MarketingModule_ProvideMarketingManagerFactory create(MarketingModule module, Provider<Context> contextProvider, Provider<AbManager> abManagerProvider) {
    return new MarketingModule_ProvideMarketingManagerFactory(module, contextProvider, abManagerProvider);
  }
}
