/*
 * Maps seek bar progress to a linear gain through decibels. Progress is offset from the midpoint
 * 16000, divided by 1000 and scaled by gainFactor to give decibels, then converted to an amplitude
 * ratio. Touch and setGainValue both reach the listener through onProgressChanged, and gainFactor
 * is read in both directions.
 */
package com.raldara.tonebridgekit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class GainSeekBar extends AppCompatSeekBar {

    private static final int MAX_PROGRESS_VALUE = 32000;
    private static final int MAX_PROGRESS_VALUE_HALF = 16000;
    private GainSeekBarListener listener;
    private float gainFactor = 1F;

    public GainSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(MAX_PROGRESS_VALUE);
        setProgressListener();
    }


    private void setProgressListener(){
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set in code also arrives here, with fromUser false.
                float applyValue = getRealProgressValue(progress);
                float gainValue  = getGainValue(applyValue);

                if (listener != null)
                    listener.onGainChanged(gainValue, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setGainFactor(float gainFactor) {
        this.gainFactor = gainFactor;
    }

    public interface GainSeekBarListener{
        void onGainChanged(float value, boolean fromUser);
    }

    public void setGainChangeListener(GainSeekBarListener listener){
        this.listener = listener;
    }

    public void setGainValue(float value) {
        float  decibels       = (float) (20 * Math.log10(value));
        // Inverse of the read path: with gainFactor 1, a value of 2 gives about 6.02 dB, so
        // progress becomes 16000 + 6020 = 22020.
        float  realMiddleValue = decibels / gainFactor * 1000F;
        // A value of 0 gives negative infinity decibels and ends at progress 0 once ProgressBar
        // clamps it.
        int    progressValue   = (int)(MAX_PROGRESS_VALUE_HALF + realMiddleValue);

        setProgress(progressValue);
    }

    public  float getGainValue(){
        float applyValue = getRealProgressValue(getProgress());
        return getGainValue(applyValue);
    }

    private float getGainValue(float realProgressValue){
        // 10^(dB/20) converts decibels back to an amplitude ratio.
        return (float) Math.pow(10, realProgressValue * gainFactor / 20F);
    }
    /**
     *
     * @param initialProgress from 0 to MAX_PROGRESS_VALUE
     */
    private float getRealProgressValue(int initialProgress){

        // Yields -16 at progress 0, 0 at 16000 and 16 at 32000.
        return (initialProgress - MAX_PROGRESS_VALUE_HALF) / 1000F;
    }


}
