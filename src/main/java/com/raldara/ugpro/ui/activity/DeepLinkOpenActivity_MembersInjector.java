/*
 * Fills DeepLinkOpenActivity's single injected field. injectMembers pulls an ApiService from the
 * stored provider and hands it to the static injectMApiService, which writes the package-private
 * field directly. create is a static factory equal to the constructor.
 */
package com.raldara.ugpro.ui.activity;

import com.raldara.ugpro.data.rest.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeepLinkOpenActivity_MembersInjector implements MembersInjector<DeepLinkOpenActivity> {
  private final Provider<ApiService> mApiServiceProvider;

  public DeepLinkOpenActivity_MembersInjector(
      Provider<ApiService> mApiServiceProvider) {
    this.mApiServiceProvider = mApiServiceProvider;
  }

  public static MembersInjector<DeepLinkOpenActivity> create(
      Provider<ApiService> mApiServiceProvider) {
    return new DeepLinkOpenActivity_MembersInjector(mApiServiceProvider);
  }

  @Override
  public void injectMembers(DeepLinkOpenActivity instance) {
    injectMApiService(instance, mApiServiceProvider.get());
  }

  public static void injectMApiService(DeepLinkOpenActivity instance, ApiService mApiService) {
    instance.mApiService = mApiService;
  }
}
