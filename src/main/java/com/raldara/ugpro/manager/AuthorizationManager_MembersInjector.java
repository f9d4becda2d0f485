/*
 * Fills an AuthorizationManager's three injected fields through Dagger's MembersInjector. The
 * constructor and create keep one provider per field; injectMembers then takes a value from each
 * provider and hands it to the matching static setter. The static setters can also be called alone
 * with values obtained elsewhere.
 */
package com.raldara.ugpro.manager;

import com.raldara.ugpro.data.rest.ApiService;
import com.raldara.ugpro.mvp.models.AccountModel;
import com.raldara.ugpro.mvp.models.MyTabsSyncModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthorizationManager_MembersInjector implements MembersInjector<AuthorizationManager> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AccountModel> accountModelProvider;

  private final Provider<MyTabsSyncModel> myTabsSyncModelProvider;

  public AuthorizationManager_MembersInjector(
      Provider<ApiService> apiServiceProvider,
      Provider<AccountModel> accountModelProvider,
      Provider<MyTabsSyncModel> myTabsSyncModelProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.accountModelProvider = accountModelProvider;
    this.myTabsSyncModelProvider = myTabsSyncModelProvider;
  }

  public static MembersInjector<AuthorizationManager> create(
      Provider<ApiService> apiServiceProvider,
      Provider<AccountModel> accountModelProvider,
      Provider<MyTabsSyncModel> myTabsSyncModelProvider) {
    return new AuthorizationManager_MembersInjector(apiServiceProvider, accountModelProvider, myTabsSyncModelProvider);
  }

  @Override
  public void injectMembers(AuthorizationManager instance) {
    // Fields are filled in this order; if a provider throws, the fields after it stay unset.
    injectApiService(instance, apiServiceProvider.get());
    injectAccountModel(instance, accountModelProvider.get());
    injectMyTabsSyncModel(instance, myTabsSyncModelProvider.get());
  }

  /**
   * Each setter writes the field directly, so the manager's fields must stay package-private and
   * in this package.
   */
  public static void injectApiService(AuthorizationManager instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectAccountModel(AuthorizationManager instance, AccountModel accountModel) {
    instance.accountModel = accountModel;
  }

  public static void injectMyTabsSyncModel(AuthorizationManager instance, MyTabsSyncModel myTabsSyncModel) {
    instance.myTabsSyncModel = myTabsSyncModel;
  }
}
