package com.raldara.ugpro.manager.metronome;

import android.content.Context;
import android.media.SoundPool;

/**
 * Shell so that the graph compiles; its job's issue fills it in.
 */
public class MetronomeSoundManager {

    public MetronomeSoundManager(Context context, SoundPool soundPool) {
    }
}
