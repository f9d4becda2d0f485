/*
 * Sets the head stock fragment's injected music state manager field. The provider passed to create
 * or the constructor is stored, and every injectMembers call takes one value from it and assigns
 * it through the static helper, which writes the package-private field directly.
 */
package com.raldara.ugpro.ui.fragment.tuner.brain;

import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeadStockTabletFragment_MembersInjector implements MembersInjector<HeadStockTabletFragment> {
  private final Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider;

  public HeadStockTabletFragment_MembersInjector(
      Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider) {
    this.mMusicGlobalStateManagerProvider = mMusicGlobalStateManagerProvider;
  }

  public static MembersInjector<HeadStockTabletFragment> create(
      Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider) {
    return new HeadStockTabletFragment_MembersInjector(mMusicGlobalStateManagerProvider);
  }

  @Override
  public void injectMembers(HeadStockTabletFragment instance) {
    injectMMusicGlobalStateManager(instance, mMusicGlobalStateManagerProvider.get());
  }

  /**
   * Can be used on its own when a manager instance is already at hand.
   */
  public static void injectMMusicGlobalStateManager(
      HeadStockTabletFragment instance, IMusicGlobalStateManager mMusicGlobalStateManager) {
    instance.mMusicGlobalStateManager = mMusicGlobalStateManager;
  }
}
