/*
 * Hosts a SettingsView for first-beat emphasis and sound bank, forwarding each change to the
 * shared MetronomeSoundManager. Both values are written to preferences on every pause.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.base.dagger.DaggerActivity;
import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;
import com.raldara.ugpro.model.guitartools.metronome.IMetronomeSettingsController;
import com.raldara.ugpro.ui.view.tools.metronome.SettingsView;
import com.raldara.ugpro.utils.dagger2.component.ActivityComponent;

import javax.inject.Inject;

public final class MetronomeSettingsActivity extends DaggerActivity implements IMetronomeSettingsController
{
    private SettingsView settingsView;

    @Inject
    MetronomeSoundManager mMetronomeSoundManager;

    @Override
    public void injectActivity(ActivityComponent component) {
        component.inject(this);
    }

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

		//To not sleep while metronome working
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The view is seeded from the manager rather than from preferences, so it shows what the
		// metronome currently uses.
		boolean isFirstEmphasis = mMetronomeSoundManager.isFirstEmphasis();
        int soundBank = mMetronomeSoundManager.getSoundBank();

        settingsView = new SettingsView(this, this, isFirstEmphasis, soundBank);
        setContentView(settingsView);
    }

	@Override
	public void onPause()
	{
		super.onPause();
		boolean isFirstEmphasis = mMetronomeSoundManager.isFirstEmphasis();
        int soundBank = mMetronomeSoundManager.getSoundBank();
        // These keys are written with apply, so the write happens in the background.
        UGBaseApplication.getInstance().preferences.edit()
			.putBoolean("metFirstEmphasis", isFirstEmphasis)
			.putInt("metSoundBank", soundBank).apply();

        // A pause while finishing, such as returning to the metronome screen, keeps playback
        // going; any other pause stops it.
        if(!isFinishing()) 
        	mMetronomeSoundManager.stopMetronome();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        settingsView = null;
		mMetronomeSoundManager = null;
    }

    @Override
    public void onFirstEmphasisChanged(boolean firstEmphasis)
    {
    	mMetronomeSoundManager.setFirstEmphasis(firstEmphasis);
    }

    @Override
    public void onSoundBankChanged(int soundBank)
    {
    	// Passes true as the second argument, whereas MetronomeActivity's start-up path passes
    	// false.
    	mMetronomeSoundManager.setSoundBank(soundBank, true);
    }
}
