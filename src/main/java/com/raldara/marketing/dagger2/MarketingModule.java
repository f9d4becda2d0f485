/*
 * Supplies the MarketingManager the application is injected with. @Singleton keeps one instance
 * per component, built after the context and AbManager it asks for.
 */
package com.raldara.marketing.dagger2;

import android.content.Context;

import com.raldara.marketing.AbManager;
import com.raldara.marketing.MarketingManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class MarketingModule {

    @Provides
    @Singleton
    MarketingManager provideMarketingManager(Context context, AbManager abManager) {
        return new MarketingManager();
    }
}
