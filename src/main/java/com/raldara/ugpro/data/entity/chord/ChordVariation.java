package com.raldara.ugpro.data.entity.chord;

import com.raldara.ugpro.data.entity.ChordType;
import com.raldara.ugpro.data.helper.ChordHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One fingering of a chord. Arrays are per string with index 0 the highest string; a fret of -1 is
 * a muted string, 0 an open one. Equal variations have the same frets; the natural order is the
 * difficulty order (fewer barres, fewer fingers, lower position, more sounding strings first).
 */
public class ChordVariation implements Comparable<ChordVariation> {

    public int[] notes;
    public int[] frets;
    public ArrayList<Barre> listCapos;
    public int[] fingers;
    public String name;
    public int openStringsCount;
    public int playedStringsCount;
    public int usedFingers;
    public int fret;
    public int noteIndex;

    public ChordVariation() {
    }

    /**
     * chordType and bassNote are not stored, and noteIndex takes baseNote.
     */
    public ChordVariation(ChordType chordType, int baseNote, int bassNote, int[] notes, int[] frets, List<Barre> capos, int[] fingers) {
        // ChordHelper goes on writing into the frets array it passes, so a copy is kept.
        this.notes = notes.clone();
        this.frets = frets.clone();
        this.listCapos = new ArrayList<Barre>(capos);
        this.fingers = fingers.clone();
        this.noteIndex = baseNote;

        // The derived values are computed from the copies, so they always match the stored arrays.
        openStringsCount = ChordHelper.getOpenStringsCount(this.frets);
        playedStringsCount = ChordHelper.getPlayedStringsCount(this.frets);
        usedFingers = ChordHelper.getUsedFingers(this.fingers, listCapos.size());
        fret = ChordHelper.getCorrectedMinimalFret(this.frets);
    }

    @Override
    public boolean equals(Object o) {
        // Only frets decide equality, and hashCode matches it. Two fingerings with the same frets
        // count as one in a set or map.
        return o instanceof ChordVariation && Arrays.equals(frets, ((ChordVariation) o).frets);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(frets);
    }

    @Override
    public int compareTo(ChordVariation other) {
        // Ties fall through in this order: barres, fingers, position, then sounding strings. The
        // last comparison has its arguments swapped, so with 6 against 5 played strings, the
        // 6-string variation sorts first.
        int result = Integer.compare(listCapos.size(), other.listCapos.size());
        if (result == 0) result = Integer.compare(usedFingers, other.usedFingers);
        if (result == 0) result = Integer.compare(fret, other.fret);
        if (result == 0) result = Integer.compare(other.playedStringsCount, playedStringsCount);
        // The final tie-break runs from the last index, the lowest string, upward. other.frets
        // must be at least as long as frets.
        for (int s = frets.length - 1; result == 0 && s >= 0; s--) {
            result = Integer.compare(frets[s], other.frets[s]);
        }
        return result;
    }
}
