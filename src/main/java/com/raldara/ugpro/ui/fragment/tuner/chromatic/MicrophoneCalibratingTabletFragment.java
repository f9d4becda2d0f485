/*
 * Drives a microphone calibration view that shows the live input volume and lets the user set the
 * detection threshold. The view gets this fragment as its controller, so the view decides when
 * startAnalyzer and stopAnalyzer connect this fragment to the chromatic tuner manager or
 * disconnect it; onPause always stops it. Threshold changes go to the tuner manager and are saved
 * under "chtTresholdPercent", which onResume reads back to position the view.
 */
package com.raldara.ugpro.ui.fragment.tuner.chromatic;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.R;
import com.raldara.ugpro.base.dagger.DaggerFragment;
import com.raldara.ugpro.manager.dialog.DialogManager;
import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;
import com.raldara.ugpro.model.tuner.chromatic.microphone.IMicrophoneCalibratingController;
import com.raldara.ugpro.ui.view.tools.tuner.MicrophoneCalibratingView;
import com.raldara.ugpro.utils.dagger2.component.FragmentComponent;

import javax.inject.Inject;

public class MicrophoneCalibratingTabletFragment extends DaggerFragment
        implements IMicrophoneCalibratingController {

    public static final String TAG = "MicrophoneCalibratingTabletFragment";

    @Inject
    ChromaticTunerManager mChromaticTunerManager;

    private MicrophoneCalibratingView mMicrophoneView;

    @Override
    public void injectFragment(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMicrophoneView = new MicrophoneCalibratingView(getActivity());
        mMicrophoneView.setController(this);
        return mMicrophoneView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Falls back to 50 when nothing has been saved. Only the view is refreshed here; the tuner
        // manager's threshold is set only in onThresholdChanged.
        int toleranceProgress = UGBaseApplication.getInstance().preferences.getInt("chtTresholdPercent", 50);
        mMicrophoneView.refreshView(toleranceProgress);
    }

    @Override
    public void onPause() {
        super.onPause();

        stopAnalyzer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mChromaticTunerManager = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mMicrophoneView = null;
    }

    /*************************/
    /* Tuner Manager Events  */
    /*************************/

    @Override
    public void onReceiveFrequency(float frequency, int normVolume) {
        // The frequency is ignored; only the normalized volume drives the bar.
        mMicrophoneView.setIntensityBarValue(normVolume);
    }

    @Override
    public void onMicrophoneError() {
        // Stopping first also zeroes the intensity bar before the dialog is shown.
        stopAnalyzer();
        DialogManager.showQuickDialog(getActivity(), R.string.microphone_sensitivity, R.string.chtMicrophoneErrorDialogText);
    }

    /**********************************/
    /* Microphone Calibrating Events  */
    /**********************************/

    @Override
    public void startAnalyzer() {
        mChromaticTunerManager.connectListener(this);
    }

    @Override
    public void stopAnalyzer() {
        mChromaticTunerManager.disconnectListener(this);
        // Zeroing the bar keeps it from showing the last volume once readings stop.
        mMicrophoneView.setIntensityBarValue(0);
    }

    @Override
    public void onThresholdChanged(MicrophoneCalibratingView sender, int newThresholdValue) {
        mChromaticTunerManager.setThreshold(newThresholdValue);

        SharedPreferences.Editor preferencesEditor = UGBaseApplication.getInstance().preferences.edit();
        // Uses the same key that onResume reads, so the next resume restores this value in the
        // view.
        preferencesEditor.putInt("chtTresholdPercent", newThresholdValue);
        preferencesEditor.apply();
    }

}
