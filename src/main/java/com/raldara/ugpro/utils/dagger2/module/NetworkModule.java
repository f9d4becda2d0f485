/*
 * Binds one Gson per component, marked @Singleton, for any class that injects Gson.
 */
package com.raldara.ugpro.utils.dagger2.module;

import com.google.gson.Gson;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class NetworkModule {

    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }
}
