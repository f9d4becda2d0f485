/*
 * Implements Dagger's MembersInjector for StartUpActivity, holding one Provider per injected
 * field: marketing logic, statistic model, marketing manager and React bundle load manager.
 * injectMembers draws one value from each provider in field order and passes it to a static
 * per-field method that writes the package-private field. Those static methods can also set a
 * single field alone.
 */
package com.raldara.ugpro.ui.activity;

import com.raldara.marketing.MarketingManager;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.manager.ReactBundleLoadManager;
import com.raldara.ugpro.mvp.models.StatisticModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartUpActivity_MembersInjector implements MembersInjector<StartUpActivity> {
  private final Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider;

  private final Provider<StatisticModel> mStatisticModelProvider;

  private final Provider<MarketingManager> mMarketingManagerProvider;

  private final Provider<ReactBundleLoadManager> mReactBundleLoadManagerProvider;

  /**
   * The constructor only stores the providers. No get() is called until injectMembers runs, so
   * building the injector creates none of the dependencies.
   */
  public StartUpActivity_MembersInjector(
      Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider,
      Provider<StatisticModel> mStatisticModelProvider,
      Provider<MarketingManager> mMarketingManagerProvider,
      Provider<ReactBundleLoadManager> mReactBundleLoadManagerProvider) {
    this.mUgProMarketingLogicProvider = mUgProMarketingLogicProvider;
    this.mStatisticModelProvider = mStatisticModelProvider;
    this.mMarketingManagerProvider = mMarketingManagerProvider;
    this.mReactBundleLoadManagerProvider = mReactBundleLoadManagerProvider;
  }

  public static MembersInjector<StartUpActivity> create(
      Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider,
      Provider<StatisticModel> mStatisticModelProvider,
      Provider<MarketingManager> mMarketingManagerProvider,
      Provider<ReactBundleLoadManager> mReactBundleLoadManagerProvider) {
    return new StartUpActivity_MembersInjector(mUgProMarketingLogicProvider, mStatisticModelProvider, mMarketingManagerProvider, mReactBundleLoadManagerProvider);
  }

  @Override
  public void injectMembers(StartUpActivity instance) {
    // Every injectMembers call invokes get() on all four providers. Whether the activity gets a
    // new object or a shared one depends on how each provider is scoped.
    injectMUgProMarketingLogic(instance, mUgProMarketingLogicProvider.get());
    injectMStatisticModel(instance, mStatisticModelProvider.get());
    injectMMarketingManager(instance, mMarketingManagerProvider.get());
    injectMReactBundleLoadManager(instance, mReactBundleLoadManagerProvider.get());
  }

  public static void injectMUgProMarketingLogic(StartUpActivity instance, IUgProMarketingLogic mUgProMarketingLogic) {
    // This is a plain assignment with no null check, so whatever the provider returned is written
    // as is.
    instance.mUgProMarketingLogic = mUgProMarketingLogic;
  }

  public static void injectMStatisticModel(StartUpActivity instance, StatisticModel mStatisticModel) {
    instance.mStatisticModel = mStatisticModel;
  }

  public static void injectMMarketingManager(StartUpActivity instance, MarketingManager mMarketingManager) {
    instance.mMarketingManager = mMarketingManager;
  }

  public static void injectMReactBundleLoadManager(StartUpActivity instance, ReactBundleLoadManager mReactBundleLoadManager) {
    instance.mReactBundleLoadManager = mReactBundleLoadManager;
  }
}
