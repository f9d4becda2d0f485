/*
 * Runs the tablet metronome screen, connecting the speed and tick/tock views to a shared sound
 * manager through the controller callbacks. On create it picks starting settings, from the
 * launching intent in do-not-stop mode or otherwise from preferences. It pushes them to the
 * manager only when the manager is not already playing. A loader prepares the manager and then
 * notifies the host activity. On pause it saves any changed settings and normally stops playback,
 * but a back press in do-not-stop mode leaves the metronome playing and returns the final settings
 * as the activity result.
 */
package com.raldara.ugpro.ui.fragment.tools.metronome;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.R;
import com.raldara.ugpro.base.dagger.DaggerFragment;
import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;
import com.raldara.ugpro.model.guitartools.MetronomeSettings;
import com.raldara.ugpro.model.guitartools.io.keys.MetronomeSettingsMapKeys;
import com.raldara.ugpro.model.guitartools.metronome.IMetronomeController;
import com.raldara.ugpro.model.guitartools.metronome.MetronomeLoader;
import com.raldara.ugpro.ui.view.tools.metronome.TabletSpeedView;
import com.raldara.ugpro.ui.view.tools.metronome.TabletTickTockView;
import com.raldara.ugpro.utils.dagger2.component.FragmentComponent;

import java.util.HashMap;

import javax.inject.Inject;

public class MetronomeFragment extends DaggerFragment implements IMetronomeController {
    public static final String TAG = MetronomeFragment.class.getSimpleName();

    private static final int METRONOME_LOADER_ID = 1;

    private Activity mActivity;
    private TabletSpeedView mSpeedView;
    private TabletTickTockView mTickTockView;

    @Inject
    MetronomeSoundManager mMetronomeSoundManager;

    private boolean mIsRunning;
    /**
     * Read from the launching intent. When true, the caller's settings seed the screen, and a back
     * press leaves playback running.
     */
    private boolean mDonotStop = false;
    private boolean mInSettings = false;
    /**
     * Set by onBackKeyDown and cleared at the end of every onPause, so it affects only the pause
     * that follows the back press.
     */
    private boolean mWasBackPressed = false;

    /**
     * Baseline compared with the manager's current settings to decide whether anything changed,
     * both for saving preferences and for the activity result.
     */
    private MetronomeSettings mStartSettings;
    private MetronomeSettings mFinishSettings;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();
        // The host activity must implement OnEventFragmentListener, or this cast throws a
        // ClassCastException.
        mListener = (OnEventFragmentListener)mActivity;
        // Volume keys on this screen then adjust the music stream.
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mDonotStop = mActivity.getIntent().getBooleanExtra(
                "com.raldara.intent.extra.METRONOME_DO_NOT_STOP", false);
        // Captured before initService so that a metronome which is already playing keeps its
        // settings instead of being overwritten.
        mIsRunning = mMetronomeSoundManager.isRunning();

        // Order matters here, because initService reads the mStartSettings chosen by this call.
        initStartMetronomeSettings();
        initService();

        // The loader prepares the same injected manager, and its completion is forwarded to the
        // activity.
        getLoaderManager().initLoader(METRONOME_LOADER_ID, null, new MetronomeLoaderCallbacks());

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.metronome_tablet_layout, parent, false);

        mSpeedView = (TabletSpeedView) ll.findViewById(R.id.metronome_speed_view_container);
        mSpeedView.setParams(this, mStartSettings.speed);

        mTickTockView = (TabletTickTockView) ll.findViewById(R.id.metronome_tick_tock_view_container);
        // The views take zero-based indexes, so one is subtracted from each setting. For example,
        // a tickMask of 4 becomes index 3.
        mTickTockView.setParams(this, mStartSettings.tickMask - 1, mStartSettings.multiplyer - 1,
                mStartSettings.subtickMask - 1, mIsRunning);

        return ll;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // If playback stopped while the fragment was not in the foreground, the tick/tock view is
        // put back into its stopped state to match.
        if (!mMetronomeSoundManager.isRunning())
           mTickTockView.forceStopMetronome();
    }

    private void initStartMetronomeSettings()
    {
        // Intent settings are used only in do-not-stop mode and only when the extra is present. In
        // every other case the stored preferences supply the values.
        if (mDonotStop && mActivity.getIntent().hasExtra("com.raldara.intent.extra.METRONOME_SETTINGS")) {
            mStartSettings = MetronomeSettingsMapKeys.createMetronomeSettingsFromHashMap(
                    (HashMap)mActivity.getIntent().getSerializableExtra("com.raldara.intent.extra.METRONOME_SETTINGS"));
        } else {
            mStartSettings = new MetronomeSettings();
            mStartSettings.initByPreferences(UGBaseApplication.getInstance().preferences);
        }
    }
    private void initService()
    {
        // Settings are pushed only when nothing is playing, so a running metronome keeps its
        // current tempo and pattern.
        if (!mIsRunning) {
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
        // Playback stops on every pause except the one after a back press in do-not-stop mode.
        if (!mInSettings && !(mDonotStop && mWasBackPressed)) {
            mMetronomeSoundManager.stopMetronome();
        }
        // Runs on every pause, whether or not playback was stopped.
        saveSettingsInPreferences();
        // Cleared so that a later pause, not caused by back, stops playback again.
        mWasBackPressed = false;

    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mSpeedView = null;
        mTickTockView = null;
        mMetronomeSoundManager = null;
    }

    @Override
    public void injectFragment(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    public void onBackKeyDown()
    {
        // Marks the coming onPause as caused by back. In do-not-stop mode the result is set now,
        // before the activity finishes.
        mWasBackPressed = true;
        if (mDonotStop)
            putFinishSettingsOnResult();
    }

    private void putFinishSettingsOnResult()
    {
        // A result is set only when the settings differ from the start. If nothing changed, the
        // activity's result is left as it was.
        mFinishSettings = mMetronomeSoundManager.getCurrentSettings();
        if (!mStartSettings.equals(mFinishSettings)) {
            Intent intent = new Intent();
            intent.putExtra("com.raldara.tabs.database.model.EXTRA_KEY_SETTINGS",
                    MetronomeSettingsMapKeys.createHashMapFromMetronomeSettings(mFinishSettings));
            mActivity.setResult(Activity.RESULT_OK, intent);
        }
    }
    // IMetronomeController methods
    @Override
    public void onSpeedChanged(int speed)
    {
        // Guarded because onDestroy clears the manager reference.
        if (mMetronomeSoundManager != null)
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
    public void onMultiplyerAndSubtickMaskChanged(int multiplyer, int subtickMask)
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

    /**
     * Writes preferences only on change and makes the saved values the new baseline for later
     * comparisons. In do-not-stop mode the baseline stays the caller's settings, which the result
     * on back is compared with.
     */
    private void saveSettingsInPreferences()
    {
        mFinishSettings = mMetronomeSoundManager.getCurrentSettings();
        if (!mStartSettings.equals(mFinishSettings))
        {
            mFinishSettings.saveInPreferences(UGBaseApplication.getInstance().preferences.edit());
            if (!mDonotStop)
                mStartSettings = mFinishSettings;
        }
    }

    /**
     * Serves only METRONOME_LOADER_ID. Any other id gets null.
     */
    private class MetronomeLoaderCallbacks implements LoaderManager.LoaderCallbacks<Boolean>
    {
        @Override
        public Loader<Boolean> onCreateLoader(int id, Bundle args)
        {
            if (id == METRONOME_LOADER_ID) {
                return new MetronomeLoader(getActivity(), mMetronomeSoundManager);
            }
            return null;
        }
        @Override
        public void onLoadFinished(Loader<Boolean> loader, Boolean data) {
            // The Boolean result is ignored, and finishing is itself the signal to the activity.
            mListener.onMetronomeFragmentPrepared();
        }

        @Override
        public void onLoaderReset(Loader<Boolean> loader) {
        }
    }

    // events interface to connect to activity
    private OnEventFragmentListener mListener;

    /**
     * Implemented by the host activity, which onCreate casts to this type.
     */
    public interface OnEventFragmentListener
    {
        public void onMetronomeFragmentPrepared();
    }

}
