/*
 * Plain JUnit test of note naming and string lookup. It uses the tuning at index 32 of the
 * six-string table: its name with flat symbols, a sharp name for one note, and getNoteIndex, which
 * matches the exact note number rather than the pitch class.
 */
package com.raldara.ugpro.data.entity;

import static org.junit.Assert.assertEquals;

import com.raldara.ugpro.data.entity.tunings.Guitar6StringTuningTable;

import org.junit.Test;

public class NoteTuningTest {

    @Test
    public void tuningNamesItsNotesWithSharpsOrFlatsAndFindsStrings() {
        Tuning hendrix = new Guitar6StringTuningTable().getTuningTable().get(32);
        assertEquals("E\u266D A\u266D D\u266D G\u266D B\u266D E\u266D",
                hendrix.getNameByNotes(Note.NamingConvention.ENGLISH_NAMING_CONVENTION_WITH_SPECIAL_SYMBOLS));
        assertEquals("C#", Note.NamingConvention.ENGLISH_NAMING_CONVENTION.getNoteName(new Note(25), false));
        // Note 51 is string index 5. Notes 51 and 39 differ by exactly 12, so only the octave
        // tells them apart.
        assertEquals(5, hendrix.getNoteIndex(new Note(51)));
        // An E\u266D in another octave is no string of the tuning.
        assertEquals(-1, hendrix.getNoteIndex(new Note(39)));
    }
}
