/*
 * Robolectric tests of the phone chords library. They cover choosing a root and type, the
 * variation list, note chips on the neck, strummed and tapped playback through SoundPool, the
 * options menu (note names and tunings), the left-handed mirror, and remembering the chosen chord
 * on reopen. open builds the activity, optionally with the leftHanded extra, keeps its controller
 * for teardown, and waits for the background loader to reveal the fretboard. Other helpers read
 * variations from the list adapter, find visible chips by text, compute a chip's centre, and pick
 * a chord in the pick dialog. rateOf turns a note number into a playback rate for the single A3
 * pluck sample.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.Tuning;
import com.raldara.ugpro.data.entity.chord.ChordVariation;
import com.raldara.ugpro.ui.view.tools.chords.ChipTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChordsLibraryActivityTest {

    /**
     * Open-string note numbers of standard tuning, high E (52) first, in the same order as the
     * fret arrays.
     */
    private static final int[] STANDARD_HIGH_FIRST = {52, 47, 43, 38, 33, 28};

    /**
     * Kept so a test can destroy one screen before opening another.
     */
    private ActivityController<ChordsLibraryActivity> controller;

    private ChordsLibraryActivity open(boolean leftHandedExtra) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChordsLibraryActivity.class);
        if (leftHandedExtra) {
            intent.putExtra("leftHanded", true);
        }
        controller = Robolectric.buildActivity(ChordsLibraryActivity.class, intent).setup();
        View fretboard = controller.get().findViewById(R.id.chlib_smartphone_fretboard_view);
        // The chords loader runs on a background thread and reveals the fretboard when done.
        for (int i = 0; i < 1000 && fretboard.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, fretboard.getVisibility());
        return controller.get();
    }

    private static List<ChordVariation> variations(ChordsLibraryActivity activity) {
        // The variation list is the holder's first child.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.chlib_variation_list_holder)).getChildAt(0);
        List<ChordVariation> variations = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            variations.add((ChordVariation) list.getAdapter().getItem(i));
        }
        return variations;
    }

    private static boolean hasFrets(List<ChordVariation> variations, int... fretsHighFirst) {
        for (ChordVariation v : variations) {
            if (Arrays.equals(v.frets, fretsHighFirst)) {
                return true;
            }
        }
        return false;
    }

    private static ShadowSoundPool soundPool(ChordsLibraryActivity activity) throws Exception {
        return shadowOf((SoundPool) ReflectionHelpers.getField(activity.mChordsLibrarySoundManager, "mSoundPool"));
    }

    /**
     * Equal temperament relative to A3. For example, note 48 gives 2^(3/12) ≈ 1.1892.
     */
    private static float rateOf(int note) {
        // The middle tone is A3 (45); the open A minor shape stays within its octave either way.
        return (float) Math.pow(2, (note - 45) / 12.0);
    }

    private static List<ChipTextView> visibleChips(ChordsLibraryActivity activity) {
        ViewGroup neckBox = activity.findViewById(R.id.chlib_neck_box);
        List<ChipTextView> chips = new ArrayList<>();
        for (int i = 0; i < neckBox.getChildCount(); i++) {
            View child = neckBox.getChildAt(i);
            // Hidden chips stay in the layout, so only visible ones are counted.
            if (child instanceof ChipTextView && child.getVisibility() == View.VISIBLE) {
                chips.add((ChipTextView) child);
            }
        }
        return chips;
    }

    private static ChipTextView chip(ChordsLibraryActivity activity, String text) {
        for (ChipTextView chip : visibleChips(activity)) {
            if (chip.getText().toString().equals(text)) {
                return chip;
            }
        }
        throw new AssertionError("no chip " + text);
    }

    /**
     * The pick dialog's first row holds notes from C (9 is A, 7 is G). In these tests, type 0
     * gives a major chord and type 1 a minor one.
     */
    private static void pickChord(ChordsLibraryActivity activity, int note, int type) {
        activity.findViewById(R.id.chlib_chord_name_button).performClick();
        ViewGroup pickView = ShadowDialog.getLatestDialog().findViewById(R.id.chord_pick_view);
        ((ViewGroup) pickView.getChildAt(0)).getChildAt(note).performClick();
        ((ViewGroup) pickView.getChildAt(1)).getChildAt(type).performClick();
    }

    @Test
    public void opensOnCMajorInStandardTuningWithTheOpenShape() throws Exception {
        ChordsLibraryActivity activity = open(false);
        assertEquals("C", ((TextView) activity.findViewById(R.id.chlib_chord_name_button)).getText().toString());
        assertTrue(hasFrets(variations(activity), 0, 1, 0, 2, 3, -1));
    }

    @Test
    public void pickingAMinorShowsItsShapesAndStrumsTheFirst() throws Exception {
        ChordsLibraryActivity activity = open(false);
        ShadowSoundPool pool = soundPool(activity);
        pickChord(activity, 9, 1);
        // Advances one second of looper time so the strum has played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Am", ((TextView) activity.findViewById(R.id.chlib_chord_name_button)).getText().toString());
        List<ChordVariation> variations = variations(activity);
        // x02210, the open A minor shape.
        assertTrue(hasFrets(variations, 0, 1, 2, 2, 0, -1));
        int[] frets = variations.get(0).frets;
        List<Float> expected = new ArrayList<>();
        // Builds the expected rates from the lowest sounding string up, skipping muted strings,
        // which is the order the strum plays them.
        for (int s = frets.length - 1; s >= 0; s--) {
            if (frets[s] >= 0) {
                expected.add(rateOf(STANDARD_HIGH_FIRST[s] + frets[s]));
            }
        }
        List<Float> played = new ArrayList<>();
        for (ShadowSoundPool.Playback playback : pool.getResourcePlaybacks(R.raw.chlib_pluck_a3)) {
            played.add(playback.rate);
        }
        assertEquals(expected.size(), played.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), played.get(i), 1e-4f);
        }
    }

    @Test
    public void tappingAStringPlaysItsNote() throws Exception {
        ChordsLibraryActivity activity = open(false);
        ShadowSoundPool pool = soundPool(activity);
        View neck = activity.findViewById(R.id.chlib_scroll_neck);
        // String 2 (B, fret 1 in C major) is centred at 153dp.
        float x = 153 * activity.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        neck.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        neck.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 100, 0));

        List<ShadowSoundPool.Playback> playbacks = pool.getResourcePlaybacks(R.raw.chlib_pluck_a3);
        assertEquals(1, playbacks.size());
        // The B string (47) at fret 1 is note 48.
        assertEquals(rateOf(48), playbacks.get(0).rate, 1e-4f);
    }

    @Test
    public void optionsShowNoteNamesAndDropDRecomputesTheChord() throws Exception {
        ChordsLibraryActivity activity = open(false);
        // Option 0 turns on note names on the chips.
        shadowOf(activity).clickMenuItem(R.id.menu_item_option);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 0, 0);
        // chip fails unless a visible chip shows this text, so C major shows both E and C.
        chip(activity, "E");
        chip(activity, "C");

        // Option 1 opens the tuning list.
        options.getListView().performItemClick(null, 1, 1);
        AlertDialog tunings = (AlertDialog) ShadowDialog.getLatestDialog();
        List<Tuning> tuningList = activity.mMusicGlobalStateManager.getTuningsList();
        int dropD = 0;
        // Drop D is found by name, so the test does not depend on its position in the list.
        while (!tuningList.get(dropD).getName(activity).equals("Drop D")) {
            dropD++;
        }
        tunings.getListView().performItemClick(null, dropD, dropD);

        assertEquals(dropD, activity.mMusicGlobalStateManager.getSelectedTuningIndex());
        boolean lowStringUsed = false;
        for (ChordVariation v : variations(activity)) {
            if (v.frets[5] >= 0) {
                // In drop D the low string is note 26, two below E (28), so a fret f on it sounds
                // 26 + f.
                assertEquals(26 + v.frets[5], v.notes[5]);
                lowStringUsed = true;
            }
        }
        assertTrue(lowStringUsed);
        // The most recently shown dialog is still open after the tuning is chosen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leftHandedExtraMirrorsTheNeck() throws Exception {
        ChordsLibraryActivity right = open(false);
        // Centre of the chip labelled "1" in the right-handed layout.
        int rightCentre = centre(chip(right, "1"));
        controller.pause().stop().destroy();
        ChordsLibraryActivity left = open(true);
        int neckWidth = left.findViewById(R.id.chlib_neck_box).getWidth();
        // In the left-handed layout the same chip sits at the neck width minus its right-handed
        // centre.
        assertEquals(neckWidth - rightCentre, centre(chip(left, "1")));
        // Fails if the chip sits at the neck's middle, where mirroring would not move it.
        assertNotEquals(rightCentre, centre(chip(left, "1")));
        // G major's chips on the left-handed neck, with their centres mirrored back, must match a
        // fresh right-handed screen.
        List<String> leftBarreNotes = gMajorBarreNotes(left, true);
        controller.pause().stop().destroy();
        assertEquals(gMajorBarreNotes(open(false), false), leftBarreNotes);
    }

    /** The note chips of G major 355433 as "centre name", sorted; mirrored centres when mirror. */
    private List<String> gMajorBarreNotes(ChordsLibraryActivity activity, boolean mirror) {
        // Picks G major, turns note names on, then selects the 355433 shape.
        pickChord(activity, 7, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_item_option);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        List<ChordVariation> variations = variations(activity);
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.chlib_variation_list_holder)).getChildAt(0);
        for (int i = 0; i < variations.size(); i++) {
            // Stored high string first, {3,3,4,5,5,3} is 355433 read low to high.
            if (Arrays.equals(variations.get(i).frets, new int[]{3, 3, 4, 5, 5, 3})) {
                list.performItemClick(null, i, i);
            }
        }
        int width = activity.findViewById(R.id.chlib_neck_box).getWidth();
        List<String> notes = new ArrayList<>();
        for (ChipTextView chip : visibleChips(activity)) {
            // When mirror is set, centres are flipped back so both hands give comparable strings.
            notes.add((mirror ? width - centre(chip) : centre(chip)) + " " + chip.getText());
        }
        Collections.sort(notes);
        return notes;
    }

    private static int centre(ChipTextView chip) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chip.getLayoutParams();
        // leftMargin is the chip's left edge, and half the chip width added to it gives the
        // centre.
        return params.leftMargin + chip.getResources().getDimensionPixelOffset(R.dimen.chlib_chip_text_view_width) / 2;
    }

    @Test
    public void chordTypeAndVariationAreRemembered() throws Exception {
        ChordsLibraryActivity activity = open(false);
        pickChord(activity, 9, 1);
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.chlib_variation_list_holder)).getChildAt(0);
        // Selects the variation at index 2 of A minor.
        list.performItemClick(null, 2, 2);
        // Tears down so the choice must come back from storage.
        controller.pause().stop().destroy();

        ChordsLibraryActivity reopened = open(false);
        // The reopened screen restores note 9 (A), type 1 and variation 2.
        assertEquals(9, reopened.getGuitarScaleView().getNoteIndex());
        assertEquals(1, reopened.getGuitarScaleView().getTypeIndex());
        assertEquals(2, reopened.getGuitarScaleView().getVariationIndex());
        // The first activity's list can still be read, so both lists must give the same frets at
        // index 2.
        assertArrayEquals(variations(activity).get(2).frets, variations(reopened).get(2).frets);
    }
}
