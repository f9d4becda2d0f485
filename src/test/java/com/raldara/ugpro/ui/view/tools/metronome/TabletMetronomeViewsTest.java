/*
 * Puts the two tablet metronome views straight into a plain activity and feeds them a stub
 * controller that records only speed changes. One test checks that a lone touch on the drum leaves
 * 120 as the only speed reported. The other checks that an out-of-range stored value is clamped on
 * the subtick wheel.
 */
package com.raldara.ugpro.ui.view.tools.metronome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.raldara.ugpro.R;
import com.raldara.ugpro.model.guitartools.metronome.IMetronomeController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two seen slips of the tablet metronome views. */
@RunWith(RobolectricTestRunner.class)
public class TabletMetronomeViewsTest {
    /**
     * Every speed the view reports, in order; the other controller callbacks do nothing.
     */
    private final List<Integer> speeds = new ArrayList<>();
    private final IMetronomeController controller = new IMetronomeController() {
        public void onSpeedChanged(int speed) { speeds.add(speed); }
        public void onTickMaskChanged(int tickMask) { }
        public void onMultiplyerChanged(int multiplyer) { }
        public void onSubtickMaskChanged(int subtickMask) { }
        public void onMultiplyerAndSubtickMaskChanged(int multiplyer, int subtickMask) { }
        public void playDrumTic() { }
        public void startMetronome() { }
        public void stopMetronome() { }
    };

    @Test
    public void touchingTheDrumKeepsTheTempo() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TabletSpeedView view = new TabletSpeedView(activity);
        activity.setContentView(view);
        // Lets layout and posted work run before the parameters are set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        view.setParams(controller, 120);

        long now = SystemClock.uptimeMillis();
        // A single down event at (10, 10) on the drum scroll view, with no move and no up.
        view.onTouch(view.mDrumScrollView, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A second of looper time lets any delayed scroll handling report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Exactly one report of the unchanged 120; a changed value or a second report fails.
        assertEquals(List.of(120), speeds);
    }

    @Test
    public void storedSubtickAboveTheEighthsListIsClamped() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TabletTickTockView view = new TabletTickTockView(activity);

        // The stored value lies past the end of the eighths list; the wheel must land on item 2
        // rather than an invalid index.
        view.setParams(controller, 3, 1, 5, false);

        assertEquals(2, ((WheelView) view.findViewById(R.id.met_picker_subtick_mask)).getCurrentItem());
    }
}
