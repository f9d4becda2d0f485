/*
 * Supplies the A/B test manager and two directory name strings, told apart only by their @Named
 * qualifiers. Every provider is @Singleton, so a component computes each value once.
 * provideAbManager lists the context, the API and both names as parameters, so the graph resolves
 * them before it runs.
 */
package com.raldara.marketing.dagger2;

import android.content.Context;

import com.raldara.marketing.AbApi;
import com.raldara.marketing.AbManager;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AbModule {

    @Provides
    @Singleton
    @Named("defaultDirectoryName")
    String provideDefaultDirectoryName() {
        return "marketing_default";
    }

    @Provides
    @Singleton
    @Named("abDirectoryName")
    String provideAbDirectoryName() {
        return "marketing_ab";
    }

    @Provides
    @Singleton
    AbManager provideAbManager(Context context, AbApi abApi,
                               @Named("defaultDirectoryName") String defaultDirectoryName,
                               @Named("abDirectoryName") String abDirectoryName) {
        return new AbManager();
    }
}
