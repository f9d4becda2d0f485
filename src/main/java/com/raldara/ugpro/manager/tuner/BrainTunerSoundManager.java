package com.raldara.ugpro.manager.tuner;

import android.content.Context;
import android.media.SoundPool;

/**
 * Shell so that the graph compiles; its job's issue fills it in.
 */
public class BrainTunerSoundManager {

    public BrainTunerSoundManager(Context context, SoundPool soundPool) {
    }
}
