/*
 * Fills the tunings fragment's one injected field, the music state manager, from a provider. The
 * constructor and create only store the provider; each injectMembers call asks it for a value and
 * passes that to the static setter, which writes the package-private field directly.
 */
package com.raldara.ugpro.ui.fragment.tools.tunings;

import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ToolsTuningsFragment_MembersInjector implements MembersInjector<ToolsTuningsFragment> {
  private final Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider;

  public ToolsTuningsFragment_MembersInjector(
      Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider) {
    this.mMusicGlobalStateManagerProvider = mMusicGlobalStateManagerProvider;
  }

  public static MembersInjector<ToolsTuningsFragment> create(
      Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider) {
    return new ToolsTuningsFragment_MembersInjector(mMusicGlobalStateManagerProvider);
  }

  @Override
  public void injectMembers(ToolsTuningsFragment instance) {
    injectMMusicGlobalStateManager(instance, mMusicGlobalStateManagerProvider.get());
  }

  /**
   * Static, so a caller that already holds a manager can set the field without going through a
   * provider.
   */
  public static void injectMMusicGlobalStateManager(
      ToolsTuningsFragment instance, IMusicGlobalStateManager mMusicGlobalStateManager) {
    instance.mMusicGlobalStateManager = mMusicGlobalStateManager;
  }
}
