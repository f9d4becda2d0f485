/*
 * Activity that gets a TabModel into mTabModel by passing itself to the activity component's
 * inject method in injectActivity.
 */
package com.raldara.ugpro.ui.activity;

import com.raldara.ugpro.base.dagger.DaggerActivity;
import com.raldara.ugpro.mvp.models.TabModel;
import com.raldara.ugpro.utils.dagger2.component.ActivityComponent;

import javax.inject.Inject;

public class GoogleAppIndexingTabActivity extends DaggerActivity {

    @Inject
    TabModel mTabModel;

    @Override
    public void injectActivity(ActivityComponent component) {
        component.inject(this);
    }
}
