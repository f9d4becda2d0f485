/*
 * Dagger module that supplies app-wide objects from the single UGBaseApplication passed to its
 * constructor. It provides the application both as Context and as itself, along with shared
 * preferences, the Picasso instance and cache, analytics and manager objects, and a SoundPool.
 * Methods marked @Singleton run once per AppComponent, and their result is reused after that.
 */
package com.raldara.ugpro.utils.dagger2.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.analytics.AnalyticsEventsCreator;
import com.raldara.ugpro.data.rest.ApiService;
import com.raldara.ugpro.manager.InitializationManager;
import com.raldara.ugpro.manager.PushNotificationManager;
import com.raldara.ugpro.manager.ReactBundleLoadManager;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    private final UGBaseApplication mApplication;

    public AppModule(UGBaseApplication application) {
        mApplication = application;
    }

    @Provides
    Context provideContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    LruCache providePicassoCache() {
        return new LruCache(mApplication);
    }

    @Provides
    @Singleton
    Picasso providePicasso() {
        // Picasso.with returns the library's shared instance for the application.
        return Picasso.with(mApplication);
    }

    @Provides
    @Singleton
    SharedPreferences providePreference() {
        // The application's default preferences file, shared by every caller.
        return PreferenceManager.getDefaultSharedPreferences(mApplication);
    }

    @Provides
    @Singleton
    UGBaseApplication provideApplication() {
        return mApplication;
    }

    @Provides
    @Singleton
    AnalyticsEventsCreator provideAnalyticsEventsCreator(UGBaseApplication application) {
        return new AnalyticsEventsCreator();
    }

    @Provides
    @Singleton
    InitializationManager provideInitializationManager(ApiService apiService) {
        return new InitializationManager();
    }

    @Provides
    @Singleton
    ReactBundleLoadManager provideReactBundleLoadManager() {
        return new ReactBundleLoadManager();
    }

    @Provides
    @Singleton
    PushNotificationManager providePushNotificationManager(ApiService apiService) {
        return new PushNotificationManager();
    }

    /**
     * One pool for the sounds of every tool.
     */
    @Provides
    @Singleton
    SoundPool provideSoundPool() {
        // Up to eight sounds can play at once; usage MEDIA with content type MUSIC puts them on
        // the media volume.
        return new SoundPool.Builder()
                .setMaxStreams(8)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build())
                .build();
    }
}
