/*
 * Dagger members injector for ReactTonebridgeModule. injectMembers takes a TonebridgeModel from
 * the provider and assigns it to the module's package-private field, so that field cannot be
 * private.
 */
package com.raldara.ugpro.react.modules;

import com.raldara.ugpro.mvp.models.TonebridgeModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReactTonebridgeModule_MembersInjector implements MembersInjector<ReactTonebridgeModule> {
  private final Provider<TonebridgeModel> tonebridgeModelProvider;

  public ReactTonebridgeModule_MembersInjector(
      Provider<TonebridgeModel> tonebridgeModelProvider) {
    this.tonebridgeModelProvider = tonebridgeModelProvider;
  }

  public static MembersInjector<ReactTonebridgeModule> create(
      Provider<TonebridgeModel> tonebridgeModelProvider) {
    return new ReactTonebridgeModule_MembersInjector(tonebridgeModelProvider);
  }

  @Override
  public void injectMembers(ReactTonebridgeModule instance) {
    injectTonebridgeModel(instance, tonebridgeModelProvider.get());
  }

  /**
   * Static, so a component can inject a model it already holds without going through a provider.
   */
  public static void injectTonebridgeModel(ReactTonebridgeModule instance, TonebridgeModel tonebridgeModel) {
    instance.tonebridgeModel = tonebridgeModel;
  }
}
