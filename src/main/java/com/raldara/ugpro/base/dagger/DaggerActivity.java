/*
 * Each subclass gets a fresh activity subcomponent from the application's graph and injects itself
 * in injectActivity. Injection runs before super.onCreate, so fields are already set for fragments
 * the framework restores there.
 */
package com.raldara.ugpro.base.dagger;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.utils.dagger2.component.ActivityComponent;
import com.raldara.ugpro.utils.dagger2.module.ActivityModule;

/**
 * Activity whose fields are injected from the application's graph before its onCreate body runs.
 */
public abstract class DaggerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        injectActivity(UGBaseApplication.getInstance().getAppComponent()
                .plusActivityComponent(new ActivityModule()));
        super.onCreate(savedInstanceState);
    }

    public abstract void injectActivity(ActivityComponent component);
}
