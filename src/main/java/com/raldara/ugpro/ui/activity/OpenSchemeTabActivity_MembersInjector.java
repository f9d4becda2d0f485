/*
 * Fills OpenSchemeTabActivity's TabModel field. injectMembers takes one value from the stored
 * provider and passes it to the static injectMTabModel, which assigns the package-private field.
 * create is a static factory matching the constructor.
 */
package com.raldara.ugpro.ui.activity;

import com.raldara.ugpro.mvp.models.TabModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenSchemeTabActivity_MembersInjector implements MembersInjector<OpenSchemeTabActivity> {
  private final Provider<TabModel> mTabModelProvider;

  public OpenSchemeTabActivity_MembersInjector(
      Provider<TabModel> mTabModelProvider) {
    this.mTabModelProvider = mTabModelProvider;
  }

  public static MembersInjector<OpenSchemeTabActivity> create(
      Provider<TabModel> mTabModelProvider) {
    return new OpenSchemeTabActivity_MembersInjector(mTabModelProvider);
  }

  @Override
  public void injectMembers(OpenSchemeTabActivity instance) {
    injectMTabModel(instance, mTabModelProvider.get());
  }

  public static void injectMTabModel(OpenSchemeTabActivity instance, TabModel mTabModel) {
    instance.mTabModel = mTabModel;
  }
}
