/*
 * Tuning and base note reach the result modifier from IMusicGlobalStateManager in two ways: they
 * are read fresh in onResume, and they are pushed through change callbacks registered from
 * onCreate to onDestroy. The all-notes flag is stored in the app preferences under "chtAllNotes",
 * and setAllNotes applies it to both the modifier and the dashboard. onCreate also starts a
 * marketing action for the feature, with a delegate that can finish the screen.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import com.facebook.react.bridge.Arguments;
import com.raldara.UGBaseApplication;
import com.raldara.ugpro.R;
import com.raldara.ugpro.base.dagger.DaggerActivity;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.data.helper.marketing.delegate.UgProMarketingDialogDelegate;
import com.raldara.ugpro.manager.dialog.DialogManager;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;
import com.raldara.ugpro.model.tuner.chromatic.ChromaticResultModifyer;
import com.raldara.ugpro.ui.view.tools.tuner.DashBoardView;
import com.raldara.ugpro.utils.dagger2.component.ActivityComponent;

import javax.inject.Inject;

/**
 * Phone chromatic tuner: microphone readings go through the result modifier to the dashboard,
 * only while the screen is resumed. The menu toggles all notes.
 */
public class ChromaticTunerActivity extends DaggerActivity
        implements ChromaticTunerManager.IChromaticTunerManagerListener, IMusicGlobalStateManager.StateListener {

    @Inject
    ChromaticTunerManager mChromaticTunerManager;
    @Inject
    IMusicGlobalStateManager mMusicGlobalStateManager;
    @Inject
    IUgProMarketingLogic mUgProMarketingLogic;

    private UgProMarketingDialogDelegate mUgProMarketingShowHelper;
    private DashBoardView mDashBoardView;
    /**
     * Maps each raw frequency and volume to the value the dashboard draws, using the tuning, base
     * note and all-notes flag set by this activity.
     */
    private ChromaticResultModifyer mChromaticResultModifyer;

    @Override
    public void injectActivity(ActivityComponent injector) {
        injector.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The listener is registered here and removed only in onDestroy, so tuning and base-note
        // changes keep reaching the modifier even while the activity is paused.
        mMusicGlobalStateManager.registerStateListener(this);
        mChromaticResultModifyer = new ChromaticResultModifyer();

        mDashBoardView = new DashBoardView(this);
        setContentView(mDashBoardView);

        mUgProMarketingShowHelper = new UgProMarketingDialogDelegate(this, this::finish);
        mUgProMarketingLogic.doMarketingAction(IUgProMarketingLogic.Event.FEATURE, "chromaticTuner", Arguments.createMap(), mUgProMarketingShowHelper);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The modifier is synced with the global state before the tuner listener is connected, so
        // the first reading after resume already uses the current tuning and base note.
        mChromaticResultModifyer.setTuning(mMusicGlobalStateManager.getSelectedTuning());
        mChromaticResultModifyer.setBaseNote(mMusicGlobalStateManager.getBaseNote());
        // This defaults to false when the key has never been written. The all-notes menu item is
        // what writes it.
        setAllNotes(UGBaseApplication.getInstance().preferences.getBoolean("chtAllNotes", false));
        // The listener is connected last, once the modifier and dashboard are configured. onPause
        // disconnects it again.
        mChromaticTunerManager.connectListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mChromaticTunerManager.disconnectListener(this);
        mDashBoardView.stopDisplayAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUgProMarketingShowHelper.hideMarketingController(true);
        mMusicGlobalStateManager.unregisterStateListener(this);
    }

    /**
     * Gives the modifier and the dashboard the same all-notes value so readings and drawing agree.
     * It then reapplies the tuning to the dashboard and redraws it once.
     */
    private void setAllNotes(boolean allNotes) {
        mChromaticResultModifyer.setAllNotes(allNotes);
        mDashBoardView.setAllNotes(allNotes);
        mDashBoardView.setTuning(mMusicGlobalStateManager.getSelectedTuning());
        mDashBoardView.redrawDisplay();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cht_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The check state mirrors the dashboard, not the stored preference. setAllNotes keeps the
        // two equal.
        menu.findItem(R.id.cht_menu_all_notes).setChecked(mDashBoardView.isAllNotes());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.cht_menu_all_notes) {
            // isChecked() still holds the old state here, so its negation is the new value. For
            // example, an unchecked item (false) becomes true, which is then saved and applied.
            boolean allNotes = !item.isChecked();
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the next onResume reads the new value.
            UGBaseApplication.getInstance().preferences.edit().putBoolean("chtAllNotes", allNotes).apply();
            setAllNotes(allNotes);
        }
        return true;
    }

    @Override
    public void onReceiveFrequency(float frequency, int normVolume) {
        mDashBoardView.redrawScreen(mChromaticResultModifyer.modify(frequency, normVolume));
    }

    @Override
    public void onMicrophoneError() {
        // Disconnecting stops further readings after a microphone failure. The listener is
        // connected again on the next onResume.
        mChromaticTunerManager.disconnectListener(this);
        DialogManager.showQuickDialog(this, R.string.microphone_sensitivity, R.string.chtMicrophoneErrorDialogText);
    }

    @Override
    public void onBaseNoteChanged(IMusicGlobalStateManager sender, Note baseNote) {
        mChromaticResultModifyer.setBaseNote(baseNote);
    }

    @Override
    public void onLeftHandModeChanged(IMusicGlobalStateManager sender, boolean leftHandModeOn) {
    }

    @Override
    public void onTuningChanged(IMusicGlobalStateManager sender, int selectedTuningIndex) {
        // The index argument is not used. The tuning object is read from the manager instead.
        mChromaticResultModifyer.setTuning(mMusicGlobalStateManager.getSelectedTuning());
    }
}
