package com.raldara.ugpro.manager.chords;

import android.content.Context;
import android.media.SoundPool;

/**
 * Shell so that the graph compiles; its job's issue fills it in.
 */
public class ChordsLibrarySoundManager {

    public ChordsLibrarySoundManager(Context context, SoundPool soundPool) {
    }
}
