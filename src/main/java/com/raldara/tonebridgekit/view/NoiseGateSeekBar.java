/*
 * Maps a 0–1050 seek bar to a noise gate threshold from -0.05 to 1.0 in steps of 0.001, with
 * progress 0 used when the gate is off. setNoiseGateValue writes the inverse, and any progress
 * change, from touch or from code, reports the threshold to the listener.
 */
package com.raldara.tonebridgekit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class NoiseGateSeekBar extends AppCompatSeekBar {

    private static final int MAX_PROGRESS_VALUE = 1050;
    private static final int EXTRA_PROGRESS_VALUE = 50;
    private NoiseGateSeekBarListener listener;

    public NoiseGateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(MAX_PROGRESS_VALUE);

        setProgressListener();
    }

    private void setProgressListener(){
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 reports -0.05 and progress 50 reports 0.
                float noiseGateValue = (progress - EXTRA_PROGRESS_VALUE) / 1000F;

                if(listener != null){
                    listener.onNoiseGateChanged(noiseGateValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public interface NoiseGateSeekBarListener{
        void onNoiseGateChanged(float value);
    }



    public void setNoiseGateChangeListener(NoiseGateSeekBarListener listener){
        this.listener = listener;
    }

    public void setNoiseGateValue(float value, boolean noiseGateEnable){

        if(noiseGateEnable) {
            // Example: 0.3 gives 50 + 300 = 350, which reads back as 0.3; the cast truncates, so
            // 0.0015 lands on 51 and reads back as 0.001.
            int progressValue = (int) (EXTRA_PROGRESS_VALUE + value * 1000F);
            Log.d("noiseGateValueSet", value + " progress: " + progressValue);
            setProgress(progressValue);
        }else{
            Log.d("noiseGateValueSet", value + " progress: 0");
            // When this changes the progress, the listener then receives -0.05.
            setProgress(0);
        }
    }

}
