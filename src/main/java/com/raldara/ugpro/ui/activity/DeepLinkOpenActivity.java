/*
 * Activity that gets an ApiService into mApiService by passing itself to the activity component's
 * inject method in injectActivity.
 */
package com.raldara.ugpro.ui.activity;

import com.raldara.ugpro.base.dagger.DaggerActivity;
import com.raldara.ugpro.data.rest.ApiService;
import com.raldara.ugpro.utils.dagger2.component.ActivityComponent;

import javax.inject.Inject;

public class DeepLinkOpenActivity extends DaggerActivity {

    @Inject
    ApiService mApiService;

    @Override
    public void injectActivity(ActivityComponent component) {
        component.inject(this);
    }
}
