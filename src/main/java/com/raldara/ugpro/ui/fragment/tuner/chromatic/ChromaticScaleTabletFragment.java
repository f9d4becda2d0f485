/*
 * Runs the chromatic tuner screen. Microphone frequency readings from the tuner manager pass
 * through a result modifier, which turns each frequency and volume into a result that the scale
 * view draws. The modifier is kept in step with the selected tuning, the base note and an
 * all-notes switch, and the switch is persisted under "chtAllNotes". The state listener is
 * registered from onCreate to onDestroy, while the tuner listener is connected only between
 * onResume and onPause, or until a microphone error.
 */
package com.raldara.ugpro.ui.fragment.tuner.chromatic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.R;
import com.raldara.ugpro.base.dagger.DaggerFragment;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.manager.dialog.DialogManager;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;
import com.raldara.ugpro.model.tuner.chromatic.ChromaticResult;
import com.raldara.ugpro.model.tuner.chromatic.ChromaticResultModifyer;
import com.raldara.ugpro.ui.view.tools.tuner.ChromaticScaleTabletView;
import com.raldara.ugpro.utils.dagger2.component.FragmentComponent;

import javax.inject.Inject;

public class ChromaticScaleTabletFragment extends DaggerFragment implements CompoundButton.OnCheckedChangeListener,
        ChromaticTunerManager.IChromaticTunerManagerListener,
        IMusicGlobalStateManager.StateListener {

    public static final String TAG = "ChromaticScaleTabletFragment";

    @Inject
    IMusicGlobalStateManager mMusicGlobalStateManager;

    @Inject
    ChromaticTunerManager mChromaticTunerManager;

    private Switch mAllNotesSwitch;
    private ChromaticScaleTabletView mChromaticScaleView;
    /**
     * Created in onCreate and kept for the fragment's whole life, so it outlives each view and
     * keeps its tuning, base note and all-notes settings across view rebuilds.
     */
    private ChromaticResultModifyer mChromaticResultModifyer;

    @Override
    public void injectFragment(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMusicGlobalStateManager.registerStateListener(this);
        mChromaticResultModifyer = new ChromaticResultModifyer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.cht_scale_fragment, container, false);

        mChromaticScaleView = (ChromaticScaleTabletView) rootView.findViewById(R.id.cht_scale_view);

        mAllNotesSwitch = (Switch) rootView.findViewById(R.id.cht_tablet_all_notes_switch);
        mAllNotesSwitch.setOnCheckedChangeListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both values are read again on every resume, not only delivered through the change
        // callbacks.
        mChromaticResultModifyer.setTuning(mMusicGlobalStateManager.getSelectedTuning());
        mChromaticResultModifyer.setBaseNote(mMusicGlobalStateManager.getBaseNote());

        boolean allNotes = UGBaseApplication.getInstance().preferences.getBoolean("chtAllNotes", false);
        mChromaticResultModifyer.setAllNotes(allNotes);
        // If the switch's state differs, setChecked fires onCheckedChanged, which sets the same
        // value on the modifier and writes it back to the preferences.
        mAllNotesSwitch.setChecked(allNotes);

        startTuner();

        // A made-up reading exactly at the base note frequency with volume 0 draws the scale
        // before any microphone data arrives.
        onReceiveFrequency(mMusicGlobalStateManager.getBaseNote().frequency, 0); // initialize by default scale
    }

    @Override
    public void onPause() {
        super.onPause();

        stopTuner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mMusicGlobalStateManager.unregisterStateListener(this);
        mMusicGlobalStateManager = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mChromaticScaleView = null;
    }

    private void startTuner() {
        mChromaticTunerManager.connectListener(this);
    }

    private void stopTuner() {
        mChromaticTunerManager.disconnectListener(this);
    }


    private void redrawScreeWithResult(ChromaticResult result) {
        mChromaticScaleView.applyChromaticResult(result);
    }


    /***********************************************/
    /*           IMusicGlobalStateManager Events   */
    /***********************************************/

    @Override
    public void onTuningChanged(IMusicGlobalStateManager sender, int selectedTuningIndex) {
        // The index argument is ignored; the tuning object comes from the manager.
        mChromaticResultModifyer.setTuning(mMusicGlobalStateManager.getSelectedTuning());
    }

    @Override
    public void onLeftHandModeChanged(IMusicGlobalStateManager sender, boolean leftHandModeOn) {
        // do nothing
    }

    @Override
    public void onBaseNoteChanged(IMusicGlobalStateManager sender, Note baseNote) {
        mChromaticResultModifyer.setBaseNote(mMusicGlobalStateManager.getBaseNote());
    }


    /***********************************************/
    /*       IChromaticTunerManagerListener Events         */
    /***********************************************/

    @Override
    public void onReceiveFrequency(float frequency, int normVolume) {
        // Readings are drawn only while the modifier exists and the fragment is added to its
        // activity.
        if (mChromaticResultModifyer != null && isAdded()) {
            ChromaticResult chromaticResult = mChromaticResultModifyer.modify(frequency, normVolume);
            redrawScreeWithResult(chromaticResult);
        }
    }

    @Override
    public void onMicrophoneError() {
        // The listener is disconnected before the dialog appears, so no further readings are
        // handled; it stays disconnected until the next onResume connects it again.
        stopTuner();

        String title = getString(R.string.microphone_sensitivity);
        String text = getString(R.string.chtMicrophoneErrorDialogText);

        DialogManager.showQuickDialog(getActivity(), title, text);
    }

    /***********************************************/
    /*         CompoundButtonOnCheckChanged        */
    /***********************************************/

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Takes effect on the next reading passed to modify, and the choice is persisted so that
        // onResume restores it.
        mChromaticResultModifyer.setAllNotes(isChecked);
        UGBaseApplication.getInstance().preferences.edit().putBoolean("chtAllNotes", isChecked).apply();
    }

    /**
     * Forces the scale view to be measured and drawn again. It dereferences the view, so it may
     * only be called while the view exists, between onCreateView and onDestroyView.
     */
    public void invalidateScaleView() {
        mChromaticScaleView.requestLayout();
        mChromaticScaleView.invalidate();
    }
}
