/*
 * Vertical panel that pairs a read-only 0 to 100 level bar, updated from outside through
 * setIntensityBarValue, with a 0 to 100 threshold slider. refreshView sets the slider without
 * notifying anyone, then starts the controller's analyzer; only drags by the user reach
 * onThresholdChanged. setController must run before refreshView or any drag, because both call the
 * controller without a null check.
 */
package com.raldara.ugpro.ui.view.tools.tuner;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raldara.ugpro.R;
import com.raldara.ugpro.model.tuner.chromatic.microphone.IMicrophoneCalibratingController;

/**
 * The microphone level as a bar and the tuner threshold as a slider on the same percent scale.
 * Refreshing the view starts listening.
 */
public class MicrophoneCalibratingView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private final ProgressBar mIntensityBar;
    private final SeekBar mThresholdBar;
    private IMicrophoneCalibratingController mController;

    public MicrophoneCalibratingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.cht_panel_padding);
        setPadding(padding, padding, padding, padding);

        addView(createLabel(context, R.string.microphone_sensitivity));
        // Passing the horizontal style attribute makes this a bar rather than a spinning
        // indicator.
        mIntensityBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 lets percent values go in unchanged.
        mIntensityBar.setMax(100);
        addView(mIntensityBar);

        addView(createLabel(context, R.string.cht_threshold));
        mThresholdBar = new SeekBar(context);
        mThresholdBar.setMax(100);
        mThresholdBar.setOnSeekBarChangeListener(this);
        addView(mThresholdBar);
    }

    private static TextView createLabel(Context context, int text) {
        TextView label = new TextView(context);
        label.setText(text);
        return label;
    }

    public void setController(IMicrophoneCalibratingController controller) {
        mController = controller;
    }

    public void refreshView(int thresholdPercent) {
        // A change made in code reports fromUser as false, so it is not sent back to the
        // controller.
        mThresholdBar.setProgress(thresholdPercent);
        mController.startAnalyzer();
    }

    public int getThresholdBarValue() {
        return mThresholdBar.getProgress();
    }

    public void setIntensityBarValue(int percent) {
        mIntensityBar.setProgress(percent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Passes this view so the controller can act on it, for example by reading
            // getThresholdBarValue.
            mController.onThresholdChanged(this, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
