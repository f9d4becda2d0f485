package com.raldara.ugpro.model.guitartools.metronome;

/**
 * What the metronome settings view tells its screen.
 */
public interface IMetronomeSettingsController {
    void onFirstEmphasisChanged(boolean firstEmphasis);

    /**
     * Receives the number stored in MetronomeSettings.soundBank.
     */
    void onSoundBankChanged(int soundBank);
}
