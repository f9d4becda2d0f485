package com.raldara.ugpro.data.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NoteTuningTest {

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
