/*
 * Generates playable fingerings for a chord type on a given tuning, and also converts and
 * transposes chord data. createChord drives a backtracking search: for each bass note it picks a
 * starting string and fret, startFillingVariationSet seeds a shared ChordBuildInfo, and
 * fillVariationSet recursively picks chord tones on lower-index strings inside a fret window. Each
 * candidate that covers all chord tones is checked by validateBuildInfo. createVariationOrNull
 * then assigns fingers and barres through initFingersAndCapos and buildBarreForFret, and drops
 * shapes that need more than four fingers or two barres. transposeChord shifts chord names by
 * semitones using getNoteByType.
 */
package com.raldara.ugpro.data.helper;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.ChordType;
import com.raldara.ugpro.data.entity.Tuning;
import com.raldara.ugpro.data.entity.chord.Barre;
import com.raldara.ugpro.data.entity.chord.Chord;
import com.raldara.ugpro.data.entity.chord.ChordVariation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ChordHelper {

    /**
     * Fret value marking a muted string; the played-string checks in this class test fret >= 0, so
     * any negative value counts as muted.
     */
    public static final int UNUSED_STRING = -1;
    public static final int OPEN_STRING = 0;
    /**
     * Fret span limit: fillVariationSet requires the highest used fret minus the lowest (open
     * strings counted as fret 1) to be below this, so a shape covers at most four adjacent frets;
     * createChord also uses it to size its search windows.
     */
    public static final int MAX_FRETS_DISTANCE = 4;
    /**
     * Upper limits enforced by both createVariationOrNull overloads; a shape exceeding either one
     * yields null.
     */
    public static final int MAX_BARRES = 2;
    public static final int MAX_FINGERS = 4;

    public static final int FRETS_IN_OCTAVE = 12;
    /**
     * Index into ChordBuildInfo.employedNoteIndexes whose pitch class fillVariationSet marks as
     * already present when the chord type allows the fifth to be omitted.
     */
    private static final int PERFECT_FIFTH_POSITION_IN_CHORD_SCHEME = 2;

    /**
     * Fret array, index 0 first, for which buildBarreForFret refuses a barre on
     * EXCEPTION_BARRE_FRET; it is compared element by element in isExceptionBarreFret.
     */
    private static final int[] EXCEPTION_BARRE_FRETS_ARRAY = new int[]{2, 3, 2, 0, -1, -1};

    private static final int EXCEPTION_BARRE_FRET = 2;

    /**
     * Fingerings that validateBuildInfo rejects on six-string tunings. The set holds arrays, which
     * hash by identity, so lookups must iterate and compare with Arrays.equals, as
     * validateBuildInfo does.
     */
    private static final Set<int[]> sExceptionSchemes;

    static {
        sExceptionSchemes = new HashSet<int[]>();
        sExceptionSchemes.add(new int[]{1, 1, 2, 3, 0, 1});
    }

    /**
     * Produces one list per input chord, in input order, each a shallow copy of that chord's
     * variations; the variation objects themselves are shared.
     */
    public static List<List<ChordVariation>> convertChords(List<Chord> originalChords) {
        List<List<ChordVariation>> convertedChords = new ArrayList<List<ChordVariation>>();
        for(Chord originalChord : originalChords) {
            convertedChords.add(createListFromAltertativeList(originalChord.variations));
        }
        return convertedChords;
    }

    public static List<ChordVariation> convertChord(Chord originalChord) {

        return createListFromAltertativeList(originalChord.variations);
    }

    /**
     * New ArrayList holding the same elements, so adding or removing entries leaves altList
     * untouched, but edits to a ChordVariation show in both lists.
     */
    public static List<ChordVariation> createListFromAltertativeList(List<ChordVariation> altList) {
        List<ChordVariation> chordVariations = new ArrayList<ChordVariation>();
                chordVariations.addAll(altList);
        return chordVariations;
    }

    // convert variation from other package

    public static ChordVariation fromOtherPackage(int[] notes, int[] frets, List<Barre> capos, int[] fingers, String name, int singleCapo) {
        // Builds a variation from raw arrays. notes may be null and is then not assigned, while
        // frets, fingers and capos must be non-null. The arrays are cloned and the barre list is
        // rebuilt, but the Barre objects are still the caller's.
        ChordVariation variation = new ChordVariation();

        if(notes!=null) variation.notes = notes.clone();
        variation.frets = frets.clone();
        variation.listCapos = new ArrayList<Barre>();
        for( Barre cb : capos) {
            variation.listCapos.add(cb);
        }
        variation.fingers = fingers.clone();
        variation.name = name;

        // The counts come from the original frets array, which holds the same values as the clone.
        // usedFingers adds the number of barres to the count of strings with a positive finger;
        // for example, one barre plus fingers {0,1,2,3,0,0} gives 4.
        variation.openStringsCount = getOpenStringsCount(frets);
        variation.playedStringsCount = getPlayedStringsCount(frets);

        // Used fingers calculation
        variation.usedFingers = getUsedFingers(fingers, variation.listCapos.size());

        variation.fret = singleCapo;

        return variation;
    }

    /**
     * Builds a variation from text frets given in the opposite string order to the int arrays;
     * baseNote and bassNote are both 0, so noteIndex ends up 0.
     */
    public static ChordVariation createVariationOrNull(String[] frets, String name, int[] tuning){
      return createVariationOrNull(0,0, stringFretsToInt(frets),name,tuning);
    }

    /**
     * Reverses the order and parses each entry; anything Integer.valueOf cannot parse, such as
     * "x", becomes -1 (UNUSED_STRING). Example: {"x","3","2","0","1","0"} gives {0,1,0,2,3,-1}.
     */
    private static int[] stringFretsToInt(String[] frets){
        final int fretsCount = frets.length;
        final int[] res = new int[fretsCount];
        for(int idx = 0 ; idx < fretsCount; idx++){
            String f = frets[fretsCount-idx-1];
            int fN=-1;
            try{
                fN = Integer.valueOf(f);
            }catch (NumberFormatException nfe){
                // ignore
            }
            res[idx] = fN ;
        }
        return res;
    }

    /* This is the main method to create chords. */
    public static Chord createChord(final ChordType chordType, final int rootNoteIndex, final Tuning tuning) {

        // One ChordBuildInfo is reused for the whole search; its frets, usedNoteIndexSet and
        // bassNoteIndex are overwritten at each step.
        final Chord chord = new Chord(chordType, rootNoteIndex);

        final ChordBuildInfo chordBuildInfo = new ChordBuildInfo(chordType, rootNoteIndex, tuning);

        // Set of all possible chord variations, sorted using natural sorting order (difficulty order)
        int variationsGroupCount;

        // Chord types without bass notes pool every bass choice into one group; otherwise each
        // scheme position, used as the lowest note, gets its own group in scheme order.
        if (chordType.hasNoBassNotes()) {
            variationsGroupCount = 1;
        } else {
            variationsGroupCount = chordType.getSchemeSize();
        }

        final List<Set<ChordVariation>> variationGroups = new ArrayList<Set<ChordVariation>>();

        for (int i = 0 ; i < variationsGroupCount ; i ++) {
            variationGroups.add(new HashSet<ChordVariation>());
        }

        final int chordSchemeSize = chordType.getSchemeSize();

        final int stringsCount = tuning.getNotesCount();
        // Bass strings are limited to indexes above this, which leaves at least min(schemeSize, 3)
        // lower-index strings for the rest of the chord; for example, a three-note scheme gives 2,
        // so on six strings the bass sits on index 3, 4 or 5.
        final int minStringIndex = Math.min(chordSchemeSize - 1, 2);

        for (int bassNoteSchemeIndex = 0; bassNoteSchemeIndex < chordSchemeSize ; bassNoteSchemeIndex++) {

            // Pitch class (0 to 11) that the lowest sounding string must produce during this pass.
            chordBuildInfo.bassNoteIndex = chordBuildInfo.employedNoteIndexes[bassNoteSchemeIndex];

            int variationGroupIndex;

            if (chordType.hasNoBassNotes()) {
                variationGroupIndex = 0;
            } else {
                variationGroupIndex = bassNoteSchemeIndex;
            }

            final Set<ChordVariation> variationSet = variationGroups.get(variationGroupIndex);

            // Frets 0 to 15 are tried for the bass; fillVariationSet later discards shapes whose
            // lowest used fret is 12 or more.
            for(int currentFret = 0; currentFret < 16; currentFret++) {

                // Walks from the highest index down; the chosen string becomes the bass, and
                // startFillingVariationSet mutes every higher index.
                for(int currentString = stringsCount - 1; currentString > minStringIndex; currentString--) {

                    // A string whose note at this fret matches the bass starts two searches with
                    // overlapping windows, so shapes extending below and above the bass fret are
                    // both reached; a bass on fret 5 gives windows 1 to 6 and 4 to 9, and a bass
                    // on fret 0 gives 0 to 1 and 0 to 4.
                    if((chordBuildInfo.openStringNoteFullIndexes[currentString] + currentFret) % FRETS_IN_OCTAVE == chordBuildInfo.bassNoteIndex) {
                        startFillingVariationSet(variationSet,chordBuildInfo, currentString, currentFret, Math.max(currentFret - MAX_FRETS_DISTANCE, OPEN_STRING),currentFret + 1);
                        startFillingVariationSet(variationSet,chordBuildInfo, currentString, currentFret, Math.max(currentFret - 1, OPEN_STRING),currentFret + MAX_FRETS_DISTANCE);
                    }

                }

            }

        }

        for (int variationGroupIndex = 0 ; variationGroupIndex < variationsGroupCount ; variationGroupIndex ++) {
            Set<ChordVariation> variationSet = variationGroups.get(variationGroupIndex);

            // The set has no order, so each group is copied to a list and sorted by
            // ChordVariation's compareTo before it is added to the chord.
            final List<ChordVariation> variations = new ArrayList<ChordVariation>(variationSet);
            Collections.sort(variations);

            chord.addVariationGroup(variations);
        }

        return chord;
    }

    /**
     * Mutable state shared by one createChord search. Strings are indexed in reverse of the
     * Tuning's order, and employedNoteIndexes keeps the chord's pitch classes in scheme order.
     */
    public static final class ChordBuildInfo {

        public final ChordType chordType;
        public final int rootNoteIndex;
        public final int[] openStringNoteFullIndexes;
        /**
         * Current candidate fingering, one fret per string; startFillingVariationSet replaces it
         * and fillVariationSet writes into it in place.
         */
        public int[] frets;

        public final int[] employedNoteIndexes;
        public final Set<Integer> employedNoteIndexSet;
        /**
         * Pitch classes already sounded by the candidate; fillVariationSet adds and removes
         * entries while backtracking, and a candidate is complete when this set equals
         * employedNoteIndexSet.
         */
        public Set<Integer> usedNoteIndexSet;

        /**
         * Pitch class required on the lowest sounding string; createChord sets it before each
         * pass.
         */
        public int bassNoteIndex;

        public ChordBuildInfo(ChordType chordType, int rootNoteIndex, Tuning tuning) {
            this.chordType = chordType;
            this.rootNoteIndex = rootNoteIndex;

            final int numStrings = tuning.getNotesCount();

            openStringNoteFullIndexes = new int[numStrings];

            // Index 0 receives the Tuning's last note, so index numStrings-1 holds getNote(0).
            for (int s = numStrings - 1; s >= 0 ; s--) {
                openStringNoteFullIndexes[numStrings - s - 1] = tuning.getNote(s).fullIndex;
            }

            int schemeSize = chordType.getSchemeSize();
            employedNoteIndexes = new int[schemeSize];
            employedNoteIndexSet = new HashSet<Integer>();

            for (int i = 0 ; i < schemeSize ; i++) {
                // Reduced to a pitch class; for example, root 10 with scheme offset 4 gives 14 %
                // 12 = 2. Repeated pitch classes appear once in the set but keep their own slot in
                // the array.
                int employedNoteIndex = (chordType.getSchemePositionForIndex(i) + rootNoteIndex) % FRETS_IN_OCTAVE;
                employedNoteIndexes[i] = employedNoteIndex;
                employedNoteIndexSet.add(employedNoteIndex);
            }
        }
    }

    /**
     * Seeds a search from one bass position: resets the used-note set to the bass pitch class,
     * opens every string, mutes all strings with a higher index, places the bass fret, then lets
     * fillVariationSet fill indexes currentString-1 down to 0. The min and max used fret both
     * start at the bass fret.
     */
    public static void startFillingVariationSet(Set<ChordVariation> variationSet, ChordBuildInfo chordBuildInfo, int currentString, int currentFret, int minFretForFilling, int maxFretForFilling) {
        chordBuildInfo.usedNoteIndexSet = new HashSet<Integer>();

        chordBuildInfo.usedNoteIndexSet.add(chordBuildInfo.bassNoteIndex);
        final int totalStringsCount = chordBuildInfo.openStringNoteFullIndexes.length;
        chordBuildInfo.frets = new int[totalStringsCount];

        Arrays.fill(chordBuildInfo.frets, OPEN_STRING);

        for(int s = currentString + 1; s < totalStringsCount; s++) {
            chordBuildInfo.frets[s] = UNUSED_STRING;
        }

        chordBuildInfo.frets[currentString] = currentFret;

        fillVariationSet(variationSet, chordBuildInfo, currentString - 1, currentFret, minFretForFilling, maxFretForFilling, currentFret, currentFret);
    }

    /**
     * Depth-first search over the strings from currentString down to index 0. Each call first
     * evaluates the candidate built so far. It then tries every fret in the window that yields a
     * chord tone on the current string and recurses one string lower with the used-fret range
     * widened. Changes to usedNoteIndexSet are undone after each recursion, so sibling choices
     * start from the same state.
     */
    private static void fillVariationSet(Set<ChordVariation> variationSet, ChordBuildInfo chordBuildInfo, int currentString, int currentFret, int minFretForFilling, int maxFretForFilling, int minUsedFret, int maxUsedFret) {
        // Open strings count as fret 1 in the span. Example: used frets 0 and 3 give 3 - 1 = 2 and
        // are accepted; used frets 2 and 6 give 4 and are rejected.
        if (maxUsedFret - Math.max(minUsedFret, 1) < MAX_FRETS_DISTANCE && minUsedFret < 12) {

            // When the fifth may be omitted it is counted as present, so the set comparison below
            // succeeds without it.
            if (chordBuildInfo.chordType.isFifthAbsencePossible()) {
                int perfectFifthNoteIndex = chordBuildInfo.employedNoteIndexes[PERFECT_FIFTH_POSITION_IN_CHORD_SCHEME];
                chordBuildInfo.usedNoteIndexSet.add(perfectFifthNoteIndex);
            }


            boolean fifthAbsencePossible = chordBuildInfo.chordType.isFifthAbsencePossible();
            // With the fifth optional, every call is a possible end: the remaining lower-index
            // strings are muted and the shape is checked as it stands. Otherwise a shape is
            // checked only after every string has been assigned.
            if (currentString < 0 || fifthAbsencePossible) {

                // remaining strings are muted when the fifth may be absent
                if(fifthAbsencePossible && currentString >= 0) {
                    for(int i=currentString; i>=0; i--) {
                        chordBuildInfo.frets[i] = UNUSED_STRING;
                    }
                }

                // A candidate is kept only when it sounds exactly the chord's pitch classes and
                // passes validateBuildInfo; tryCreateChordVariation can still return null because
                // of the finger and barre limits.
                if (chordBuildInfo.employedNoteIndexSet.equals(chordBuildInfo.usedNoteIndexSet)) {
                    if (validateBuildInfo(chordBuildInfo)) {

                        final ChordVariation chordVariation = tryCreateChordVariation(chordBuildInfo, currentString);

                        if (chordVariation != null) {
                            variationSet.add(chordVariation);
                        }

                    }
                }
            }
        }

        final int employedNotesCount = chordBuildInfo.employedNoteIndexes.length;

        // Strings are only ever given frets that produce a chord tone; a string muted above is
        // overwritten here when the search continues with it played.
        if(currentString>=0)
        for(int fret = minFretForFilling; fret <= maxFretForFilling; fret++){
            for(int employedNoteIndex = 0; employedNoteIndex < employedNotesCount; employedNoteIndex++) {
                int employedNote = chordBuildInfo.employedNoteIndexes[employedNoteIndex];
                // Pitch class on this string at the tried fret; for example, full index 52 at fret
                // 3 gives 55 % 12 = 7.
                final int currentStringNoteIndex = (chordBuildInfo.openStringNoteFullIndexes[currentString] + fret) % FRETS_IN_OCTAVE;
                    if(employedNote==currentStringNoteIndex){

                        final boolean needRemove;
                        // Only a pitch class that this string newly added is removed after the
                        // recursion, so a tone also sounded on a higher-index string stays marked.
                        if (!chordBuildInfo.usedNoteIndexSet.contains(currentStringNoteIndex)) {
                            chordBuildInfo.usedNoteIndexSet.add(currentStringNoteIndex);
                            needRemove = true;
                        } else {
                            needRemove = false;
                        }

                        chordBuildInfo.frets[currentString] = fret;

                        fillVariationSet(variationSet, chordBuildInfo, currentString - 1, currentFret, minFretForFilling, maxFretForFilling, Math.min(minUsedFret, fret),Math.max(maxUsedFret, fret));

                        if(needRemove) {
                            chordBuildInfo.usedNoteIndexSet.remove(currentStringNoteIndex);
                        }
                    }

            }
        }
    }

    /**
     * Rejects a candidate unless the played strings span at least three string positions, every
     * pitch class is played once where the chord type demands it, and, on six strings, the frets
     * differ from each entry in sExceptionSchemes.
     */
    public static boolean validateBuildInfo(ChordBuildInfo chordBuildInfo) {
        final int stringsCount = chordBuildInfo.openStringNoteFullIndexes.length;

        int lowestFretedString = stringsCount;
        int highestFretedString = -1;

        for (int s = 0 ; s < stringsCount ; s++) {
            int fret = chordBuildInfo.frets[s];

            if (fret >= 0) {
                lowestFretedString = Math.min(lowestFretedString, s);
                highestFretedString = Math.max(highestFretedString, s);
            }
        }

        // Measured between the outermost played strings, so muted strings between them still
        // count: played indexes 3 and 5 alone pass, while 4 and 5 fail. With nothing played, the
        // difference is negative and the candidate fails.
        if (highestFretedString - lowestFretedString < 2) {
            return false;
        }

        // Pitch classes are compared, so the same note an octave apart also counts as a repeat.
        if (chordBuildInfo.chordType.hasOnlySinglePresenceOfEveryNote()) {
            Set<Integer> noteIndexes = new HashSet<Integer>();

            for (int s = 0 ; s < stringsCount ; s++) {
                int fret = chordBuildInfo.frets[s];
                if (fret >= 0) {
                    int noteIndex = (chordBuildInfo.openStringNoteFullIndexes[s] + fret) % FRETS_IN_OCTAVE;

                    if (noteIndexes.contains(noteIndex)) {
                        return false;
                    }

                    noteIndexes.add(noteIndex);
                }
            }
        }

        if (stringsCount == 6) {
            for (int[] exception : sExceptionSchemes) {
                if (Arrays.equals(exception, chordBuildInfo.frets)) {
                    return false;
                }
            }
        }

        return true;
    }

    public static ChordVariation tryCreateChordVariation(ChordBuildInfo chordBuildInfo, int lowestFretedString) {
        final int stringsCount = chordBuildInfo.openStringNoteFullIndexes.length;
        final int[] notes = new int[stringsCount];

        Arrays.fill(notes, UNUSED_STRING);

        for (int s = 0 ; s < stringsCount ; s++) {
            int fret = chordBuildInfo.frets[s];

            // Full note index is the open-string index plus the fret; muted strings keep
            // UNUSED_STRING.
            if (fret >= 0)
                notes[s] = chordBuildInfo.openStringNoteFullIndexes[s] + fret;
        }

        final int bassNoteIndex;
        final ChordType chordType = chordBuildInfo.chordType;
        // Types without bass notes report bass 0 instead of this pass's bass pitch class.
        if (chordType.hasNoBassNotes()) {
            bassNoteIndex = 0;
        } else {
            bassNoteIndex = chordBuildInfo.bassNoteIndex;
        }

        return createVariationOrNull(
                chordType,
                chordBuildInfo.rootNoteIndex,
                bassNoteIndex,
                notes,
                chordBuildInfo.frets
        );
    }

    /**
     * Builds a variation from raw frets and a tuning after the fingering checks. capo is the
     * lowest positive fret; shapes that are all open or all muted skip finger assignment and keep
     * every finger at 0. noteIndex records baseNote.
     */
    public static ChordVariation createVariationOrNull(int baseNote, int bassNote, int[] frets, String name, int[] tuning) {
        int capo = getMinimalPositiveFret(frets);
        List<Barre> capos = new ArrayList<Barre>();
        int[] fingers = new int[frets.length];

        int usedFingers = 0;

        if (capo != 0) usedFingers = initFingersAndCapos(frets, capo, capos, fingers);

        // Null here means the shape needs more than MAX_FINGERS fingers or more than MAX_BARRES
        // barres.
        if (usedFingers > MAX_FINGERS || capos.size() > MAX_BARRES) return null;

        // The barre check looks at the fret three above the lowest positive fret; for example,
        // lowest fret 2 checks barres on fret 5. It fails if a string with a higher index than
        // that barre's last string is fretted on the same fret.
        capo+= MAX_FRETS_DISTANCE-1;


        // for shure check placement of a barre
        if(! isBarrePlacedCorrectly(frets, capo, capos)) return null;

        ChordVariation chordVariation = new ChordVariation();
        chordVariation.notes = getNoteFullIndexes(tuning, frets);
        chordVariation.frets = frets;
        // The cast holds because capos was created as an ArrayList above.
        chordVariation.listCapos = (ArrayList<Barre>) capos;
        chordVariation.fingers = fingers;
        chordVariation.name = name;
        chordVariation.noteIndex = baseNote;

        return chordVariation;
    }

    /**
     * Applies the same finger and barre checks as the overload above, then builds the variation
     * from precomputed notes and names it from the application's resources.
     */
    public static ChordVariation createVariationOrNull(ChordType chordType, int baseNote, int bassNote, int[] notes, int[] frets) {
        int capo = getMinimalPositiveFret(frets);
        List<Barre> capos = new ArrayList<Barre>();
        int[] fingers = new int[frets.length];

        int usedFingers = 0;

        if (capo != 0) usedFingers = initFingersAndCapos(frets, capo, capos, fingers);

        if (usedFingers > MAX_FINGERS || capos.size() > MAX_BARRES) return null;

        capo+= MAX_FRETS_DISTANCE-1;


        // for shure check placement of a barre
        if(! isBarrePlacedCorrectly(frets, capo, capos)) return null;

        ChordVariation chordVariation=new ChordVariation(chordType, baseNote, bassNote, notes, frets, capos, fingers);

        // The name starts with the entry at baseNote in the note-name string array, so baseNote
        // must be a valid index into it. The chord type's name follows, with "major" removed and
        // "minor" shortened to "m", so a type named "minor" adds just "m".
        chordVariation.name = UGBaseApplication.getInstance().getResources().getStringArray(R.array.progressNoteNamesArray)[baseNote];
        String chType = chordType.getName(UGBaseApplication.getInstance()).replace("major", "").replace("minor", "m");
        chordVariation.name += chType;

        return chordVariation;
    }

    /**
     * Returns the absolute note index of every string for this variation.
     * Muted strings get UNUSED_STRING.
     */
    public static int[] getNoteFullIndexes(int[] tuning, final int[] frets) {
        // Length comes from tuning, so frets must have at least as many entries. The tuning array
        // is read in reverse, with string s using tuning[stringsCount-s-1]; for example, tuning
        // {40,45} and frets {2,-1} give notes {47,-1}.
        final int stringsCount = tuning.length;

        final int[] notes = new int[stringsCount];

        Arrays.fill(notes, UNUSED_STRING);

        for (int s = 0; s < stringsCount; s++) {

            int fret = frets[s];

            if (fret >= 0)
                notes[s] = tuning[stringsCount - s - 1] + fret;

        }

        return notes;
    }

    /**
     * Fills fingers and capos in place for a shape whose lowest positive fret is capo and returns
     * the number of fingers used, with each barre counting as one. Frets capo to capo+3 are
     * processed in order, so lower frets get lower finger numbers.
     */
    public static int initFingersAndCapos(int[] frets, int capo, List<Barre> capos, int[] fingers) {
        int usedFingersCount = fingers.length;
        for (int i = 0; i < usedFingersCount; i++) {
            fingers[i] = 0;
        }

        int usedFingers = 0;
        int lastCapoFret = -1;

        /** init all possible capos and fingers on the fretboard for the specified capo fret*/
        for (int fret=capo; fret<capo+MAX_FINGERS;fret++) {
            int newUsedFingers = buildFingersAndBarreForFret(frets, capo, fret, capos, fingers, usedFingers);
            // A fret that adds nothing is remembered as a gap; only frets capo to capo+2 qualify,
            // and the highest one wins. The lowest fret always holds a note, so the gap is capo+1,
            // capo+2 or none (-1, which skips the loop below).
            if (capo > 0 && newUsedFingers == usedFingers) {
                if(fret < capo+MAX_FINGERS-1){
                    lastCapoFret = fret;
                }
            }
            usedFingers = newUsedFingers;
        }

        /** try to share capo fret to capo lower on the fretboard, and then use available free finger*/
        int capoFret = lastCapoFret - capo;
        // Repeats once per fret between capo and the gap while fingers remain, each time raising
        // every finger number above the gap by one, so finger numbers follow fret distance.
        // Example: notes only on frets 1 and 3 give gap 2; fingers 1 and 2 become 1 and 3, and the
        // count becomes 3.
        for (;(MAX_FINGERS  - usedFingers)>0 && capoFret > 0; capoFret--) {

            // share capo fret to capo lower on the fretboard
            for (int c = 0; c < capos.size(); c++) {
                Barre barre = capos.get(c);
                if (barre.fret > lastCapoFret) {
                    barre.finger +=1;
                    // Barre strings got no finger entry from buildFingersAndBarreForFret, so this
                    // decrement is cancelled by the increment in the next loop and their entries
                    // end unchanged.
                    for (int s = barre.startString; s <= barre.lastString; s++) {
                        if (frets[s] == barre.fret)
                            fingers[s]-=1;
                    }
                }
            }

            //free fretboard from capo fret - use next free finger
            for (int i=0; i<usedFingersCount;i++){
                if(frets[i]>lastCapoFret){
                    fingers[i]+=1;
                }
            }

            usedFingers +=1;
        }

        return usedFingers;
    }

    /**
     * Places a barre if buildBarreForFret finds one, then numbers each string at this fret from
     * the highest index down, continuing after usedFingers, and returns the updated count.
     */
    public static int buildFingersAndBarreForFret(int[] frets, int capo, int fret, List<Barre> capos, int[] fingers, int usedFingers) {

        // create barre for fret
        Barre barre = buildBarreForFret(frets, capo, fret, usedFingers);
        int stringsCount = frets.length;
        int startFromString = 0;
        if (barre != null) {
            capos.add(barre);
            // Barred strings take no finger of their own. String lastString+1 is never at this
            // fret, because the barre search only stops before a string at a different fret, so
            // starting two strings past the barre skips nothing.
            startFromString = barre.lastString + 2;
            usedFingers++;
        }

        // use existing barre and build fingers for fret
        for (int s = stringsCount - 1; s >= startFromString; s--) {
            if (frets[s] == fret) {
                usedFingers++;
                fingers[s] = usedFingers;
            }
        }

        return usedFingers;
    }

    /**
     * Finds a barre at usedFret. It starts at the first string from index 0 that is played at or
     * below usedFret, which must be exactly at usedFret, and extends over later strings at
     * usedFret until one is lower or muted. Strings above usedFret may sit under the barre only on
     * the lowest fret minCapo; on higher frets they cancel it. At least two strings are needed.
     */
    public static Barre buildBarreForFret(int[] frets, int minCapo, int usedFret, int usedFingers) {
        Barre barre = null;
        // The exception shape never gets a barre on that fret.
        if(usedFret==EXCEPTION_BARRE_FRET && isExceptionBarreFret(frets)){
            return barre;
        }
        int lowestString = -1;
        int highestString = -1;


        int stringCount = frets.length;

        // find LOWEST string
        int i = 0;
        for (; i < stringCount; i++) {
            if(frets[i] < 0 ||frets[i] > usedFret)
                continue;
            if (frets[i] == usedFret) {
                lowestString = i;
                break;
            } else {
                // An open or lower-fretted string comes first, so this fret cannot be barred.
                lowestString = -1;
                break;
            }
        }

        // find HIGHEST string
        if (lowestString >= 0) {
            int lastFoundString = -1;
            for (i = lowestString + 1; i < stringCount; i++) {
                if (frets[i] == usedFret) {
                    lastFoundString = i;
                } else if (frets[i] < usedFret) {
                    // A lower, open or muted string ends the barre.
                    break;
                } else if (usedFret > minCapo) {
                    // a higher fret above the lowest capo fret breaks the barre
                    lastFoundString = -1;
                    break;
                }
            }
            highestString = lastFoundString;
        }

        // Example: frets {1,3,3,2,1,1} with usedFret and minCapo 1 give a barre over strings 0 to
        // 5; frets {3,5,5,4,3,3} with usedFret 4 meet fret 3 first, so they get no barre.
        if (lowestString >= 0 && highestString > lowestString) { // create new barre
            barre = new Barre();
            barre.fret = usedFret;
            barre.startString = lowestString;
            barre.lastString = highestString;
            // The barre takes the next finger after those already used.
            barre.finger = usedFingers + 1;
        }

        return barre;
    }

    /**
     * Returns true if the frets match the exception scheme that gets no barre on EXCEPTION_BARRE_FRET
     */
    public static final boolean isExceptionBarreFret(int[] frets) {
        // Compared element by element; a different string count never matches.
        int stringCntHexChord=frets.length;
        if(stringCntHexChord!=EXCEPTION_BARRE_FRETS_ARRAY.length)
            return false;
        for(int i=0; i<stringCntHexChord;i++){
            if(frets[i]!=EXCEPTION_BARRE_FRETS_ARRAY[i])
                return false;
        }
        return true;
    }

    /**
     * Returns a minimal positive fret of a passed fret array
     */
    public static final int getMinimalPositiveFret(int[] theFrets) {
        // Example: {0,2,3,-1} gives 2, while a shape that is all open or all muted gives 0; the
        // initial 13 is never returned.
        int allZeros = 1; //is array with all zeros or no notes played
        int minimal = 13; //for 12 frets maximum
        for (int fretValue : theFrets) {
            if (fretValue > 0) {
                minimal = Math.min(minimal, fretValue);
                allZeros = 0;
            }
        }

        return (allZeros == 0) ? minimal : 0;
    }

    /**
     * Calculates the minimal fret value for the frets array. An open string makes the minimal value 1.
     */
    public static final int getCorrectedMinimalFret(int[] frets) {
        // Any open string forces 1 whatever the positive frets are, and with only muted strings
        // the result stays 13. Example: {3,0,5} gives 1 and {3,5} gives 3.
        int minFret = 13; //for 12 frets maximum
        for (int f : frets) { //find a minimal positive fret
            if (f > 0) {
                minFret = Math.min(minFret, f);
            } else if (f == 0) {
                //if zero value is set then minimal value for first fret range will be 1
                minFret = 1;
            }
        }

        return minFret;
    }

    /**
     * Count open strings from frets array
     */
    public static final int getOpenStringsCount(int[] fretsArray) {
        int openStringsCount = 0;
        for (int f : fretsArray) {
            if (f == 0) {
                openStringsCount++;
            }
        }

        return openStringsCount;
    }

    /**
     * calculates the count of a played string for the chord variation specified by the frets array
     */
    public static final int getPlayedStringsCount(int[] fretsArray) {
        //played strings count calculation
        int playedStringsCount = 0;
        // Open strings count as played; only negative values are skipped.
        for (int f : fretsArray) {
            if (f >= 0) {
                playedStringsCount++;
            }
        }

        return playedStringsCount;
    }

    /**
     * Returns usedFingersCount plus the number of strings with a positive finger; fromOtherPackage
     * passes the barre count as the start.
     */
    public static int getUsedFingers(int[] fingersArray, int usedFingersCount) {
        //used fingers calculation
        for (int f : fingersArray) {
            if (f > 0) {
                usedFingersCount++;
            }
        }

        return usedFingersCount;
    }

    /**
     * returns true if the passed barre is placed correctly for the chord frets array
     * used to prevent wrong-placed barres creation
     */
    public static final boolean isBarrePlacedCorrectly(int[] frets, int capoFret, List<Barre> capos) {
        final int capoCount = capos.size();
        final int stringsCount = frets.length;
        boolean isCorrectlyPlaced=true;

        for (int i = 0; i < capoCount; i++) { //check till high strings existence
            Barre capo = capos.get(i);
            // Barres that end on the last string have nothing beyond them to check.
            if (capo.fret == capoFret && capo.lastString < stringsCount - 1) {

                for (int s = capo.lastString + 1; s < stringsCount; s++) {

                    if (frets[s] == capoFret) {
                        isCorrectlyPlaced = false;
                    }
                }
            }
        }

        return isCorrectlyPlaced;
    }

    /**
     * Transposes each '/'-separated part by stepCount semitones; null or empty input gives an
     * empty string. The note name at the start of each part is matched after its first letter is
     * upper-cased, then replaced, and the rest of the part keeps its original case. Sharp
     * spellings stay sharp and flat spellings stay flat.
     */
    public static String transposeChord(String sourceChord, int stepCount) {
        // Check for input args
        if (sourceChord == null || sourceChord.equals(""))
            return "";

        if (stepCount == 0) { // no transform if 0 step applied
            return sourceChord;
        } else {
            // note names with their accidental type
            final String[][] listNote = new String[][]{
                    new String[]{"note", "C", "type", "sharp"},
                    new String[]{"note", "C#", "type", "sharp"},
                    new String[]{"note", "D", "type", "sharp"},
                    new String[]{"note", "Db", "type", "flat"},
                    new String[]{"note", "D#", "type", "sharp"},
                    new String[]{"note", "E", "type", "sharp"},
                    new String[]{"note", "Eb", "type", "flat"},
                    new String[]{"note", "F", "type", "sharp"},
                    new String[]{"note", "F#", "type", "sharp"},
                    new String[]{"note", "G", "type", "sharp"},
                    new String[]{"note", "Gb", "type", "flat"},
                    new String[]{"note", "G#", "type", "sharp"},
                    new String[]{"note", "A", "type", "sharp"},
                    new String[]{"note", "Ab", "type", "flat"},
                    new String[]{"note", "A#", "type", "sharp"},
                    new String[]{"note", "B", "type", "sharp"},
                    new String[]{"note", "Bb", "type", "flat"},
                    new String[]{"note", "H", "type", "sharp"}
            };

            // build map for calculate shift
            final int[] listShiftHalfTone = new int[]{
                    0, 1, 2, 1, 3, 4, 3, 5, 6, 7, 6, 8, 9, 8, 10, 11, 10, 11,
            };

            // Example: "Bb/D" raised by 1 gives "B/D#": Bb's shift 10 becomes 11, spelled from the
            // flat table as B, and D's shift 2 becomes 3, spelled from the sharp table as D#.
            final String[] listChordsSplit = sourceChord.split("/");

            // The note table is scanned from its end, so two-letter names such as "C#" are tried
            // before their one-letter prefix "C"; H shares B's shift of 11.
            final String[] listChordsResult = new String[listChordsSplit.length];

            // try select root name
            for (int numSplit = 0; numSplit < listChordsSplit.length; numSplit++) {

                // uppercase for first char if need
                final String chordSourceName = listChordsSplit[numSplit].substring(0, 1).toUpperCase()
                        + listChordsSplit[numSplit].substring(1);

                // search max index for note name
                for (int i = listNote.length - 1; i >= 0; i--) {
                    // check for match
                    if (chordSourceName.startsWith(listNote[i][1])) {

                        // create note name by type
                        listChordsResult[numSplit] = getNoteByType(
                                ((listShiftHalfTone[i]) + stepCount + 12) % 12, listNote[i][3])
                                + listChordsSplit[numSplit]
                                .substring(listNote[i][1].length());

                        // Adding 12 keeps the index non-negative for stepCount down to -12; for
                        // example, "am" raised by 2 takes A's shift 9 to 11, giving "B" plus "m",
                        // which is "Bm". A lower stepCount can give a negative index, which
                        // getNoteByType rejects with IllegalArgumentException.
                        break;
                    }

                }
            }

            // create output
            final StringBuilder res = new StringBuilder("");

            // Parts are rejoined with '/' in their original order.
            for (int i = 0; i < listChordsResult.length; i++) {

                if (i != 0) {
                    res.append("/");
                }
                res.append(listChordsResult[i]);
            }
            return res.toString();
        }
    }

    /**
     * Maps a semitone index from 0 to 11 to a note name in sharp or flat spelling, where natural
     * notes read the same in both; any other index or type throws IllegalArgumentException.
     */
    public static String getNoteByType(int indexNote, String noteType) {
        final String[][] listNote = new String[][]{
                new String[]{"sharp", "C", "flat", "C"},
                new String[]{"sharp", "C#", "flat", "Db"},
                new String[]{"sharp", "D", "flat", "D"},
                new String[]{"sharp", "D#", "flat", "Eb"},
                new String[]{"sharp", "E", "flat", "E"},
                new String[]{"sharp", "F", "flat", "F"},
                new String[]{"sharp", "F#", "flat", "Gb"},
                new String[]{"sharp", "G", "flat", "G"},
                new String[]{"sharp", "G#", "flat", "Ab"},
                new String[]{"sharp", "A", "flat", "A"},
                new String[]{"sharp", "A#", "flat", "Bb"},
                new String[]{"sharp", "B", "flat", "B"},
        };

        if (indexNote < 0 || indexNote > 11 || noteType == null || noteType.equals("")
                || !(noteType.equals("sharp") || noteType.equals("flat"))) {
            throw new IllegalArgumentException("getNoteByType(int i, String type) illegal args");
        }

        if (noteType.equals(listNote[indexNote][0])) {
            return listNote[indexNote][1];
        }
        if (noteType.equals(listNote[indexNote][2])) {
            return listNote[indexNote][3];
        }
        return "";
    }
}
