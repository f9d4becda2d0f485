/*
 * Hosts a tablet tuner screen: onCreate registers for music-state changes, passes the selected
 * tuning to the sound manager, hides both fragment containers behind a progress view and posts
 * initRunnable on the main thread. initRunnable keeps rescheduling itself until the sound
 * manager's state allows setup, then starts the loader, adds the head stock and tunings fragments
 * and wires the loop switch. When the loader finishes, the containers replace the progress view.
 * playSound routes string taps to the sound manager, and onDestroy stops polling and unregisters
 * the listener.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.facebook.react.bridge.Arguments;
import com.raldara.UGBaseApplication;
import com.raldara.ugpro.R;
import com.raldara.ugpro.base.dagger.DaggerActivity;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.data.helper.marketing.delegate.UgProMarketingDialogDelegate;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.manager.tuner.BrainTunerSoundManager;
import com.raldara.ugpro.model.tuner.brain.BrainTunerLoader;
import com.raldara.ugpro.model.tuner.brain.IBrainTunerController;
import com.raldara.ugpro.ui.fragment.tools.tunings.ToolsTuningsFragment;
import com.raldara.ugpro.ui.fragment.tuner.brain.HeadStockTabletFragment;
import com.raldara.ugpro.utils.dagger2.component.ActivityComponent;

import javax.inject.Inject;

public class BrainTunerTabletActivity extends DaggerActivity
        implements IMusicGlobalStateManager.StateListener, IBrainTunerController, CompoundButton.OnCheckedChangeListener {

    /**
     * Used both by initLoader and by onCreateLoader, which builds a loader only for this id.
     */
    private final static int BRAIN_TUNER_LOADER_ID = 1;

    @Inject
    BrainTunerSoundManager mBrainTunerManager;
    @Inject
    IMusicGlobalStateManager mMusicGlobalStateManager;
    @Inject
    IUgProMarketingLogic mUgProMarketingLogic;

    private UgProMarketingDialogDelegate mUgProMarketingShowHelper;

    private FrameLayout mHeadStockView;
    private FrameLayout mTuningsView;
    private View mProgressBar;

    private HeadStockTabletFragment mHeadStockTabletFragment;
    private ToolsTuningsFragment mTuningsFragment;

    private Handler handler;
    private boolean readyForUse = false;

    /**
     * Runs on the handler created in onCreate, so every attempt, including each retry, happens on
     * the main thread.
     */
    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            // State 1 is the only value that proceeds, and only while the state is not saved, since
            // a fragment transaction cannot be committed then. Otherwise this runnable is
            // rescheduled after one second, so it keeps polling until the sounds are ready and the
            // screen is back, or the activity is destroyed.
            if (mBrainTunerManager.getState() == 1 && !getSupportFragmentManager().isStateSaved()) {
                readyForUse = true;
                // initLoader reuses an existing loader with this id rather than creating a new
                // one.
                getSupportLoaderManager().initLoader(BRAIN_TUNER_LOADER_ID,
                        null, new BrainTunerLoaderCallbacks());

                ActionBar supportActionBar = getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.setDisplayHomeAsUpEnabled(true);
                }

                mHeadStockTabletFragment = (HeadStockTabletFragment) getSupportFragmentManager().
                        findFragmentByTag(HeadStockTabletFragment.TAG);
                if (mHeadStockTabletFragment == null) {
                    mHeadStockTabletFragment = new HeadStockTabletFragment();
                }

                mTuningsFragment = (ToolsTuningsFragment) getSupportFragmentManager().
                        findFragmentByTag(ToolsTuningsFragment.TAG);
                if (mTuningsFragment == null) {
                    mTuningsFragment = new ToolsTuningsFragment();
                }

                // Fragments restored after recreation are found by tag and are already added.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (!mHeadStockTabletFragment.isAdded())
                    transaction.add(R.id.brt_tablet_headstock_container, mHeadStockTabletFragment, HeadStockTabletFragment.TAG);
                if (!mTuningsFragment.isAdded())
                    transaction.add(R.id.brt_tablet_tunings_container, mTuningsFragment, ToolsTuningsFragment.TAG);
                transaction.commit();

                Switch loopSwitch = (Switch)findViewById(R.id.brt_tablet_loop_switch);
                loopSwitch.setOnCheckedChangeListener(BrainTunerTabletActivity.this);
                // Reads the saved loop preference, defaulting to off when the key is absent.
                boolean loopSound = UGBaseApplication.getInstance().preferences.getBoolean("brtLoopSound", false);
                // Below this SDK level the saved preference is not applied and the switch keeps
                // its layout default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // The listener is attached first, so a setChecked that changes the state is
                    // routed through onCheckedChanged to the head stock fragment.
                    loopSwitch.setChecked(loopSound);
                }
            } else {
                // Sounds not ready yet; check again later
                readyForUse = false;
                handler.postDelayed(initRunnable, 1000);
            }
        }
    };

    @Override
    public void injectActivity(ActivityComponent injector) {
        injector.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mMusicGlobalStateManager.registerStateListener(this);
        // The tuning is set before any sound loading starts, so the loader works with the current
        // selection.
        mBrainTunerManager.setTuning(mMusicGlobalStateManager.getSelectedTuning());

        setContentView(R.layout.brt_tuner_tablet_view);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        mHeadStockView = (FrameLayout) findViewById(R.id.brt_tablet_headstock_container);
        mTuningsView = (FrameLayout) findViewById(R.id.brt_tablet_tunings_container);

        mProgressBar = findViewById(R.id.brt_tablet_progress_bar);
        // INVISIBLE keeps the containers' layout space while only the progress view shows.
        setContentVisibility(false);

        handler = new Handler();
        handler.post(initRunnable);

        // finish is passed to the delegate as a callback, so the delegate can close this activity.
        mUgProMarketingShowHelper = new UgProMarketingDialogDelegate(this, this::finish);

        mUgProMarketingLogic.doMarketingAction(IUgProMarketingLogic.Event.FEATURE, "brainTuner", Arguments.createMap(), mUgProMarketingShowHelper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUgProMarketingShowHelper.hideMarketingController(true);
        // Removes a pending retry so the runnable stops polling after destruction.
        handler.removeCallbacks(initRunnable);
        // The listener was registered in onCreate, whether or not initialization completed.
        mMusicGlobalStateManager.unregisterStateListener(this);

        // Cleared only after the listener is unregistered, so no state callback arrives to use the
        // nulled managers.
        mMusicGlobalStateManager = null;
        mBrainTunerManager = null;
        mHeadStockTabletFragment = null;
        mTuningsFragment = null;
    }

    @Override
    public void onBaseNoteChanged(IMusicGlobalStateManager sender, Note baseNote) {}

    @Override
    public void onLeftHandModeChanged(IMusicGlobalStateManager sender, boolean leftHandModeOn) {}

    @Override
    public void onTuningChanged(IMusicGlobalStateManager sender, int selectedTuningIndex) {
        // The index argument is ignored; the tuning is read back from the global state manager.
        mBrainTunerManager.setTuning(mMusicGlobalStateManager.getSelectedTuning());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item is reported as handled, including ones other than home.
        return true;
    }

    /**
     * Passing true shows both containers and hides the progress view; false does the reverse,
     * which is the state set in onCreate.
     */
    private void setContentVisibility(boolean isFragmentsPrepared) {
        mHeadStockView.setVisibility(isFragmentsPrepared ? View.VISIBLE : View.INVISIBLE);
        mTuningsView.setVisibility(isFragmentsPrepared ? View.VISIBLE : View.INVISIBLE);
        mProgressBar.setVisibility(isFragmentsPrepared ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void playSound(int stringIndex) {
        // In left-hand mode the index is mirrored: with six notes, string 0 plays sound 5 and
        // string 5 plays sound 0; otherwise the index is used unchanged.
        int sound = mMusicGlobalStateManager.isLeftHandModeOn() ?
                mMusicGlobalStateManager.getSelectedTuning().getNotesCount() - 1 - stringIndex
                : stringIndex;

        mBrainTunerManager.playSound(sound);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The fragment is null before initialization and after onDestroy, and may not be added
        // yet, so the loop setting is dropped in those cases.
        if (mHeadStockTabletFragment != null && mHeadStockTabletFragment.isAdded()) {
            mHeadStockTabletFragment.setLoopSound(isChecked);
        }
    }

    private class BrainTunerLoaderCallbacks implements LoaderManager.LoaderCallbacks<Boolean> {
        @Override
        public Loader<Boolean> onCreateLoader(int id, Bundle args) {
            // Any other id gets null.
            return id == BRAIN_TUNER_LOADER_ID ? new BrainTunerLoader(BrainTunerTabletActivity.this,
                    mBrainTunerManager) : null;
        }

        @Override
        public void onLoadFinished(Loader<Boolean> loader, Boolean data) {
            // The Boolean result is not checked; the content is shown whenever loading finishes.
            setContentVisibility(true);
        }

        @Override
        public void onLoaderReset(Loader<Boolean> loader) {}
    }
}
