package com.raldara.ugpro.model.chords.fretboard;

import com.raldara.ugpro.data.entity.chord.Chord;
import com.raldara.ugpro.data.entity.chord.ChordVariation;

/**
 * What the chord library views ask of their screen: chords and sounds.
 */
public interface IChordsLibraryController {

    Chord getChord(int noteIndex, int typeIndex);

    /**
     * stringOrder selects the one string of the variation to sound.
     */
    void playSound(int stringOrder, ChordVariation variation);

    void playChord(ChordVariation chordVariation);
}
