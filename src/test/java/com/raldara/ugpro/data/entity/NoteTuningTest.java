package com.raldara.ugpro.data.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NoteTuningTest {

    @Test
    public void fullIndexGivesOctavePitchClassAndFrequency() {
        Note e2 = new Note(28);
        assertEquals(2, e2.octave);
        assertEquals(4, e2.index);
        assertEquals(82.41f, e2.frequency, 0.01f);
        assertEquals(440f, new Note(57).frequency, 0.001f);
        assertEquals(57, new Note(4, 9, 442f).fullIndex);
        // A4 = 442 Hz moves E2 by the same ratio.
        assertEquals(82.78f, Note.getFrequency(28, 57, 442f), 0.01f);
    }

    @Test
    public void tuningNamesItsNotesWithSharpsOrFlatsAndFindsStrings() {
        Tuning hendrix = new Tuning(0, new int[] {27, 32, 37, 42, 46, 51}, true);
        assertEquals("E\u266D A\u266D D\u266D G\u266D B\u266D E\u266D",
                hendrix.getNameByNotes(Note.NamingConvention.ENGLISH_NAMING_CONVENTION_WITH_SPECIAL_SYMBOLS));
        assertEquals("C#", Note.NamingConvention.ENGLISH_NAMING_CONVENTION.getNoteName(new Note(25), false));
        assertEquals(5, hendrix.getNoteIndex(new Note(51)));
        // Same pitch class an octave away is another string.
        assertEquals(-1, hendrix.getNoteIndex(new Note(39)));
    }
}
