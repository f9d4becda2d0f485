package com.raldara.ugpro.model.tuner.chromatic.orchestra;

import com.raldara.ugpro.manager.tuner.ChromaticTunerManager;

/**
 * What the orchestra tuning view asks of its screen.
 */
public interface IOrchestraTuningController extends ChromaticTunerManager.IChromaticTunerManagerListener {

    void startAnalyzer();

    void stopAnalyzer();

    void onApplyClick();

    void onCancelClick();

    void onBaseNoteSelected(int index);

    /**
     * deltaValue carries a change to the manual frequency rather than a new frequency.
     */
    void onManualFrequencyChanged(float deltaValue);
}
