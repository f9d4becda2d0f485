package com.raldara.marketing.dagger2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands the graph the A/B directory name: each get call asks the module again. A null return
 * becomes a NullPointerException carrying the message.
 */
public final class AbModule_ProvideAbDirectoryNameFactory implements Factory<String> {
  private final AbModule module;

  public AbModule_ProvideAbDirectoryNameFactory(AbModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(module.provideAbDirectoryName(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AbModule_ProvideAbDirectoryNameFactory create(AbModule module) {
    return new AbModule_ProvideAbDirectoryNameFactory(module);
  }
}
