/*
 * Runs the metronome settings screen, where the user toggles first-beat emphasis and picks a sound
 * bank on the shared sound manager. The view is built from the manager's current values, and each
 * edit goes straight to the manager through the controller callbacks. A pause writes both values
 * to preferences. A loader prepares the manager and notifies the host activity when it is done.
 */
package com.raldara.ugpro.ui.fragment.tools.metronome;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.base.dagger.DaggerFragment;
import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;
import com.raldara.ugpro.model.guitartools.metronome.IMetronomeSettingsController;
import com.raldara.ugpro.model.guitartools.metronome.MetronomeLoader;
import com.raldara.ugpro.ui.view.tools.metronome.SettingsView;
import com.raldara.ugpro.utils.dagger2.component.FragmentComponent;

import javax.inject.Inject;

public class MetronomeSettingsFragment extends DaggerFragment implements IMetronomeSettingsController {
    public static final String TAG = MetronomeSettingsFragment.class.getSimpleName();
    private static final int METRONOME_SETTINGS_LOADER_ID = 1;
    @Inject
    MetronomeSoundManager mMetronomeSoundManager;
    private SettingsView mSettingsView;
    private Activity mActivity;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();
        // Volume keys on this screen then adjust the music stream.
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The host activity must implement OnEventFragmentListener, or this cast throws a
        // ClassCastException.
        mListener = (OnEventFragmentListener)mActivity;
        getLoaderManager().initLoader(
                METRONOME_SETTINGS_LOADER_ID, null, new MetronomeSettingsLoaderCallbacks());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState){
        // Values come from the manager rather than from preferences, so the view shows what is
        // currently in effect.
        boolean settingsFirstEmhasis = mMetronomeSoundManager.isFirstEmphasis();
        int settingsSoundBank = mMetronomeSoundManager.getSoundBank();
        mSettingsView = new SettingsView(mActivity, this, settingsFirstEmhasis, settingsSoundBank);
        return mSettingsView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        boolean settingsFirstEmhasis = mMetronomeSoundManager.isFirstEmphasis();
        int settingsSoundBank = mMetronomeSoundManager.getSoundBank();
        // Both keys are written on every pause, changed or not. apply hands the disk write off
        // asynchronously.
        UGBaseApplication.getInstance().preferences.edit().
                putBoolean("metFirstEmphasis", settingsFirstEmhasis).
                putInt("metSoundBank", settingsSoundBank).
                apply();

        // Stops playback only when the activity is paused without finishing. When it is finishing,
        // playback is not stopped here.
        if (!mActivity.isFinishing()) {
            mMetronomeSoundManager.stopMetronome();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        mSettingsView = null;
        // Dropped here, so callbacks arriving after destruction would find no manager.
        mMetronomeSoundManager = null;
    }

    @Override
    public void injectFragment(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public void onFirstEmphasisChanged(boolean status) {
        mMetronomeSoundManager.setFirstEmphasis(status);
    }
    @Override
    public void onSoundBankChanged(int bank) {
        mMetronomeSoundManager.setSoundBank(bank, true);
    }

    private class MetronomeSettingsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Boolean>
    {
        @Override
        public Loader<Boolean> onCreateLoader(int id, Bundle args)
        {
            // Only this id is served. Any other id gets null.
            if (id == METRONOME_SETTINGS_LOADER_ID) {
                return new MetronomeLoader(getActivity(), mMetronomeSoundManager);
            }
            return null;
        }
        @Override
        public void onLoadFinished(Loader<Boolean> loader, Boolean data) {
            // The Boolean result is ignored, and completion alone tells the activity the screen is
            // ready.
            mListener.onSettingsFragmentPrepared();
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
        public void onSettingsFragmentPrepared();
    }

}
