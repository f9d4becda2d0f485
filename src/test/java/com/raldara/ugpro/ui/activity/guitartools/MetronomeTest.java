/*
 * Runs the phone and tablet metronome screens and the metronome settings screen under Robolectric.
 * Each test starts them from preferences or intent extras, presses their controls and checks the
 * sound manager, the saved preferences, the sounds played and the result returned. Screens load in
 * the background, so tests first wait with waitFor for the loading bar to go or the settings panel
 * to appear before touching controls. Sound checks read the shadow of the manager's SoundPool and
 * count or test playbacks per raw resource while the metronome runs during a real-time sleep.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.R;
import com.raldara.ugpro.manager.metronome.MetronomeSoundManager;
import com.raldara.ugpro.model.guitartools.MetronomeSettings;
import com.raldara.ugpro.model.guitartools.io.keys.MetronomeSettingsMapKeys;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** The metronome jobs, phone and tablet, through their screens as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class MetronomeTest {

    @Test
    public void phonePlaysTheSavedTempoAccentedAndSavesTheChange() throws Exception {
        // commit writes synchronously, so the activity built next reads speed 239 and tick mask 3.
        UGBaseApplication.getInstance().preferences.edit().putInt("metSpeed", 239).putInt("metTickMask", 3).commit();
        ActivityController<MetronomeActivity> controller = Robolectric.buildActivity(MetronomeActivity.class).setup();
        MetronomeActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.metronome_smartphone_progress_bar).getVisibility() != View.VISIBLE);
        MetronomeSoundManager manager = activity.mMetronomeSoundManager;

        // One press of plus raises the saved 239 to 240.
        activity.findViewById(R.id.met_drum_plus).performClick();
        assertEquals(240, manager.getCurrentSettings().speed);

        ShadowSoundPool pool = soundPoolOf(manager);
        activity.findViewById(R.id.met_button_start).performClick();
        // Lets the metronome play for 1.6 s of real time before pausing.
        Thread.sleep(1600);
        // Pausing must both stop playback and save the new speed, as the next two checks show.
        controller.pause();

        assertFalse(manager.isRunning());
        assertEquals(240, UGBaseApplication.getInstance().preferences.getInt("metSpeed", 0));
        int accents = pool.getResourcePlaybacks(R.raw.met_accent_0).size();
        int ticks = pool.getResourcePlaybacks(R.raw.met_tick_0).size();
        // Counts depend on timing, so the check allows two ticks per accent with up to two missing
        // at the end: 3 accents pass with 4 to 6 ticks, and 1 accent fails.
        assertTrue(accents + " accents, " + ticks + " ticks", accents >= 2 && ticks >= 2 * accents - 2 && ticks <= 2 * accents);
    }

    @Test
    public void phoneInDoNotStopModeStartsFromTheGivenSettingsAndReturnsTheChangedOnes() {
        MetronomeSettings given = new MetronomeSettings();
        given.speed = 100;
        // The do-not-stop flag and the settings map built by MetronomeSettingsMapKeys make the
        // screen start from speed 100.
        Intent intent = new Intent().putExtra("com.raldara.intent.extra.METRONOME_DO_NOT_STOP", true)
                .putExtra("com.raldara.intent.extra.METRONOME_SETTINGS", MetronomeSettingsMapKeys.createHashMapFromMetronomeSettings(given));
        ActivityController<MetronomeActivity> controller = Robolectric.buildActivity(MetronomeActivity.class, intent).setup();
        MetronomeActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.metronome_smartphone_progress_bar).getVisibility() != View.VISIBLE);
        MetronomeSoundManager manager = activity.mMetronomeSoundManager;

        // Minus lowers 100 to 99.
        activity.findViewById(R.id.met_drum_minus).performClick();
        // A pause, such as a screen lock, saves the settings but leaves the change to be returned.
        controller.pause().resume();
        activity.findViewById(R.id.met_button_start).performClick();
        // Leaving through back sets the result, and in this mode the metronome is still running
        // afterwards.
        activity.onBackPressed();

        assertTrue(manager.isRunning());
        // Stopped by hand so playback does not outlive the test.
        manager.stopMetronome();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        HashMap<?, ?> result = (HashMap<?, ?>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("com.raldara.tabs.database.model.EXTRA_KEY_SETTINGS");
        // The result extra holds the settings map with the changed speed 99, not the given 100.
        assertEquals(99, result.get("speed"));
    }

    @Test
    public void settingsScreenChangesAccentAndSoundPackAndSavesThem() throws Exception {
        ActivityController<MetronomeSettingsActivity> controller = Robolectric.buildActivity(MetronomeSettingsActivity.class).setup();
        MetronomeSettingsActivity activity = controller.get();
        MetronomeSoundManager manager = activity.mMetronomeSoundManager;

        // This row toggles first-beat emphasis, which must read off afterwards.
        activity.findViewById(R.id.met_fbe_layout).performClick();
        ListView packs = (ListView) ((ViewGroup) activity.findViewById(R.id.met_sound_pack_table_stub)).getChildAt(0);
        // Picks the list row at position 2, which must become sound bank 2.
        packs.performItemClick(packs, 2, 2);
        // The pause saves both choices to preferences.
        controller.pause();

        assertFalse(manager.isFirstEmphasis());
        assertEquals(2, manager.getSoundBank());
        assertFalse(UGBaseApplication.getInstance().preferences.getBoolean("metFirstEmphasis", true));
        assertEquals(2, UGBaseApplication.getInstance().preferences.getInt("metSoundBank", 0));
        ShadowSoundPool pool = soundPoolOf(manager);
        manager.startMetronome();
        Thread.sleep(1000);
        manager.stopMetronome();
        // With emphasis off, bank 2's tick plays and its accent never does.
        assertTrue(pool.wasResourcePlayed(R.raw.met_tick_2));
        assertFalse(pool.wasResourcePlayed(R.raw.met_accent_2));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void tabletShowsBothFragmentsAndPlays() throws Exception {
        MetronomeTabletActivity activity = Robolectric.buildActivity(MetronomeTabletActivity.class).setup().get();
        // The tablet loads in the background, and its settings container turning visible marks
        // set-up as done.
        waitFor(() -> activity.findViewById(R.id.metronome_tablet_settings_container).getVisibility() == View.VISIBLE);
        MetronomeSoundManager manager = activity.mMetronomeSoundManager;

        activity.findViewById(R.id.metronome_plus_button).performClick();
        // One press of plus on the starting speed must give 81.
        assertEquals(81, manager.getCurrentSettings().speed);
        ShadowSoundPool pool = soundPoolOf(manager);
        activity.findViewById(R.id.metronome_button_start).performClick();
        Thread.sleep(1000);
        manager.stopMetronome();
        // Sound bank 0 plays both its accent and its tick.
        assertTrue(pool.wasResourcePlayed(R.raw.met_accent_0));
        assertTrue(pool.wasResourcePlayed(R.raw.met_tick_0));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void tabletWaitsWhileLeftSurvivesRecreationAndReturnsSettingsChangedBeforeAPause() {
        Intent intent = new Intent().putExtra("com.raldara.intent.extra.METRONOME_DO_NOT_STOP", true);
        // Left before its set-up runs: the set-up waits until the screen is back.
        ActivityController<MetronomeTabletActivity> controller = Robolectric.buildActivity(MetronomeTabletActivity.class, intent)
                .create().start().resume().pause().stop();
        // Runs what the early lifecycle posted while the screen is stopped; the set-up must hold
        // off until the restart and resume.
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume();
        waitFor(() -> controller.get().findViewById(R.id.metronome_tablet_settings_container).getVisibility() == View.VISIBLE);

        // Recreation builds a new activity instance, which must load again before its panel shows.
        controller.recreate();
        MetronomeTabletActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.metronome_tablet_settings_container).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.metronome_plus_button).performClick();
        // A pause and resume between the change and leaving must not drop the change from the
        // result.
        controller.pause().resume();
        activity.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        HashMap<?, ?> result = (HashMap<?, ?>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("com.raldara.tabs.database.model.EXTRA_KEY_SETTINGS");
        // One press of plus must come back as speed 81 in the returned map.
        assertEquals(81, result.get("speed"));
    }

    /** The shadow of the shared SoundPool the manager plays into. */
    private static ShadowSoundPool soundPoolOf(MetronomeSoundManager manager) throws Exception {
        // Reads the manager's private SoundPool by field name, so renaming it breaks these tests.
        return shadowOf((SoundPool) ReflectionHelpers.getField(manager, "mSoundPool"));
    }

    /** Runs the main looper, while the loaders work in the background, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // Up to 100 rounds, each advancing the main looper clock by 100 ms, about 10 s of looper
        // time, and sleeping 20 ms of real time so background loaders can finish.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }
}
