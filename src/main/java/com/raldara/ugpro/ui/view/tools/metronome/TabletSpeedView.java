/*
 * Sets a metronome tempo between MIN_SPEED and MAX_SPEED using plus and minus buttons, a two-tap
 * area or a scrolled drum, and shows the speed as text in a font loaded from resources, with a
 * tempo name. Button presses update mSpeed directly, while taps and drum scrolling go through the
 * inner Handler. The Handler polls the drum every 50 ms while it moves and ticks on each step
 * change. When the drum stops, the Handler snaps it and reports the speed to mController, which
 * setParams supplies together with the starting speed.
 */
package com.raldara.ugpro.ui.view.tools.metronome;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.raldara.ugpro.R;
import com.raldara.ugpro.model.guitartools.metronome.IMetronomeController;

public class TabletSpeedView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    private static final int MIN_SPEED = 20;
    private static final int MAX_SPEED = 240;
    /**
     * Drum pixels per speed step; scroll X near 0 corresponds to MAX_SPEED.
     */
    private static final int DRUM_STEP = 15;

    private final Button mPlusButton;
    private final Button mMinusButton;
    private final LinearLayout mTapBpm;
    private final TextView mTextSpeed;
    private final TextView mSpeedDigit;
    protected final HorizontalScrollView mDrumScrollView;
    private final SpeedViewHandler mSpeedViewHandler;

    protected IMetronomeController mController;
    protected int mSpeed;

    private final String[] mTempoNames;
    private final int[] mTempos;

    public TabletSpeedView(Context context) {
        this(context, null);
    }

    public TabletSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.metronome_tablet_speed_view, this);

        mPlusButton = (Button) findViewById(R.id.metronome_plus_button);
        mMinusButton = (Button) findViewById(R.id.metronome_minus_button);
        mTapBpm = (LinearLayout) findViewById(R.id.metronome_speed_set_bpm_layout);
        mTextSpeed = (TextView) findViewById(R.id.metronome_speed_text);
        mSpeedDigit = (TextView) findViewById(R.id.metronome_speed_digit_text);
        mDrumScrollView = (HorizontalScrollView) findViewById(R.id.metronome_drum_scroll_view);

        mSpeedViewHandler = new SpeedViewHandler();

        final Resources resources = context.getResources();
        mTempoNames = resources.getStringArray(R.array.metronome_tempo_names_array);
        mTempos = resources.getIntArray(R.array.metronome_tempos_array);

        mPlusButton.setOnClickListener(this);
        mMinusButton.setOnClickListener(this);
        mDrumScrollView.setOnClickListener(this);
        mDrumScrollView.setOnTouchListener(this);
        mTapBpm.setOnClickListener(this);

        Typeface font = ResourcesCompat.getFont(context, R.font.ioncmedium);
        mSpeedDigit.setTypeface(font);

        // Runs before setParams, so the first draw shows 0 and scrolls the drum to 240 × 15 − 7 =
        // 3593; mController is not touched here.
        refreshViewBySpeed();
    }

    public void setParams(final IMetronomeController mController, final int mSpeed) {
        this.mController = mController;
        this.mSpeed = mSpeed;
        refreshViewBySpeed();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A down or move event snaps the drum to the current speed and starts polling only if no
        // poll is queued, so one loop runs per gesture. Returning false lets the scroll view
        // scroll normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!mSpeedViewHandler.hasMessages(TabletSpeedView.SpeedViewHandler.MESSAGE_SCROLL_DRUM)) {
                mDrumScrollView.scrollTo(getDrumX(),0);
                mSpeedViewHandler.sendEmptyMessage(TabletSpeedView.SpeedViewHandler.MESSAGE_SCROLL_DRUM);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.metronome_plus_button || id == R.id.metronome_minus_button) {
            onSpeedButtonClick(id == R.id.metronome_minus_button ? -1 : 1);
        } else if (id == R.id.metronome_speed_set_bpm_layout) {
            mSpeedViewHandler.sendEmptyMessage(SpeedViewHandler.MESSAGE_TAP);
        }
    }

    private void onSpeedButtonClick(final int dSpeed) {
        // Clamped to MIN_SPEED..MAX_SPEED; a press at either end still redraws and reports the
        // unchanged speed.
        mSpeed = Math.max(MIN_SPEED, Math.min(mSpeed + dSpeed, MAX_SPEED));
        refreshViewBySpeed();
        mController.onSpeedChanged(mSpeed);
    }

    protected void refreshViewBySpeed() {
        mDrumScrollView.smoothScrollTo(getDrumX(), 0);
        redrawDigits();
    }

    private int getDrumX() {
        // Places the drum 7 pixels left of the step boundary: speed 120 gives 120 × 15 − 7 = 1793.
        return (int) (((float) MAX_SPEED - mSpeed) * DRUM_STEP - 7.0f);
    }

    protected void redrawDigits() {
        mSpeedDigit.setText("" + mSpeed);
        // The name comes from the last threshold in the tempo array that mSpeed reaches, or the
        // first name if none is reached.
        int index = 0;
        for (int i = 0, length = mTempos.length; i < length; i++) {
            int tempo = mTempos[i];
            if (mSpeed >= tempo) {
                index = i;
            }
        }

        mTextSpeed.setText(mTempoNames[index]);
    }

    private class SpeedViewHandler extends Handler {
        protected static final int MESSAGE_TAP = 1;
        protected static final int MESSAGE_SCROLL_DRUM = 2;
        /**
         * Flips on each tap, pairing the taps: one starts timing and the next ends it.
         */
        private boolean mTapMode = false;
        private long mTapTime = 0;
        private int mOldSpeed = -1;

        /**
         * Sliding window of the last four scroll samples, starting at -1 so a new loop does not
         * stop at once.
         */
        private int previousScrollX3 = -1;
        private int previousScrollX2 = -1;
        private int previousScrollX1 = -1;
        private int lastScrollX = -1;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_TAP) {
                handleTap();
            } else if (msg.what == MESSAGE_SCROLL_DRUM) {
                handleScrollDrum();
            }
        }

        private void handleTap() {
            mTapMode = !mTapMode;

            if (mTapMode) {
                mTapTime = System.currentTimeMillis();
            } else {
                // Divides 60000 ms by the tap interval: 400 ms gives 150. A value outside the
                // range is ignored, and tap mode is already off again for a fresh pair.
                int newSpeed = (int) (60000 //1 min in msec
                        / (System.currentTimeMillis() - mTapTime));
                if (MIN_SPEED <= newSpeed && newSpeed <= MAX_SPEED) {
                    mSpeed = Math.max(MIN_SPEED, Math.min(newSpeed, MAX_SPEED));
                    refreshViewBySpeed();
                    mController.onSpeedChanged(mSpeed);
                }
            }
        }

        private void handleScrollDrum() {
            previousScrollX3 = previousScrollX2;
            previousScrollX2 = previousScrollX1;
            previousScrollX1 = lastScrollX;
            lastScrollX = mDrumScrollView.getScrollX();

            mOldSpeed = mSpeed;
            // Rounded to the nearest step, so the 7 pixel shift of getDrumX reads back as the speed
            // that set it: scrollX 1793 gives 240 - 120 = 120.
            mSpeed = Math.max(MIN_SPEED, Math.min((int) ((float) MAX_SPEED - Math.round((float) lastScrollX / DRUM_STEP)), MAX_SPEED));


            // Movement is judged over four samples 50 ms apart, so the drum must sit still for
            // about 150 ms with no press before the loop ends. Until then the controller only
            // hears drum ticks.
            if (lastScrollX != previousScrollX1 || lastScrollX != previousScrollX2 || lastScrollX != previousScrollX3 || mDrumScrollView.isPressed()) {
                if (mSpeed != mOldSpeed) {
                    redrawDigits();
                    mController.playDrumTic();
                }
                sendEmptyMessageDelayed(TabletSpeedView.SpeedViewHandler.MESSAGE_SCROLL_DRUM, 50);

            } else {
                // The settled position has no 7 pixel shift: speed 120 gives 3600 − 1800 = 1800,
                // which rounds back to 120.
                lastScrollX = (int) (DRUM_STEP * ((float) MAX_SPEED)  - DRUM_STEP * ((float) mSpeed));
                mDrumScrollView.scrollTo(lastScrollX,0);
                // Only here, after the drum comes to rest, does a scroll change reach the
                // controller as a new speed.
                mController.onSpeedChanged(mSpeed);
            }
        }
    }
}
