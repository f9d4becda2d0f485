/*
 * Fills GoogleAppIndexingTabActivity's TabModel field. injectMembers calls get() on the stored
 * provider once per injection and passes the result to the static injectMTabModel, which assigns
 * the package-private field. create builds an injector around a given provider.
 */
package com.raldara.ugpro.ui.activity;

import com.raldara.ugpro.mvp.models.TabModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoogleAppIndexingTabActivity_MembersInjector implements MembersInjector<GoogleAppIndexingTabActivity> {
  private final Provider<TabModel> mTabModelProvider;

  public GoogleAppIndexingTabActivity_MembersInjector(
      Provider<TabModel> mTabModelProvider) {
    this.mTabModelProvider = mTabModelProvider;
  }

  public static MembersInjector<GoogleAppIndexingTabActivity> create(
      Provider<TabModel> mTabModelProvider) {
    return new GoogleAppIndexingTabActivity_MembersInjector(mTabModelProvider);
  }

  @Override
  public void injectMembers(GoogleAppIndexingTabActivity instance) {
    injectMTabModel(instance, mTabModelProvider.get());
  }

  public static void injectMTabModel(GoogleAppIndexingTabActivity instance, TabModel mTabModel) {
    instance.mTabModel = mTabModel;
  }
}
