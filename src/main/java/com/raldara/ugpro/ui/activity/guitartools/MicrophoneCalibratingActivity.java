/*
 * Screen for calibrating the microphone sensitivity threshold used by the chromatic tuner. The
 * view reports user actions back through the controller interface. While this activity is
 * connected as a listener, the tuner manager pushes intensity readings into onReceiveFrequency.
 * The threshold is a percentage kept in the application's shared preferences under
 * "chtTresholdPercent": it is read on each resume to restore the bar, written whenever the
 * threshold changes and written again on pause. Listening stops on pause and on a microphone
 * error.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.R;
import com.raldara.ugpro.base.dagger.DaggerActivity;
import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;
import com.raldara.ugpro.model.tuner.chromatic.ChromaticDialogGenerator;
import com.raldara.ugpro.model.tuner.chromatic.microphone.IMicrophoneCalibratingController;
import com.raldara.ugpro.ui.view.tools.tuner.MicrophoneCalibratingView;
import com.raldara.ugpro.utils.dagger2.component.ActivityComponent;
import com.raldara.ugpro.utils.dialog.DialogGenerator;
import com.raldara.ugpro.utils.dialog.DialogInfo;

import javax.inject.Inject;

public final class MicrophoneCalibratingActivity extends DaggerActivity implements IMicrophoneCalibratingController, DialogGenerator.DialogHost {

    private MicrophoneCalibratingView mMicrophoneCalibratingView;

    private ChromaticDialogGenerator mDialogGenerator;

    @Inject
    ChromaticTunerManager mChromaticTunerManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag holds the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mDialogGenerator = new ChromaticDialogGenerator(this, this);

        mMicrophoneCalibratingView = new MicrophoneCalibratingView(this);
        mMicrophoneCalibratingView.setController(this);
        setContentView(mMicrophoneCalibratingView);
    }

    @Override
    public void onResume() {
        super.onResume();
        final SharedPreferences preferences = UGBaseApplication.getInstance().preferences;
        // Falls back to 50 percent when no threshold has been saved yet.
        final int threshold = preferences.getInt("chtTresholdPercent", 50);
        mMicrophoneCalibratingView.refreshView(threshold);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disconnects from the tuner manager first so no readings reach the view after the
        // activity leaves the foreground, then saves whatever value the bar currently shows.
        stopAnalyzer();
        final int thresholdBarValue = mMicrophoneCalibratingView.getThresholdBarValue();
        UGBaseApplication.getInstance().preferences.edit()
                .putInt("chtTresholdPercent", thresholdBarValue).apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDialogGenerator = null;
        mMicrophoneCalibratingView = null;
        mChromaticTunerManager = null;
    }

    @Override
    public void injectActivity(ActivityComponent component) {
        component.inject(this);
    }

    // id 2 is the microphone error dialog
    @Override
    public Dialog onCreateDialog(int id) {
        if (id == 2) {
            // The title and message are resolved from resources each time the dialog is created
            // and passed to the chromatic dialog generator.
            final String title = getString(R.string.microphone_sensitivity);
            final String message = getString(R.string.chtMicrophoneErrorDialogText);
            return mDialogGenerator.createQuickMessageDialog(title, message);
        } else {
            return super.onCreateDialog(id);
        }
    }

    // DialogGenerator.DialogHost delegates
    @Override
    public void onDialogCallback(DialogInfo dialogCallbackInfo) {

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }


    // IMicrophoneCalibratingController delegates
    @Override
    public void startAnalyzer() {
        mChromaticTunerManager.connectListener(this);
    }

    @Override
    public void stopAnalyzer() {
        mChromaticTunerManager.disconnectListener(this);
    }

    @Override
    public void onThresholdChanged(MicrophoneCalibratingView sender, int value) {
        // Applies the new value to the live tuner and persists it at once, so the stored threshold
        // already matches before onPause writes it again.
        mChromaticTunerManager.setThreshold(value);
        final SharedPreferences preferences = UGBaseApplication.getInstance().preferences;
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("chtTresholdPercent", value);
        editor.apply();
    }


    @Override
    public void onReceiveFrequency(float frequency, int percentIntensity) {
        // Only the intensity is used during calibration; the detected frequency is ignored.
        mMicrophoneCalibratingView.setIntensityBarValue(percentIntensity);
    }

    @Override
    public void onMicrophoneError() {
        // Listening stops before the error dialog with id 2 is shown, so no further readings
        // arrive behind it.
        stopAnalyzer();
        showDialog(2);
    }
}
