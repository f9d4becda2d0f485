package com.raldara.ugpro.utils.dagger2.module;

import android.os.Build;

import com.raldara.ugpro.data.rest.ApiService;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

@Module
public class RetrofitApiModule {

    /**
     * The app's server is not part of this source, and ApiService declares no call, so nothing is
     * sent to it.
     */
    static final String BASE_URL = "http://127.0.0.1:8080/";

    @Provides
    @Singleton
    Retrofit.Builder provideBaseBuilder() {
        // Retrofit requires the base URL to end in '/', as BASE_URL does, and resolves relative
        // endpoint paths against it.
        return new Retrofit.Builder().baseUrl(BASE_URL);
    }

    @Provides
    @Singleton
    @Named("userAgent")
    String provideUserAgent() {
        // For example, on Android 9 this gives "UGPro Android 9".
        return "UGPro Android " + Build.VERSION.RELEASE;
    }

    @Provides
    @Singleton
    ApiService provideApiService(Retrofit.Builder builder, @Named("userAgent") String userAgent) {
        return builder.build().create(ApiService.class);
    }
}
