/*
 * Runs the phone metronome screen, whose speed and tick views drive an injected
 * MetronomeSoundManager through the IMetronomeController callbacks. onCreate hides the views
 * behind a progress bar and posts initRunnable. That runnable retries every 1000 ms until the
 * manager's getState() returns 1, then starts a loader. When the loader finishes, the start
 * settings are chosen, pushed to the manager only if it is not playing, and the views are
 * revealed. On pause, playback stops unless settings are open or a do-not-stop back exit happened,
 * and changed settings go to preferences.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.facebook.react.bridge.Arguments;
import com.raldara.UGBaseApplication;
import com.raldara.ugpro.R;
import com.raldara.ugpro.base.dagger.DaggerActivity;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.data.helper.marketing.delegate.UgProMarketingDialogDelegate;
import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;
import com.raldara.ugpro.model.guitartools.MetronomeSettings;
import com.raldara.ugpro.model.guitartools.io.keys.MetronomeSettingsMapKeys;
import com.raldara.ugpro.model.guitartools.metronome.IMetronomeController;
import com.raldara.ugpro.model.guitartools.metronome.MetronomeLoader;
import com.raldara.ugpro.ui.view.tools.metronome.SpeedView;
import com.raldara.ugpro.ui.view.tools.metronome.TickTockView;
import com.raldara.ugpro.utils.dagger2.component.ActivityComponent;

import java.util.HashMap;

import javax.inject.Inject;

public final class MetronomeActivity extends DaggerActivity implements IMetronomeController
{
	private TickTockView			mTickTockView;
	private SpeedView				mSpeedView;
	private View mProgressBar;

	@Inject
	MetronomeSoundManager mMetronomeSoundManager;

	/**
	 * Read once from the intent in onCreate. When set, start settings may come from the caller,
	 * playback survives a back exit, and saving keeps the caller's settings as the baseline.
	 */
	private boolean mDonotStop		= false;
	/**
	 * True from opening the settings screen until its result arrives, so the onPause caused by
	 * that launch leaves playback running.
	 */
	private boolean mInSettings		= false;
	/**
	 * Set in onBackPressed before the activity finishes, then read and cleared by the onPause that
	 * follows.
	 */
	private boolean mWasBackPressed = false;
    private MetronomeSettings mFinishSettings;
    /**
     * Null until the loader finishes, which is why both comparisons against it accept null.
     */
    private MetronomeSettings mStartSettings;
    private boolean mIsContentPrepared = false;
	/**
	 * Becomes true once initRunnable sees getState() return 1. Until then onPause does nothing and
	 * the settings menu item is ignored.
	 */
	private boolean readyForUse = false;
	private boolean resumed = false;

	@Inject
	IUgProMarketingLogic mUgProMarketingLogic;
	private UgProMarketingDialogDelegate mUgProMarketingShowHelper;
	private Handler handler;

    @Override
	public void injectActivity(ActivityComponent component) {
		component.inject(this);
	}

	private static final int sRequestCodeSettings = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

    	mDonotStop = getIntent().getBooleanExtra("com.raldara.intent.extra.METRONOME_DO_NOT_STOP", false);

    	setContentView(R.layout.metronome_smartphone_view);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

    	mSpeedView = (SpeedView)findViewById(R.id.metronome_smartphone_speed_view_container);
    	mTickTockView = (TickTockView)findViewById(R.id.metronome_smartphone_tick_tock_view_container);
    	mProgressBar = findViewById(R.id.metronome_smartphone_progress_bar);


		// mIsContentPrepared is still false here, so the views start invisible and the progress
		// bar visible.
		setContentVisibility(mIsContentPrepared);

		handler = new Handler();
		// Posting defers the first readiness check until after onCreate returns. Later checks are
		// scheduled by the runnable itself.
		handler.post(initRunnable);

		//runs ugpro marketing logic
		mUgProMarketingShowHelper = new UgProMarketingDialogDelegate(this, this::finish);
		mUgProMarketingLogic.doMarketingAction(IUgProMarketingLogic.Event.FEATURE, "metronome", Arguments.createMap(), mUgProMarketingShowHelper);
	}

	/**
	 * Tick mask, multiplier and subtick mask reach the views one lower than stored. For example, a
	 * stored tickMask of 4 is passed as 3, while initService hands the manager the stored 4.
	 */
	private void initView(boolean isServiceRunning)
	{
		mSpeedView.setParams(this, mStartSettings.speed);
		mTickTockView.setParams(this, mStartSettings.tickMask - 1, mStartSettings.multiplyer - 1, mStartSettings.subtickMask - 1, isServiceRunning);
	}

	private void setContentVisibility(boolean isVisible) {
		mSpeedView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		mTickTockView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		mProgressBar.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
	}

    /**
     * Settings must be chosen before initService and initView read them. The running state is
     * sampled once so both calls see the same value.
     */
    private void onContentPrepared() {
		initStartMetronomeSettings();
		boolean isServiceRunning = mMetronomeSoundManager.isRunning();
		initService(isServiceRunning);
		initView(isServiceRunning);
		mIsContentPrepared = true;
		setContentVisibility(true);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// After readiness, any resume while nothing plays resets the tick view to stopped. Setting
		// resumed stops initRunnable from doing the same again.
		if(!mMetronomeSoundManager.isRunning() && readyForUse) {
			resumed = true;
			mTickTockView.forceStopMetronome();
		}
	}

	/**
	 * Caller settings are used only in do-not-stop mode with the extra present. Otherwise a new
	 * MetronomeSettings is filled from application preferences.
	 */
	private void initStartMetronomeSettings() {
		if (mDonotStop && getIntent().hasExtra("com.raldara.intent.extra.METRONOME_SETTINGS"))
		{
			mStartSettings = MetronomeSettingsMapKeys.createMetronomeSettingsFromHashMap((HashMap)getIntent().getSerializableExtra("com.raldara.intent.extra.METRONOME_SETTINGS"));
		}
		else
		{
			mStartSettings = new MetronomeSettings();
			mStartSettings.initByPreferences(UGBaseApplication.getInstance().preferences);
		}
	}

	private void initService(boolean isServiceRunning) {

		//To not change settings if service is already running
        if(!isServiceRunning) {
			mMetronomeSoundManager.setFirstEmphasis(mStartSettings.firstEmphasis);
			mMetronomeSoundManager.setSpeed(mStartSettings.speed);
			mMetronomeSoundManager.setTickMask(mStartSettings.tickMask);
			mMetronomeSoundManager.setMultiplyer(mStartSettings.multiplyer);
			mMetronomeSoundManager.setSubtickMask(mStartSettings.subtickMask);
			mMetronomeSoundManager.setSoundBank(mStartSettings.soundBank, false);
        }
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Before readiness nothing was loaded into the manager, so neither stopping nor saving is
		// attempted.
		if(!readyForUse) return;

        // Any other pause stops playback, including finishing through the home button.
        if(!(mInSettings || (mDonotStop && mWasBackPressed)))
        {
			mMetronomeSoundManager.stopMetronome();
        }

		saveSettingsInPreferences();
		// Cleared so that a later pause of the same activity is not treated as a back exit.
		mWasBackPressed = false;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mUgProMarketingShowHelper.hideMarketingController(true);
		// Drops a pending retry so the runnable cannot run after the fields below are cleared.
		handler.removeCallbacks(initRunnable);

		mSpeedView = null;
		mTickTockView = null;
		mMetronomeSoundManager = null;


	}

	/**
	 * Writes the manager's current settings through a preferences editor only when no start
	 * settings exist or they differ from them.
	 */
	private void saveSettingsInPreferences()
	{
		mFinishSettings = mMetronomeSoundManager.getCurrentSettings();

		if(mStartSettings == null || !mStartSettings.equals(mFinishSettings))
		{
			SharedPreferences.Editor editor = UGBaseApplication.getInstance().preferences.edit();
			mFinishSettings.saveInPreferences(editor);
			// The saved settings become the new baseline for the next comparison, except in
			// do-not-stop mode, where the result on back is compared with the caller's settings.
			if (!mDonotStop)
				mStartSettings = mFinishSettings;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Clearing mInSettings means the next onPause stops playback again.
		switch (requestCode)
		{
			case sRequestCodeSettings:
				mInSettings = false;
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.simple_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.menu_item_option:
				if(!readyForUse) return true;
				// Set before launching, because the launch pauses this activity and onPause reads
				// the flag.
				mInSettings = true;
				startActivityForResult(new Intent(this, MetronomeSettingsActivity.class), sRequestCodeSettings);

				break;
			case android.R.id.home:
			{
				finish();
				break;
			}
		}

		return true;
	}

    @Override
    public void onSpeedChanged(int speed)
    {
    	// The field is null after onDestroy, so a late speed callback is ignored.
    	if(mMetronomeSoundManager != null)
    		mMetronomeSoundManager.setSpeed(speed);
    }

	@Override
	public void onTickMaskChanged(int tickMask)
	{
		mMetronomeSoundManager.setTickMask(tickMask);
	}

	@Override
	public void onMultiplyerChanged(int multiplyer)
	{
		mMetronomeSoundManager.setMultiplyer(multiplyer);
	}

	@Override
	public void onSubtickMaskChanged(int subtickMask)
	{
		mMetronomeSoundManager.setSubtickMask(subtickMask);
	}

	@Override
	public void onMultiplyerAndSubtickMaskChanged(int multiplyer,
			int subtickMask)
	{
		mMetronomeSoundManager.setMultiplyerAndSubtickMask(multiplyer, subtickMask);
	}

    @Override
    public void playDrumTic()
    {
    	mMetronomeSoundManager.playDrumTic();
    }

    @Override
    public void startMetronome()
    {
    	mMetronomeSoundManager.startMetronome();
    }

    @Override
    public void stopMetronome()
    {
    	mMetronomeSoundManager.stopMetronome();
    }

    @Override
	public void onBackPressed()
	{
		// Both the flag and the result must be set before super.onBackPressed finishes the
		// activity, since onPause follows and a result set after finishing is not delivered.
		mWasBackPressed = true;
		if (mDonotStop)
		{
			putFinishSettingsOnResult();
		}

		super.onBackPressed();
	}

    /**
     * Sets RESULT_OK with the settings as a map only if they are non-null and differ from the
     * start settings. If there are no start settings, any non-null settings qualify; otherwise the
     * caller gets the default result.
     */
    private void putFinishSettingsOnResult(){
        mFinishSettings = mMetronomeSoundManager.getCurrentSettings();

        if((mStartSettings == null || !mStartSettings.equals(mFinishSettings)) && mFinishSettings != null )
        {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("com.raldara.tabs.database.model.EXTRA_KEY_SETTINGS", MetronomeSettingsMapKeys.createHashMapFromMetronomeSettings(mFinishSettings));
            setResult(RESULT_OK, returnIntent);
        }

    }

	private static final int METRONOME_LOADER_ID = 1;
	private Runnable initRunnable = new Runnable() {
		@Override
		public void run() {
			if( mMetronomeSoundManager.getState() == 1) {
				readyForUse = true;
				// initLoader reuses an existing loader with this id, such as one kept across a
				// configuration change, rather than creating another.
				getSupportLoaderManager().initLoader(METRONOME_LOADER_ID, null, new MetronomeLoaderCallbacks());
				if(!resumed)
				{
					resumed = true;
					if(!mMetronomeSoundManager.isRunning())
						mTickTockView.forceStopMetronome();
				}

			} else {
				readyForUse = false;
				//need additional wait
				handler.postDelayed(initRunnable, 1000);
			}
	}

	};

	/**
	 * Hands loader completion to onContentPrepared; the Boolean result is not read.
	 */
	private class MetronomeLoaderCallbacks implements LoaderManager.LoaderCallbacks<Boolean>
	{

		@Override
		public Loader<Boolean> onCreateLoader(int id, Bundle args)
		{
			if (id == METRONOME_LOADER_ID)
			{
				return new MetronomeLoader(MetronomeActivity.this, mMetronomeSoundManager);
			}

			return null;
		}

		@Override
		public void onLoadFinished(Loader<Boolean> loader, Boolean data)
		{
			MetronomeActivity.this.onContentPrepared();
		}

		@Override
		public void onLoaderReset(Loader<Boolean> loader)
		{

		}
	}


}
