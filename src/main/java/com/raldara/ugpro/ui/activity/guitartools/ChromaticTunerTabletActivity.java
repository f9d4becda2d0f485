package com.raldara.ugpro.ui.activity.guitartools;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.bridge.Arguments;
import com.raldara.ugpro.R;
import com.raldara.ugpro.base.dagger.DaggerActivity;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.data.helper.marketing.delegate.UgProMarketingDialogDelegate;
import com.raldara.ugpro.ui.fragment.tuner.chromatic.ChromaticScaleTabletFragment;
import com.raldara.ugpro.ui.fragment.tuner.chromatic.MicrophoneCalibratingTabletFragment;
import com.raldara.ugpro.utils.dagger2.component.ActivityComponent;

import javax.inject.Inject;

/**
 * Tablet chromatic tuner: the scale and the microphone calibration side by side. The menu opens
 * orchestra tuning.
 */
public class ChromaticTunerTabletActivity extends DaggerActivity {

    @Inject
    IUgProMarketingLogic mUgProMarketingLogic;

    private UgProMarketingDialogDelegate mUgProMarketingShowHelper;

    @Override
    public void injectActivity(ActivityComponent injector) {
        injector.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.cht_tuner_tablet_view);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (getSupportFragmentManager().findFragmentByTag(ChromaticScaleTabletFragment.TAG) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.cht_tablet_scale_container, new ChromaticScaleTabletFragment(), ChromaticScaleTabletFragment.TAG);
            transaction.add(R.id.cht_tablet_calibrating_container, new MicrophoneCalibratingTabletFragment(), MicrophoneCalibratingTabletFragment.TAG);
            transaction.commit();
        }

        mUgProMarketingShowHelper = new UgProMarketingDialogDelegate(this, this::finish);
        mUgProMarketingLogic.doMarketingAction(IUgProMarketingLogic.Event.FEATURE, "chromaticTuner", Arguments.createMap(), mUgProMarketingShowHelper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUgProMarketingShowHelper.hideMarketingController(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cht_menu, menu);
        // the scale and the calibration are on screen
        menu.removeItem(R.id.cht_menu_all_notes);
        menu.removeItem(R.id.cht_menu_microphone_sensitivity);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.cht_menu_orchestra_tuning) {
            startActivity(new Intent(this, OrchestraTuningActivity.class));
        }
        return true;
    }
}
