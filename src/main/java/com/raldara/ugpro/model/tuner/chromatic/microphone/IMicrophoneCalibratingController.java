/*
 * Callbacks the microphone calibrating view needs: start and stop pitch analysis and report a new
 * threshold, plus the chromatic tuner manager's listener methods.
 */
package com.raldara.ugpro.model.tuner.chromatic.microphone;

import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;
import com.raldara.ugpro.ui.view.tools.tuner.MicrophoneCalibratingView;

/**
 * What the microphone calibrating view asks of its screen.
 */
public interface IMicrophoneCalibratingController extends ChromaticTunerManager.IChromaticTunerManagerListener {

    void startAnalyzer();

    void stopAnalyzer();

    /**
     * sender tells the screen which view moved the threshold.
     */
    void onThresholdChanged(MicrophoneCalibratingView sender, int value);
}
