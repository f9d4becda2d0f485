/*
 * Shows the tablet metronome with its metronome and settings fragments side by side once the
 * shared MetronomeSoundManager is ready. onCreate hides both containers behind a progress bar and
 * posts initRunnable. The runnable retries every 1000 ms until it can commit, then adds whichever
 * fragment is not yet present. Each fragment reports when prepared, and the containers appear only
 * after both have, in either order. Back is passed to the metronome fragment before the default
 * handling.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.bridge.Arguments;
import com.raldara.ugpro.R;
import com.raldara.ugpro.base.dagger.DaggerActivity;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.data.helper.marketing.delegate.UgProMarketingDialogDelegate;
import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;
import com.raldara.ugpro.ui.fragment.tools.metronome.MetronomeFragment;
import com.raldara.ugpro.ui.fragment.tools.metronome.MetronomeSettingsFragment;
import com.raldara.ugpro.utils.dagger2.component.ActivityComponent;

import javax.inject.Inject;

public class MetronomeTabletActivity extends DaggerActivity implements MetronomeFragment.OnEventFragmentListener,
        MetronomeSettingsFragment.OnEventFragmentListener {

    @Inject
    MetronomeSoundManager mMetronomeSoundManager;

	@Inject
	IUgProMarketingLogic mUgProMarketingLogic;
	private UgProMarketingDialogDelegate mUgProMarketingShowHelper;
	/**
	 * True once initRunnable has reached the fragment transaction; before that, any menu item
	 * closes the screen.
	 */
	private boolean readyForUse = false;
	private boolean resumed = false;

	@Override
	public void injectActivity(ActivityComponent component) {
		component.inject(this);
	}

    /**
     * Each flag is set by its fragment's callback, and both are needed before content is shown.
     */
    private boolean mMetronomeFragmentPrepared, mMetronomeSettingsFragmentPrepared;
    private FrameLayout mMetronomeView, mSettingsView;
	private Handler handler;

	@Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
        // Reset on every creation, so a recreated activity waits for both fragments to report
        // again.
        mMetronomeFragmentPrepared = mMetronomeSettingsFragmentPrepared = false;

    	setContentView(R.layout.metronome_tablet_view);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

    	mMetronomeView = (FrameLayout)findViewById(R.id.metronome_tablet_container);
    	mSettingsView = (FrameLayout)findViewById(R.id.metronome_tablet_settings_container);
		mProgressBar = findViewById(R.id.metronome_tablet_progress_bar);


		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mMetronomeView.setVisibility(View.INVISIBLE);
        mSettingsView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);

    	handler = new Handler();
    	// Deferred so the first check runs after onCreate; later checks are scheduled by the
    	// runnable itself.
    	handler.post(initRunnable);

		mUgProMarketingShowHelper = new UgProMarketingDialogDelegate(this, this::finish);
		mUgProMarketingLogic.doMarketingAction(IUgProMarketingLogic.Event.FEATURE,
				"metronome", Arguments.createMap(), mUgProMarketingShowHelper);
    }

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mUgProMarketingShowHelper.hideMarketingController(true);

		// Drops a pending retry so no fragment transaction is attempted after destruction.
		handler.removeCallbacks(initRunnable);

	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item){
		// Before readiness, every item finishes the activity, not only home.
		if (!readyForUse) {
			finish();
			return true;
		}

		// Home finishes the activity but still falls through to the default handling.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onBackPressed() {
        MetronomeFragment metronomeFragment = (MetronomeFragment) this.getSupportFragmentManager().findFragmentByTag(MetronomeFragment.TAG);
        // the fragment is only added once the sound manager is ready
        if (metronomeFragment != null) {
            metronomeFragment.onBackKeyDown();
        }
        super.onBackPressed();
    }

    /**
     * With onMetronomeFragmentPrepared, this reveals the content only when the second of the two
     * callbacks arrives.
     */
    @Override
    public void onSettingsFragmentPrepared() {
        mMetronomeSettingsFragmentPrepared = true;
        if(mMetronomeFragmentPrepared) onFragmentsPrepared();
    }

    @Override
    public void onMetronomeFragmentPrepared() {
        mMetronomeFragmentPrepared = true;
        if(mMetronomeSettingsFragmentPrepared) onFragmentsPrepared();
    }

	private View mProgressBar;

	private void onFragmentsPrepared() {
		mMetronomeView.setVisibility(View.VISIBLE);
		mSettingsView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
	}

    private Runnable initRunnable = new Runnable() {
		@Override
		public void run() {

			// State 1 means ready; until then, and while the state is saved so no fragment
			// transaction can be committed, this retries every 1000 ms.
			if( mMetronomeSoundManager.getState() == 1 && !getSupportFragmentManager().isStateSaved()) {
				readyForUse = true;
				// Looked up by tag first because the fragment manager restores fragments after
				// recreation, and new instances would duplicate them.
				MetronomeFragment metronomeFragment = (MetronomeFragment) getSupportFragmentManager().findFragmentByTag(MetronomeFragment.TAG);
				if(metronomeFragment == null)
				metronomeFragment = new MetronomeFragment();

				MetronomeSettingsFragment settingsFragment = (MetronomeSettingsFragment) getSupportFragmentManager().findFragmentByTag(MetronomeSettingsFragment.TAG);
				if(settingsFragment == null) settingsFragment = new MetronomeSettingsFragment();

				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

				// A fragment found by tag is already added.
				if (!metronomeFragment.isAdded())
					fragmentTransaction.add(R.id.metronome_tablet_container, metronomeFragment, MetronomeFragment.TAG);
				if (!settingsFragment.isAdded())
					fragmentTransaction.add(R.id.metronome_tablet_settings_container, settingsFragment, MetronomeSettingsFragment.TAG);

				// Reached only when state is not saved, so the commit does not fail for state
				// loss.
				fragmentTransaction.commit();

			} else {
				readyForUse = false;
				handler.postDelayed(initRunnable, 1000);
			}
		}
	};
}
