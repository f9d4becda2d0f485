package com.raldara.ugpro.utils.dagger2.module;

import android.os.Build;

import com.raldara.ugpro.data.rest.ApiService;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

@Module
public class RetrofitApiModule {

    /**
     * The app's server; the system property "ugpro.api.url" sets it, by default a server on this
     * machine.
     */
    static final String BASE_URL = System.getProperty("ugpro.api.url", "http://127.0.0.1:8080/");

    @Provides
    @Singleton
    Retrofit.Builder provideBaseBuilder() {
        return new Retrofit.Builder().baseUrl(BASE_URL);
    }

    @Provides
    @Singleton
    @Named("userAgent")
    String provideUserAgent() {
        return "UGPro Android " + Build.VERSION.RELEASE;
    }

    @Provides
    @Singleton
    ApiService provideApiService(Retrofit.Builder builder, @Named("userAgent") String userAgent) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("User-Agent", userAgent).build()))
                .build();
        return builder.client(client).build().create(ApiService.class);
    }
}
