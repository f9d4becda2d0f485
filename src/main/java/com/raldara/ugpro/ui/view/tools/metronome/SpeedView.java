/*
 * Sets a metronome tempo between 20 and 240 beats per minute and shows it as three digit images
 * plus a tempo name. Input comes from minus and plus buttons, a two-tap tempo area or a
 * horizontally scrolled drum. Buttons change mSpeed directly, while taps and drum scrolling run
 * through the inner Handler. The Handler polls the drum's scroll position every 50 ms until it
 * stops, then snaps it to a whole step and reports the speed. setParams must be called before
 * input arrives, because every path ends in a call on mController.
 */
package com.raldara.ugpro.ui.view.tools.metronome;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldara.ugpro.R;
import com.raldara.ugpro.model.guitartools.metronome.IMetronomeController;

import java.util.GregorianCalendar;

public final class SpeedView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Pixels of drum scroll per beat-per-minute step; the drum's scroll X falls as the speed
     * rises.
     */
    private static final int DRUM_STEP = 18;

    private final SpeedViewHandler mSpeedViewHandler;

    protected IMetronomeController mController;

    private final ImageView mHundredDigit;
    private final ImageView mTenDigit;
    private final ImageView mOneDigit;
    private final TextView mTextSpeed;
    private final ImageView mLeftButton;
    private final ImageView mRightButton;
    private final FrameLayout mTapArea;
    protected final HorizontalScrollView mDrumScrollView;

    protected int mSpeed;

    private final String[] mTempoNames;
    private final int[] mTempos;

    public SpeedView(final Context context) {
        this(context, null);
    }

    public SpeedView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.met_speed_view, this);

        mSpeedViewHandler = new SpeedViewHandler();

        mHundredDigit = (ImageView) findViewById(R.id.met_speed_hundred_digit);
        mTenDigit = (ImageView) findViewById(R.id.met_speed_ten_digit);
        mOneDigit = (ImageView) findViewById(R.id.met_speed_one_digit);
        mTextSpeed = (TextView) findViewById(R.id.met_speed_text);
        mLeftButton = (ImageView) findViewById(R.id.met_drum_minus);
        mRightButton = (ImageView) findViewById(R.id.met_drum_plus);
        mTapArea = (FrameLayout) findViewById(R.id.met_tap_area);
        mDrumScrollView = (HorizontalScrollView) findViewById(R.id.met_drum_scrollview);

        mTempoNames = context.getResources().getStringArray(R.array.metronome_tempo_names_array);
        mTempos = context.getResources().getIntArray(R.array.metronome_tempos_array);

        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        mTapArea.setOnClickListener(this);
        mDrumScrollView.setOnClickListener(this);
        mDrumScrollView.setOnTouchListener(this);
    }

    public void setParams(final IMetronomeController mController, final int mSpeed) {
        this.mController = mController;
        this.mSpeed = mSpeed;
        refreshViewBySpeed();
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.met_drum_minus || id == R.id.met_drum_plus) {
            onSpeedButtonClick(id == R.id.met_drum_minus ? -1 : 1);
        } else if (id == R.id.met_tap_area) {
            mSpeedViewHandler.sendEmptyMessage(SpeedViewHandler.MESSAGE_TAP);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first down or move of a gesture snaps the drum to the current speed and starts one
        // polling loop; while a poll is queued, further events add none. Returning false leaves
        // the scroll view to handle the drag itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!mSpeedViewHandler.hasMessages(SpeedViewHandler.MESSAGE_SCROLL_DRUM)) {
                mDrumScrollView.scrollTo(getDrumX(),0);
                mSpeedViewHandler.sendEmptyMessage(SpeedViewHandler.MESSAGE_SCROLL_DRUM);
            }
        }
        return false;
    }

    private void onSpeedButtonClick(final int dSpeed) {
        // Clamped to 20..240, so minus at 20 or plus at 240 leaves the speed unchanged but still
        // redraws and reports it.
        mSpeed = Math.max(20, Math.min(mSpeed + dSpeed, 240));
        refreshViewBySpeed();
        mController.onSpeedChanged(mSpeed);
    }

    protected void refreshViewBySpeed() {
        mDrumScrollView.smoothScrollTo(getDrumX(),0);
        redrawDigits();
    }

    private int getDrumX() {
        // Equals 18 × (240 − speed): speed 120 gives 2160, and speed 240 gives 0 at the left end.
        return (int) (DRUM_STEP * (240 + 0.5) - DRUM_STEP * (mSpeed + 0.5));
    }

    protected void redrawDigits() {
        // Each digit image is selected by its drawable level: 135 gives levels 1, 3 and 5.
        mHundredDigit.getDrawable().setLevel(mSpeed / 100);
        mTenDigit.getDrawable().setLevel(mSpeed % 100 / 10);
        mOneDigit.getDrawable().setLevel(mSpeed % 10);

        // Picks the last tempo threshold the speed reaches, or entry 0 if it reaches none, and
        // uses that index into the names array.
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
        private boolean mTapMode = false;
        private long mTapTime = 0;
        private int mOldSpeed = -1;

        /**
         * The last four sampled scroll positions; starting at -1 makes the first samples count as
         * movement.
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
                mTapTime = new GregorianCalendar().getTime().getTime();
            } else {
                // Converts the interval between the two taps to beats per minute: 500 ms gives
                // 120. Results outside 20..240 are dropped, and tap mode is already off, so the
                // next tap starts a new measurement.
                int newSpeed = (int) (60000 //1 min in msec
                        / (new GregorianCalendar().getTime().getTime() - mTapTime));
                if (20 <= newSpeed && newSpeed <= 240) {
                    mSpeed = Math.max(20, Math.min(newSpeed, 240));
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
            // Integer division floors the step count before the half is added: scrollX 2169 gives
            // 2169 / 18 = 120, then 240.5 − 120 truncates to 120.
            mSpeed = Math.max(20, Math.min((int) (240 + 0.5 - lastScrollX / DRUM_STEP), 240));


            // Polling continues while any of the last four samples differ or the drum is still
            // pressed. During that time a speed change only redraws the digits and plays a tick,
            // without moving the drum or notifying the controller.
            if (lastScrollX != previousScrollX1 || lastScrollX != previousScrollX2 || lastScrollX != previousScrollX3 || mDrumScrollView.isPressed()) {
                if (mSpeed != mOldSpeed) {
                    redrawDigits();
                    mController.playDrumTic();
                }
                sendEmptyMessageDelayed(MESSAGE_SCROLL_DRUM, 50);

            } else {
                // Once the drum is still, it is aligned to the step for the read speed, and only
                // then is the new speed reported: speed 120 gives 4329 − 2160 = 2169, which reads
                // back as 120.
                lastScrollX = (int) (DRUM_STEP * (240 + 0.5) - DRUM_STEP * (double) mSpeed);
                mDrumScrollView.scrollTo(lastScrollX,0);
                mController.onSpeedChanged(mSpeed);
            }
        }
    }
}
