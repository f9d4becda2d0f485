/*
 * Hosts the tablet tuner layout and keeps the screen on, adding its two fragments into their
 * containers only when none are present yet. Like the phone screen, it starts a marketing action
 * for the chromatic tuner in onCreate with a delegate that can finish the activity. It hides that
 * delegate's controller in onDestroy.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import android.os.Bundle;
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
 * Tablet chromatic tuner: the scale and the microphone calibration side by side.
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

        // After a configuration change the fragment manager restores the fragments itself, and
        // this tag check keeps them from being added a second time. Only the scale fragment is
        // checked, because both fragments are added in the same transaction.
        if (getSupportFragmentManager().findFragmentByTag(ChromaticScaleTabletFragment.TAG) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.cht_tablet_scale_container, new ChromaticScaleTabletFragment(), ChromaticScaleTabletFragment.TAG);
            transaction.add(R.id.cht_tablet_calibrating_container, new MicrophoneCalibratingTabletFragment(), MicrophoneCalibratingTabletFragment.TAG);
            // commit() schedules the transaction, so the fragments are attached after onCreate
            // returns rather than right away.
            transaction.commit();
        }

        mUgProMarketingShowHelper = new UgProMarketingDialogDelegate(this, this::finish);
        mUgProMarketingLogic.doMarketingAction(IUgProMarketingLogic.Event.FEATURE, "chromaticTuner", Arguments.createMap(), mUgProMarketingShowHelper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the marketing controller opened by the onCreate action so it does not outlive the
        // activity.
        mUgProMarketingShowHelper.hideMarketingController(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so even items it does not handle count as consumed.
        return true;
    }
}
