/*
 * Root @Singleton Dagger graph built from the application, manager, network, REST, billing,
 * marketing and AB modules. It injects objects created outside Dagger, such as the application
 * itself and the React modules. It also creates the activity and fragment subcomponents, which
 * inherit all of its bindings.
 */
package com.raldara.ugpro.utils.dagger2.component;

import com.raldara.UGBaseApplication;
import com.raldara.marketing.dagger2.AbModule;
import com.raldara.marketing.dagger2.MarketingModule;
import com.raldara.ugpro.data.helper.marketing.MarketingReactDialog;
import com.raldara.ugpro.manager.AuthorizationManager;
import com.raldara.ugpro.react.modules.ReactTonebridgeModule;
import com.raldara.ugpro.react.modules.TabDataModule;
import com.raldara.ugpro.utils.dagger2.module.ActivityModule;
import com.raldara.ugpro.utils.dagger2.module.AppModule;
import com.raldara.ugpro.utils.dagger2.module.FragmentModule;
import com.raldara.ugpro.utils.dagger2.module.ManagerModule;
import com.raldara.ugpro.utils.dagger2.module.NetworkModule;
import com.raldara.ugpro.utils.dagger2.module.RetrofitApiModule;
import com.raldara.ugpro.utils.dagger2.module.UGBillingMarketingModule;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = {AppModule.class, ManagerModule.class, NetworkModule.class, RetrofitApiModule.class,
        UGBillingMarketingModule.class, MarketingModule.class, AbModule.class})
public interface AppComponent {

    void inject(UGBaseApplication application);

    void inject(MarketingReactDialog marketingReactDialog);

    void inject(TabDataModule tabDataModule);

    void inject(AuthorizationManager authorizationManager);

    void inject(ReactTonebridgeModule reactTonebridgeModule);

    // Each call builds a new subcomponent from the module instance the caller passes in.
    ActivityComponent plusActivityComponent(ActivityModule activityModule);

    FragmentComponent plusFragmentComponent(FragmentModule fragmentModule);
}
