package com.raldara.ugpro.data.entity;

/**
 * One equal-tempered note: pitch class {@link #index} (C = 0 .. B = 11), {@link #octave} and
 * {@link #fullIndex} = octave * 12 + index, so 28 is E2 and 57 is A4.
 */
public class Note {

    /**
     * 57 is 4 * 12 + 9, which is A in octave 4.
     */
    public static final int A4_FULL_INDEX = 57;
    public static final float A4_FREQUENCY = 440f;

    public int index;
    public int octave;
    public int fullIndex;
    public float frequency;

    public Note(int octave, int index, float frequency) {
        this.octave = octave;
        this.index = index;
        // The fields are public, so changing octave or index later does not update fullIndex or
        // frequency.
        this.fullIndex = octave * 12 + index;
        this.frequency = frequency;
    }

    /**
     * The note at fullIndex with A4 = 440 Hz.
     */
    public Note(int fullIndex) {
        // Assumes fullIndex >= 0. For -1, Java division gives octave 0 and index -1.
        this(fullIndex / 12, fullIndex % 12, getFrequency(fullIndex, A4_FULL_INDEX, A4_FREQUENCY));
    }

    /**
     * Frequency of the note at fullIndex when the note at baseFullIndex sounds at baseFrequency.
     */
    public static float getFrequency(int fullIndex, int baseFullIndex, float baseFrequency) {
        // Example: 28 (E2) gives 440 * 2^(-29/12), about 82.41 Hz, and 69 gives 880 Hz.
        return (float) (baseFrequency * Math.pow(2.0, (fullIndex - baseFullIndex) / 12.0));
    }

    public enum NamingConvention {
        /**
         * Both tables run C .. B, so array position equals pitch class index.
         */
        ENGLISH_NAMING_CONVENTION(
                new String[] {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"},
                new String[] {"C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab", "A", "Bb", "B"}),
        /**
         * Uses the Unicode sharp and flat signs in place of "#" and "b".
         */
        ENGLISH_NAMING_CONVENTION_WITH_SPECIAL_SYMBOLS(
                new String[] {"C", "C\u266F", "D", "D\u266F", "E", "F", "F\u266F", "G", "G\u266F", "A", "A\u266F", "B"},
                new String[] {"C", "D\u266D", "D", "E\u266D", "E", "F", "G\u266D", "G", "A\u266D", "A", "B\u266D", "B"});

        private final String[] mSharpNames;
        private final String[] mFlatNames;

        NamingConvention(String[] sharpNames, String[] flatNames) {
            mSharpNames = sharpNames;
            mFlatNames = flatNames;
        }

        /**
         * Name of pitch class index (0..11) without octave, with a flat instead of a sharp when
         * withFlats is set.
         */
        public String getNoteName(int index, boolean withFlats) {
            // An index outside 0..11 throws ArrayIndexOutOfBoundsException.
            return withFlats ? mFlatNames[index] : mSharpNames[index];
        }

        public String getNoteName(Note note, boolean withFlats) {
            return getNoteName(note.index, withFlats);
        }
    }
}
