/*
 * Drives the chromatic tuner screens, the microphone calibration screen and the orchestra tuning
 * screen under Robolectric. The shadowed AudioRecord reads from the Tone source, which setUp
 * installs and tearDown removes. Each test sets the tone's frequency and loudness through play,
 * then polls with await, which idles the main looper between short sleeps so readings made off the
 * main thread can reach the views. Tablet tests read the scale view's private result through
 * reflection, and phone tests read the shown frequency text, its colour and the string images.
 * Every activity a test builds is paused, stopped and destroyed before the test ends.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.R;
import com.raldara.ugpro.model.tuner.chromatic.ChromaticResult;
import com.raldara.ugpro.model.tuner.chromatic.orchestra.OrchestraResultModifyer;
import com.raldara.ugpro.ui.view.tools.tuner.ChromaticScaleTabletView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ChromaticTunerTest {

    /** The microphone: a sine (with its octave) at the set frequency, delivered in real time. */
    static final class Tone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Written by the test thread through play and read by the recording thread inside
         * readInShortArray, hence volatile; both start at zero, so until play is called the source
         * delivers silence.
         */
        volatile double frequency;
        volatile double amplitude;
        /**
         * Any nonzero value is returned in place of a sample count, so the reader sees a failed
         * read; zero means normal reads.
         */
        volatile int error;
        /**
         * Carried across calls so the wave continues without a jump from one buffer to the next;
         * only the reading thread touches it.
         */
        private double phase;

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
            if (error != 0) {
                return error;
            }
            for (int i = 0; i < size; i++) {
                // Advances by one sample at a 44100 Hz rate; at 110 Hz that is about 0.0157
                // radians, so one period takes about 401 samples.
                phase += 2 * Math.PI * frequency / 44100;
                // The fundamental plus its octave at half strength peaks at about 1.3 times the
                // amplitude, so 8000 gives roughly 10400, well inside the short range.
                data[offset + i] = (short) (amplitude * (Math.sin(phase) + 0.5 * Math.sin(2 * phase)));
            }
            try {
                // Sleeps for the audio time the buffer holds, so readings arrive at real-time
                // pace: 4410 samples sleep 100 ms.
                Thread.sleep(size * 1000L / 44100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so a thread being stopped still sees it after this
                // read returns.
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }

    /**
     * One source per test instance; play changes it while the tuner is already listening.
     */
    private final Tone mTone = new Tone();

    @Before
    public void setUp() {
        // Installed before any activity starts recording, so every AudioRecord these tests create
        // reads from this tone.
        ShadowAudioRecord.setSource(mTone);
    }

    @After
    public void tearDown() {
        // Removed so later tests do not read from this instance.
        ShadowAudioRecord.clearSource();
    }

    private void play(double frequency, double amplitude) {
        mTone.frequency = frequency;
        mTone.amplitude = amplitude;
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about ten seconds plus looper time, idling the main
     * looper before each check so posted view updates are applied; it fails with the given
     * description when the condition never holds.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static ChromaticResult scaleResult(ChromaticTunerTabletActivity activity) {
        ChromaticScaleTabletView view = activity.findViewById(R.id.cht_scale_view);
        // Reads the view's private field by name, so renaming that field breaks these tests.
        return ReflectionHelpers.getField(view, "mChromaticResult");
    }

    /**
     * True only for a non-null, non-default reading of the given note whose cents lie in the
     * closed range. Example: 113 Hz against A2 at 110 Hz is 1200 times log2(113/110), about 46.6
     * cents, inside 40 to 50.
     */
    private static boolean reads(ChromaticResult result, int fullIndex, float minCents, float maxCents) {
        return result != null && !result.isDefault && result.tableNote.fullIndex == fullIndex
                && result.cents >= minCents && result.cents <= maxCents;
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletShowsAInTuneThenSharp() throws InterruptedException {
        ActivityController<ChromaticTunerTabletActivity> controller = Robolectric.buildActivity(ChromaticTunerTabletActivity.class).setup();
        ChromaticTunerTabletActivity activity = controller.get();

        // 110 Hz is A2 at the 440 Hz standard; the test expects table index 33 for it, within 1.5
        // cents either side.
        play(110, 8000);
        await("A2 in tune", () -> reads(scaleResult(activity), 33, -1.5f, 1.5f));
        // Three hertz sharp is about 46.6 cents, so the same note must be shown with a sharp
        // offset rather than as the next note.
        play(113, 8000);
        await("A2 sharp", () -> reads(scaleResult(activity), 33, 40, 50));

        controller.pause().stop().destroy();
    }

    @Test
    public void phoneShowsAInTuneThenSharp() throws InterruptedException {
        ActivityController<ChromaticTunerActivity> controller = Robolectric.buildActivity(ChromaticTunerActivity.class).setup();
        ChromaticTunerActivity activity = controller.get();
        TextView herz = activity.findViewById(R.id.cht_herz_box);
        ImageView aString = activity.findViewById(R.id.cht_display_note_2);
        int inTuneColor = activity.getResources().getColor(R.color.cht_color_act);
        ViewGroup canvasHolder = activity.findViewById(R.id.cht_canvas_holder);
        // The scale is taken as the last child of the canvas holder, so adding views after it in
        // the layout changes what is checked.
        View scale = canvasHolder.getChildAt(canvasHolder.getChildCount() - 1);
        // Clears invalidations left by set-up so the later check counts only redraws caused by the
        // tone.
        shadowOf(scale).clearWasInvalidated();

        play(110, 8000);
        // Passes when the box shows the frequency with one decimal in the in-tune colour.
        await("110 Hz in tune", () -> herz.getText().toString().equals("110.0 Hz") && herz.getCurrentTextColor() == inTuneColor);
        // The scale is redrawn with the reference frequencies around A.
        assertTrue(shadowOf(scale).wasInvalidated());
        // The A string image switches to its active drawable for the detected note.
        assertEquals(R.drawable.cht_note_a_act, shadowOf(aString.getDrawable()).getCreatedFromResId());
        play(113, 8000);
        // 113 Hz is off by about 46.6 cents, so the colour must leave the in-tune value while the
        // note, and with it the A string image, stays the same.
        await("113 Hz out of tune", () -> herz.getText().toString().equals("113.0 Hz") && herz.getCurrentTextColor() != inTuneColor);
        assertEquals(R.drawable.cht_note_a_act, shadowOf(aString.getDrawable()).getCreatedFromResId());

        controller.pause().stop().destroy();
    }

    @Test
    public void phoneAllNotesAnimationEndsWhenTurnedOffAfterAResume() throws InterruptedException {
        // The all-notes mode is stored as on before the activity is created, so the screen starts
        // in that mode.
        UGBaseApplication.getInstance().preferences.edit().putBoolean("chtAllNotes", true).apply();
        ActivityController<ChromaticTunerActivity> controller = Robolectric.buildActivity(ChromaticTunerActivity.class).setup();
        // Goes through a pause and resume before the mode is switched, the sequence the test name
        // covers; the 300 ms sleep lets the restarted work run before the looper is idled.
        controller.pause().resume();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        // The menu handler is called directly with a checkable item that reports itself checked.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.cht_menu_all_notes).setCheckable(true).setChecked(true));
        // About 400 ms of sleeps with the main looper idled after each, which gives any leftover
        // animation frames the chance to redraw the strings.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The strings of the tuning stay: no animation is left to draw the note wheel over them.
        ImageView aString = controller.get().findViewById(R.id.cht_display_note_2);
        // The plain drawable, not the _act one that a detected note shows.
        assertEquals(R.drawable.cht_note_a, shadowOf(aString.getDrawable()).getCreatedFromResId());
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void toneBelowThresholdShowsNoNote() throws InterruptedException {
        ActivityController<ChromaticTunerTabletActivity> controller = Robolectric.buildActivity(ChromaticTunerTabletActivity.class).setup();
        ChromaticTunerTabletActivity activity = controller.get();
        // An amplitude of 100 is 80 times quieter than the loud tone the other tests use and must
        // fall under the default threshold.
        play(110, 100);
        // the level arrives, the pitch does not
        await("a quiet reading", () -> scaleResult(activity).frequency == 0);
        // A below-threshold reading is marked default and carries no table note, so reads would
        // reject it.
        assertTrue(scaleResult(activity).isDefault);
        assertNull(scaleResult(activity).tableNote);

        controller.pause().stop().destroy();
    }

    @Test
    public void calibrationLevelFollowsInputAndThresholdIsSaved() throws InterruptedException {
        ActivityController<MicrophoneCalibratingActivity> controller = Robolectric.buildActivity(MicrophoneCalibratingActivity.class).setup();
        // Controls are found by child position under the content root, so reordering the layout
        // breaks these lookups.
        ViewGroup view = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        ProgressBar level = (ProgressBar) view.getChildAt(1);
        SeekBar threshold = (SeekBar) view.getChildAt(3);
        // 50 is the starting threshold, the same value the preference read below falls back to.
        assertEquals(50, threshold.getProgress());

        play(110, 8000);
        // The level bar follows input loudness: above 70 for the loud tone and below 30 for the
        // quiet one.
        await("a loud level", () -> level.getProgress() > 70);
        play(110, 100);
        await("a quiet level", () -> level.getProgress() < 30);

        threshold.setProgress(20);
        // SeekBar.setProgress reports its change with fromUser false, so the listener is called
        // again by hand as a user change to 20.
        shadowOf(threshold).getOnSeekBarChangeListener().onProgressChanged(threshold, 20, true);
        // The value is stored at once under chtTresholdPercent; the fallback 50 would show if it
        // were not.
        assertEquals(20, UGBaseApplication.getInstance().preferences.getInt("chtTresholdPercent", 50));
        controller.pause().stop().destroy();

        // A fresh instance must read 20 back from preferences rather than start at 50.
        controller = Robolectric.buildActivity(MicrophoneCalibratingActivity.class).setup();
        view = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(20, ((SeekBar) view.getChildAt(3)).getProgress());
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void orchestraA442AppliedTunesTheTuner() throws InterruptedException {
        ActivityController<OrchestraTuningActivity> orchestra = Robolectric.buildActivity(OrchestraTuningActivity.class).setup();
        ViewGroup view = (ViewGroup) ((ViewGroup) orchestra.get().findViewById(android.R.id.content)).getChildAt(0);
        // Found by position: the frequency text, then the listen and apply buttons, each the
        // second child of its row.
        TextView frequency = (TextView) view.getChildAt(1);
        Button listen = (Button) ((ViewGroup) view.getChildAt(2)).getChildAt(1);
        Button apply = (Button) ((ViewGroup) view.getChildAt(3)).getChildAt(1);
        // Starts at the 440 Hz standard.
        assertTrue(frequency.getText().toString().startsWith("440.0 Hz"));

        play(442, 8000);
        // Listening takes the played pitch as the new reference.
        listen.performClick();
        await("442 Hz taken", () -> frequency.getText().toString().startsWith("442.0 Hz"));
        apply.performClick();
        // Applying finishes the orchestra screen.
        assertTrue(orchestra.get().isFinishing());
        orchestra.pause().stop().destroy();

        ActivityController<ChromaticTunerTabletActivity> controller = Robolectric.buildActivity(ChromaticTunerTabletActivity.class).setup();
        ChromaticTunerTabletActivity activity = controller.get();
        // With A4 at 442 Hz, A2 is 442 / 4 = 110.5 Hz, so this tone must read within 1.5 cents of
        // zero rather than about 7.8 cents sharp of 110.
        play(110.5, 8000);
        await("110.5 Hz as A2 in tune", () -> reads(scaleResult(activity), 33, -1.5f, 1.5f));
        ((Switch) activity.findViewById(R.id.cht_tablet_all_notes_switch)).setChecked(true);
        // 442 Hz is two octaves above 110.5, so the expected index 57 is 33 plus two octaves of 12
        // steps.
        play(442, 8000);
        await("442 Hz as A4 in tune", () -> reads(scaleResult(activity), 57, -1.5f, 1.5f));
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void microphoneFailureShowsTheErrorDialog() throws InterruptedException {
        ActivityController<ChromaticTunerTabletActivity> controller = Robolectric.buildActivity(ChromaticTunerTabletActivity.class).setup();
        // Set after setup, so the next read returns this negative code instead of samples.
        mTone.error = -3;
        await("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(controller.get().getString(R.string.chtMicrophoneErrorDialogText),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void orchestraTakesTheBaseNoteInAnyOctaveOnly() {
        OrchestraResultModifyer modifyer = new OrchestraResultModifyer();
        modifyer.setBaseOctave(4);
        modifyer.setBaseIndex(9, true);
        // 221 Hz is exactly one octave under 442, so it is accepted and returned moved up into the
        // base octave.
        assertEquals(442f, modifyer.modify(221f).frequency, 0.01f);
        // 500 Hz is no octave of the base note, so no result is returned.
        assertNull(modifyer.modify(500f));
        assertEquals(442f, modifyer.getBaseFrequency(), 0.01f);
    }
}
