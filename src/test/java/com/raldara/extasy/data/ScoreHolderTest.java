/*
 * Checks ScoreHolder.parse on JSON built from a shared header and part fragment. It covers the
 * clamping of part transpose limits and instrument display names, and what happens to parsing when
 * a part lacks activeMeasures or required fields are missing.
 */
package com.raldara.extasy.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreHolderTest {

    /**
     * Header fields without braces, so each test wraps them and appends parts and marks.
     */
    private static final String HEAD = "\"title\":\"T\",\"subtitle\":\"S\",\"composer\":\"C\",\"name\":\"N\",\"poet\":\"P\","
            + "\"hasLyrics\":0,\"duration\":12.5,\"nstaves\":2,\"ntracks\":1,\"nmeasures\":8,\"npages\":2,"
            + "\"noteSize\":10,\"maxNoteSize\":20,\"minNoteSize\":5";
    /**
     * Left unclosed, so a test can append activeMeasures before the closing brace or close it
     * right away.
     */
    private static final String PART = "{\"show\":1,\"mute\":0,\"volume\":0.5,\"hasLyrics\":0,\"stringsCount\":6,"
            + "\"instrumentId\":25,\"isPercussion\":0,\"minTranspose\":-20,\"maxTranspose\":15,\"partName\":\"\","
            + "\"staves\":[0,1]";

    @Test
    public void parsesPartsMarksAndClampsTranspose() {
        // The part asks for transpose -20 to 15 and instrument 25; the expected values are -12 to
        // 12 and "Guitar", with three entries from activeMeasures.
        ScoreHolder holder = ScoreHolder.parse("{" + HEAD + ",\"parts\":[" + PART + ",\"activeMeasures\":[1,0,1]}],"
                + "\"marks\":[{\"name\":\"Intro\",\"time\":1.5}]}");
        assertEquals(8, holder.measuresCount);
        assertEquals(0, holder.key);
        ScoreHolder.Part part = holder.parts.get(0);
        assertEquals(-12, part.minT);
        assertEquals(12, part.maxT);
        assertEquals("Guitar", part.getDisplay());
        assertEquals(3, part.measures.length);
        assertEquals("Intro", holder.marks.get(0).name);
    }

    @Test
    public void partWithoutActiveMeasuresEndsParsingAndBadJsonGivesNull() {
        // This part is closed without activeMeasures; the test expects zero parts and also zero
        // marks, although a mark follows.
        ScoreHolder holder = ScoreHolder.parse("{" + HEAD + ",\"parts\":[" + PART + "}],\"marks\":[{\"name\":\"A\",\"time\":1}]}");
        assertEquals(0, holder.parts.size());
        assertEquals(0, holder.marks.size());
        // A header holding only a title yields null instead of a partial holder.
        assertNull(ScoreHolder.parse("{\"title\":\"T\"}"));
    }
}
