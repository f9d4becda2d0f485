/*
 * Robolectric tests of the tablet tuner screen. It has a tuning list and a headstock whose string
 * taps play one reference tone at a rate scaled to the string's note. It can replay the last
 * string on a loop, and it keeps the tuning and the loop setting through MusicGlobalStateManager
 * across restarts. start builds the activity and waits for loading to finish. played reads the
 * activity's SoundPool through reflection. tapString clicks a headstock column and returns the
 * rate of the playback it caused. label reads a column's note name.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.R;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.manager.musicglobalstate.MusicGlobalStateManager;
import com.raldara.ugpro.ui.view.tools.tuner.HeadStockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrainTunerTabletActivityTest {

    /**
     * Polls up to 200 times, sleeping 10 ms and idling the main looper, until the progress bar is
     * no longer visible.
     */
    private static ActivityController<BrainTunerTabletActivity> start() throws InterruptedException {
        ActivityController<BrainTunerTabletActivity> controller = Robolectric.buildActivity(BrainTunerTabletActivity.class).setup();
        View progress = controller.get().findViewById(R.id.brt_tablet_progress_bar);
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    private static List<ShadowSoundPool.Playback> played(BrainTunerTabletActivity activity) throws Exception {
        // Every string plays the same low reference tone sample, so its playback list holds all
        // string taps in order.
        return shadowOf((SoundPool) ReflectionHelpers.getField(activity.mBrainTunerManager, "mSoundPool")).getResourcePlaybacks(R.raw.brt_reference_tone_low);
    }

    private static float tapString(BrainTunerTabletActivity activity, int column) throws Exception {
        HeadStockView headStock = (HeadStockView) ((ViewGroup) activity.findViewById(R.id.brt_tablet_headstock_container)).getChildAt(0);
        headStock.getChildAt(column).performClick();
        List<ShadowSoundPool.Playback> played = played(activity);
        // The last playback is the one the click just caused.
        return played.get(played.size() - 1).rate;
    }

    private static String label(BrainTunerTabletActivity activity, int column) {
        ViewGroup headStock = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.brt_tablet_headstock_container)).getChildAt(0);
        return ((TextView) ((ViewGroup) headStock.getChildAt(column)).getChildAt(0)).getText().toString();
    }

    @Test
    public void tapPlaysStringNoteAndDropDAndLoopAreKept() throws Exception {
        ActivityController<BrainTunerTabletActivity> controller = start();
        BrainTunerTabletActivity activity = controller.get();
        ListView tunings = (ListView) ((ViewGroup) activity.findViewById(R.id.brt_tablet_tunings_container)).getChildAt(0);
        // A fresh start lists 52 tunings with the first one checked.
        assertEquals(52, tunings.getCount());
        assertEquals(0, tunings.getCheckedItemPosition());
        assertEquals("E", label(activity, 0));
        // E2 from the E2 tone: its own speed. A2 on the second string: 110 / 82.41.
        assertEquals(1f, tapString(activity, 0), 0.001f);
        // 110 / 82.41 ≈ 1.3348.
        assertEquals(1.3348f, tapString(activity, 1), 0.001f);

        // Drop D is at index 27 of the tuning list.
        int dropD = 27;
        // performItemClick needs the row's view, which is the child at the position minus the
        // first visible position.
        tunings.performItemClick(tunings.getChildAt(dropD - tunings.getFirstVisiblePosition()), dropD, dropD);
        // Runs the updates posted by the selection so the headstock labels change.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("D", label(activity, 0));
        // D2 sounds a tone lower than E2: 73.42 / 82.41.
        assertEquals(0.8909f, tapString(activity, 0), 0.001f);

        // With loop on, the tapped string sounds again every two seconds.
        ((Switch) activity.findViewById(R.id.brt_tablet_loop_switch)).setChecked(true);
        // Starts the loop on the second string.
        tapString(activity, 1);
        int count = played(activity).size();
        // Two seconds of looper time add exactly one more playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(count + 1, played(activity).size());
        // Tears the screen down so the next start must restore its state from storage.
        controller.pause().stop().destroy();

        // A new manager reads the stored index, so the choice of 27 was persisted.
        assertEquals(dropD, new MusicGlobalStateManager(UGBaseApplication.getInstance()).getSelectedTuningIndex());
        BrainTunerTabletActivity again = start().get();
        assertEquals("D", label(again, 0));
        assertTrue(((Switch) again.findViewById(R.id.brt_tablet_loop_switch)).isChecked());
    }

    @Test
    public void aScreenLeftBeforeItsSetUpHearsNoTuningChangeAndARecreatedOneKeepsItsFragments() throws Exception {
        // Created only; it is never started or resumed.
        ActivityController<BrainTunerTabletActivity> early = Robolectric.buildActivity(BrainTunerTabletActivity.class).create();
        IMusicGlobalStateManager state = early.get().mMusicGlobalStateManager;
        // The screen is destroyed before setup, and the tuning then changes through its manager.
        // The destroyed screen must not react, and the new index still reaches the next start.
        early.destroy();
        state.setSelectedTuningIndex(1);

        ActivityController<BrainTunerTabletActivity> controller = start();
        // Recreation builds a new activity instance; the checks below run against it.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        BrainTunerTabletActivity activity = controller.get();
        ListView tunings = (ListView) ((ViewGroup) activity.findViewById(R.id.brt_tablet_tunings_container)).getChildAt(0);
        // The recreated screen checks the stored tuning index 1.
        assertEquals(1, tunings.getCheckedItemPosition());
        // The first string of tuning 1 plays at rate 1, the reference tone's own speed.
        assertEquals(1f, tapString(activity, 0), 0.001f);
    }
}
