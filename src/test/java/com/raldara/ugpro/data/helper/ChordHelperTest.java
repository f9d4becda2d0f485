/*
 * Tests ChordHelper.createChord in standard tuning (index 0 of the six-string table), with the
 * root given as a semitone index from C (0 is C, 5 is F). Fret arrays run from the high string
 * first, with -1 for a muted string. find looks a variation up by its frets and fails, naming the
 * chord, if none matches. lowestSoundingNote returns the bass note. The tests cover when the fifth
 * may be left out, grouping by bass note, and barre and finger layout.
 */
package com.raldara.ugpro.data.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldara.ugpro.data.entity.ChordType;
import com.raldara.ugpro.data.entity.Tuning;
import com.raldara.ugpro.data.entity.chord.Barre;
import com.raldara.ugpro.data.entity.chord.Chord;
import com.raldara.ugpro.data.entity.chord.ChordVariation;
import com.raldara.ugpro.data.entity.tunings.Guitar6StringTuningTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChordHelperTest {

    private static final Tuning STANDARD = new Guitar6StringTuningTable().getTuningTable().get(0);

    /**
     * Compares whole fret arrays, so order and muted strings must match exactly.
     */
    private static ChordVariation find(Chord chord, int... fretsHighFirst) {
        for (ChordVariation v : chord.variations) {
            if (Arrays.equals(v.frets, fretsHighFirst)) {
                return v;
            }
        }
        throw new AssertionError(chord.chord + " lacks " + Arrays.toString(fretsHighFirst));
    }

    private static int lowestSoundingNote(ChordVariation v) {
        // Notes are stored high string first, so scanning from the end visits the lowest string
        // first and skips muted (-1) entries.
        for (int s = v.notes.length - 1; s >= 0; s--) {
            if (v.notes[s] >= 0) {
                return v.notes[s];
            }
        }
        throw new AssertionError();
    }

    @Test
    public void onlyTypesThatAllowItLeaveOutTheFifth() {
        // C7 played low to high as x32310 sounds C E Bb C E with no G. Finding this shape proves a
        // seventh chord may drop its fifth.
        find(ChordHelper.createChord(ChordType.SEVENTH, 0, STANDARD), 0, 1, 3, 2, 3, -1);
        for (ChordVariation v : ChordHelper.createChord(ChordType.MAJOR, 0, STANDARD).variations) {
            boolean fifth = false;
            for (int note : v.notes) {
                // Pitch class 7 is G, the fifth of C. Each C major variation must sound it on some
                // string.
                fifth |= note >= 0 && note % 12 == 7;
            }
            assertTrue(Arrays.toString(v.frets), fifth);
        }
    }

    @Test
    public void groupsFollowTheBassNoteExceptForSymmetricChords() {
        Chord c = ChordHelper.createChord(ChordType.MAJOR, 0, STANDARD);
        // C major has three groups, one for each chord tone in the bass.
        assertEquals(3, c.getGroupsCount());
        for (int group = 0; group < 3; group++) {
            assertTrue(c.getVariationGroupForIndex(group).size() > 0);
            for (ChordVariation v : c.getVariationGroupForIndex(group)) {
                // Group 0 has C (0) in the bass, group 1 has E (4) and group 2 has G (7).
                assertEquals(new int[]{0, 4, 7}[group], lowestSoundingNote(v) % 12);
            }
        }
        // An augmented triad splits the octave into equal steps, so its variations form one group.
        assertEquals(1, ChordHelper.createChord(ChordType.AUGMENTED, 0, STANDARD).getGroupsCount());
    }

    @Test
    public void barreShapeGetsOneBarreAndFingersAbove() {
        // Root 5 is F. The frets {1,1,2,3,3,1}, read low to high, are the 133211 barre shape.
        ChordVariation f = find(ChordHelper.createChord(ChordType.MAJOR, 5, STANDARD), 1, 1, 2, 3, 3, 1);
        assertEquals(1, f.listCapos.size());
        Barre barre = f.listCapos.get(0);
        // One barre at fret 1 across strings 0 to 5, held with finger 1.
        assertArrayEquals(new int[]{1, 0, 5, 1}, new int[]{barre.fret, barre.startString, barre.lastString, barre.finger});
        // Fingers run high string first. Strings under the barre show 0, G takes finger 2, D takes
        // finger 4 and A takes finger 3.
        assertArrayEquals(new int[]{0, 0, 2, 4, 3, 0}, f.fingers);
        assertEquals("F", f.name);
    }
}
