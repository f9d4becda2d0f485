package com.raldara.marketing.dagger2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands the graph the default directory name: every get call asks the module afresh. A null return
 * is turned into a NullPointerException carrying the message.
 */
public final class AbModule_ProvideDefaultDirectoryNameFactory implements Factory<String> {
  private final AbModule module;

  public AbModule_ProvideDefaultDirectoryNameFactory(AbModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(module.provideDefaultDirectoryName(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AbModule_ProvideDefaultDirectoryNameFactory create(AbModule module) {
    return new AbModule_ProvideDefaultDirectoryNameFactory(module);
  }
}
