/*
 * Screen for choosing the orchestra base note and fine-tuning its frequency, either from
 * microphone readings or by manual adjustment. It reads the base note from the global music state
 * manager and keeps the working octave, index and frequency in an OrchestraResultModifyer. The
 * view is redrawn from whatever result that modifier returns. Edits stay in the modifier until
 * Apply builds a new Note and writes it back to the global state, while Cancel just finishes. The
 * activity listens for global base note changes from onCreate until onDestroy.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import com.raldara.ugpro.R;
import com.raldara.ugpro.base.dagger.DaggerActivity;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.manager.dialog.DialogManager;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;
import com.raldara.ugpro.model.tuner.chromatic.orchestra.IOrchestraTuningController;
import com.raldara.ugpro.model.tuner.chromatic.orchestra.OrchestraResult;
import com.raldara.ugpro.model.tuner.chromatic.orchestra.OrchestraResultModifyer;
import com.raldara.ugpro.ui.view.tools.tuner.OrchestraTuningView;
import com.raldara.ugpro.utils.dagger2.component.ActivityComponent;

import javax.inject.Inject;

public final class OrchestraTuningActivity extends DaggerActivity implements IOrchestraTuningController, IMusicGlobalStateManager.StateListener {

    private OrchestraTuningView mOrchestraTuningView;
    private OrchestraResultModifyer mResultModifyer;

    @Inject
    ChromaticTunerManager mChromaticTunerManager;
    @Inject
    IMusicGlobalStateManager mMusicGlobalStateManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The injected manager is used right after super.onCreate, so injection must have happened
        // by then; this registration pairs with the unregister in onDestroy.
        mMusicGlobalStateManager.registerStateListener(this);

        mResultModifyer = new OrchestraResultModifyer();

        mOrchestraTuningView = new OrchestraTuningView(this);
        mOrchestraTuningView.setController(this);
        setContentView(mOrchestraTuningView);

        // show base note
        final Note baseNote = mMusicGlobalStateManager.getBaseNote();
        final int baseOctave = baseNote.octave;
        mResultModifyer.setBaseOctave(baseOctave);

        final int baseIndex = baseNote.index;
        mResultModifyer.setBaseIndex(baseIndex, false);
        mOrchestraTuningView.refreshView(baseIndex);

        final Float baseFrequency = baseNote.frequency;
        mResultModifyer.setBaseFrequency(baseFrequency);
        // Sends the stored base frequency through the same path as a microphone reading, with zero
        // intensity, so the screen shows the current base note before any audio arrives.
        onReceiveFrequency(baseFrequency, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAnalyzer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering must come before the field is cleared, because it goes through that field.
        mMusicGlobalStateManager.unregisterStateListener(this);
        mMusicGlobalStateManager = null;
        mChromaticTunerManager = null;
        mResultModifyer = null;
        mOrchestraTuningView = null;
    }

    @Override
    public void injectActivity(ActivityComponent component) {
        component.inject(this);
    }

    // id 2 is the microphone error dialog
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 2) {
            final String title = getString(R.string.orchestra_tuning);
            final String message = getString(R.string.chtMicrophoneErrorDialogText);
            // The dialog is shown through DialogManager directly, and null is returned to the
            // framework instead of a Dialog object.
            DialogManager.showQuickDialog(this, title, message);
            return null;
        } else {
            return super.onCreateDialog(id);
        }
    }

    // IMusicGlobalStateManager.StateListener delegates
    @Override
    public void onBaseNoteChanged(IMusicGlobalStateManager sender, Note newValue) {
        // refresh with new base note value
        final int baseOctave = newValue.octave;
        // Repeats the onCreate seeding, so an outside change to the base note resets the modifier
        // and redraws the screen.
        mResultModifyer.setBaseOctave(baseOctave);

        final int baseIndex = newValue.index;
        mResultModifyer.setBaseIndex(baseIndex, false);
        mOrchestraTuningView.refreshView(baseIndex);

        final Float baseFrequency = newValue.frequency;
        mResultModifyer.setBaseFrequency(baseFrequency);
        onReceiveFrequency(baseFrequency, 0);
    }

    @Override
    public void onLeftHandModeChanged(IMusicGlobalStateManager sender, boolean newValue) {
        // do nothing
    }

    @Override
    public void onTuningChanged(IMusicGlobalStateManager sender, int newValue) {
        // do nothing
    }

    // IOrchestraTuningController delegates
    @Override
    public void startAnalyzer() {
        mChromaticTunerManager.connectListener(this);
    }

    @Override
    public void stopAnalyzer() {
        mChromaticTunerManager.disconnectListener(this);
    }

    @Override
    public void onApplyClick() {
        stopAnalyzer();
        // The applied note is built from the modifier's current octave, index and frequency, not
        // from the last drawn result.
        final Note baseNote = new Note(mResultModifyer.getBaseOctave(), mResultModifyer.getBaseIndex(), mResultModifyer.getBaseFrequency());
        mMusicGlobalStateManager.setBaseNote(baseNote);
        finish();
    }

    @Override
    public void onCancelClick() {
        finish(); // nothing changes
    }

    @Override
    public void onBaseNoteSelected(int index) {
        // The index is set with the flag true here, unlike the false used when seeding from the
        // global note. The redraw then reads back whatever base frequency the modifier now holds.
        mResultModifyer.setBaseIndex(index, true);
        onReceiveFrequency(mResultModifyer.getBaseFrequency(), 0);
    }

    @Override
    public void onManualFrequencyChanged(float deltaValue) {
        // The delta is added to the modifier's current base frequency; for example, a base of
        // 440.0 and a delta of -0.5 pass 439.5 to modify.
        final float newBaseFrequency = mResultModifyer.getBaseFrequency() + deltaValue;
        final OrchestraResult result = mResultModifyer.modify(newBaseFrequency);
        // A null result leaves the screen as it was last drawn.
        if (result != null) {
            mOrchestraTuningView.redrawScreen(result);
        }
    }

    @Override
    public void onReceiveFrequency(float frequency, int percentIntensity) {
        final OrchestraResult result = mResultModifyer.modify(frequency);
        if (result != null) {
            mOrchestraTuningView.redrawScreen(result);
        }
    }

    @Override
    public void onMicrophoneError() {
        stopAnalyzer();
        // Stops listening before the error dialog with id 2 is shown.
        showDialog(2);
    }
}
