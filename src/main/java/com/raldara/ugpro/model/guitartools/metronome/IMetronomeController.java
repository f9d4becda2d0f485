package com.raldara.ugpro.model.guitartools.metronome;

/**
 * What the metronome views tell their screen; tick mask, multiplyer and subtick values are one-based.
 */
public interface IMetronomeController {
    void onSpeedChanged(int speed);

    void onTickMaskChanged(int tickMask);

    void onMultiplyerChanged(int multiplyer);

    void onSubtickMaskChanged(int subtickMask);

    /**
     * Reports both values in one call, for a change that alters the multiplyer and the subtick
     * mask together.
     */
    void onMultiplyerAndSubtickMaskChanged(int multiplyer, int subtickMask);

    void playDrumTic();

    void startMetronome();

    void stopMetronome();
}
