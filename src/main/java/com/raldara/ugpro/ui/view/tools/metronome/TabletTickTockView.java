/*
 * Tablet layout of the metronome's rhythm controls: three scroll wheels pick a tick mask, a
 * multiplier and a subtick mask, and a button starts or stops playback through an
 * IMetronomeController. Each value is held as the wheel's zero-based item index and is sent to the
 * controller as that index plus one once a scroll settles. setParams supplies the controller and
 * seeds the wheels without notifying it, so it has to run before the user can scroll or press
 * start. Choosing any multiplier other than the first swaps the subtick wheel to a three-item
 * adapter and clamps the subtick index to 2, keeping the two wheels consistent.
 */
package com.raldara.ugpro.ui.view.tools.metronome;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import com.raldara.ugpro.R;
import com.raldara.ugpro.model.guitartools.metronome.IMetronomeController;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class TabletTickTockView extends FrameLayout implements View.OnClickListener {

    protected ViewGroup mTicktockButtonsLayout;

    protected IMetronomeController mController;

    /**
     * Number of rows each wheel displays at once.
     */
    private final int VISIBLE_ITEMS_COUNT = 3;

    /**
     * These are only the labels drawn on the wheels; the code stores the item's position, so
     * picking 8 on the multiplier wheel stores index 1 and reports 2 to the controller.
     */
    private final Integer[] ITEMS_FOR_TICK_MASK = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    private final Integer[] ITEMS_FOR_MULTIPLYER = {4, 8};
    private final Integer[] ITEMS_FOR_SUBTICK_MASK = {1, 2, 3, 4, 5, 6};
    /**
     * Used in place of the six-item subtick list whenever the multiplier index is not 0; its
     * length matches the clamp to index 2 in setMultiplyer.
     */
    private final Integer[] ITEMS_FOR_SHORT_SUBTICK_MASK = {1, 2, 3};

    /**
     * Zero-based wheel positions, not labels; every controller call receives them plus one.
     */
    private int mTickMask;
    private int mMultiplyer;
    private int mSubtickMask;

    private WheelView mTickMaskWheelWiew;
    private WheelView mMultiplyerWheelWiew;
    private WheelView mSubtickMaskWheelWiew;

    private Button mStartButton;

    /**
     * Whether the button currently reads stop; flipped on every press and cleared by
     * forceStopMetronome.
     */
    private boolean mRunning;

    public TabletTickTockView(Context context) {
        this(context, null);
    }

    public TabletTickTockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.metronome_number_pickers, this);

        mTickMaskWheelWiew = (WheelView) findViewById(R.id.met_picker_tick_mask);
        mMultiplyerWheelWiew = (WheelView) findViewById(R.id.met_picker_multiplyer);
        mSubtickMaskWheelWiew = (WheelView) findViewById(R.id.met_picker_subtick_mask);

        // Besides styling, this registers the scroll listeners, so user changes reach state only
        // through setTickMask, setMultiplyer and setSubtickMask.
        setWhelViewSettings();

        mStartButton = (Button) findViewById(R.id.metronome_button_start);
        mStartButton.setOnClickListener(this);

        Typeface font = Typeface.create("sans-serif-light", Typeface.NORMAL);

        // Numeric wheels use the light sans-serif face, while both subtick adapters below use the
        // note font.
        mTickMaskWheelAdapter = new ArrayWheelAdapter<>(context, ITEMS_FOR_TICK_MASK, font);
        mMultiplyerWheelAdapter = new ArrayWheelAdapter<>(context, ITEMS_FOR_MULTIPLYER, font);

        font = ResourcesCompat.getFont(context, R.font.note);
        mSubtickMaskWheelAdapter = new ArrayWheelAdapter<>(context, ITEMS_FOR_SUBTICK_MASK, font);
        mSubtickMaskShortWheelAdapter = new ArrayWheelAdapter<>(getContext(), ITEMS_FOR_SHORT_SUBTICK_MASK, font);

        // Must follow the adapter creation above, since it styles all four adapters, including the
        // short one that no wheel shows yet.
        setAdaptersSettings();

        mTickMaskWheelWiew.setViewAdapter(mTickMaskWheelAdapter);
        mMultiplyerWheelWiew.setViewAdapter(mMultiplyerWheelAdapter);
        // The subtick wheel starts on the full list; setMultiplyer swaps in the short one when
        // needed.
        mSubtickMaskWheelWiew.setViewAdapter(mSubtickMaskWheelAdapter);
    }

    ArrayWheelAdapter<Integer> mTickMaskWheelAdapter;
    ArrayWheelAdapter<Integer> mMultiplyerWheelAdapter;
    ArrayWheelAdapter<Integer> mSubtickMaskWheelAdapter;
    ArrayWheelAdapter<Integer> mSubtickMaskShortWheelAdapter;


    /**
     * Seeds state without notifying the controller. The multiplier is applied last so its clamp
     * sees the subtick already set: multiplyer 1 with subtickMask 4 leaves the subtick wheel on
     * index 2.
     */
    public void setParams(IMetronomeController controller, final int tickMask, final int multiplyer,
                          final int subtickMask, final boolean isAlreadyPlaying) {
        mController = controller;

        mTickMask = tickMask;
        mMultiplyer = multiplyer;
        mSubtickMask = subtickMask;

        final int start_resource = isAlreadyPlaying ? R.string.stop : R.string.start;
        mStartButton.setText(start_resource);
        mRunning = isAlreadyPlaying;

        setTickMask(tickMask, false);
        setSubtickMask(subtickMask, false);
        setMultiplyer(multiplyer, false);

    }

    private void setWhelViewSettings() {
        mTickMaskWheelWiew.setVisibleItems(VISIBLE_ITEMS_COUNT);
        mMultiplyerWheelWiew.setVisibleItems(VISIBLE_ITEMS_COUNT);
        mSubtickMaskWheelWiew.setVisibleItems(VISIBLE_ITEMS_COUNT);

        Drawable drawable = getResources().getDrawable(R.drawable.wheel_flat_bg);
        mTickMaskWheelWiew.setCenterDrawable(drawable);
        mMultiplyerWheelWiew.setCenterDrawable(drawable);
        mSubtickMaskWheelWiew.setCenterDrawable(drawable);

        mTickMaskWheelWiew.setBackgroundForWheel(R.drawable.wheel_transperent_bg);
        mMultiplyerWheelWiew.setBackgroundForWheel(R.drawable.wheel_transperent_bg);
        mSubtickMaskWheelWiew.setBackgroundForWheel(R.drawable.wheel_transperent_bg);

        mTickMaskWheelWiew.setNeedForShadow(false);
        mMultiplyerWheelWiew.setNeedForShadow(false);
        mSubtickMaskWheelWiew.setNeedForShadow(false);

        mTickMaskWheelWiew.addScrollingListener(new OnTickWheelScrollListemer());
        mMultiplyerWheelWiew.addScrollingListener(new OnMultipyerWheelScrollListemer());
        mSubtickMaskWheelWiew.addScrollingListener(new OnSubtickWheelScrollListemer());

    }

    private void setAdaptersSettings() {
        int textColor = getResources().getColor(R.color.list_primary_text_color);
        mTickMaskWheelAdapter.setTextColor(textColor);
        mMultiplyerWheelAdapter.setTextColor(textColor);
        mSubtickMaskWheelAdapter.setTextColor(textColor);
        mSubtickMaskShortWheelAdapter.setTextColor(textColor);

        int textSize = getResources().getDimensionPixelSize(R.dimen.metronome_tick_tock_text_size);
        mTickMaskWheelAdapter.setTextSize(textSize);
        mMultiplyerWheelAdapter.setTextSize(textSize);
        mSubtickMaskWheelAdapter.setTextSize(textSize);
        mSubtickMaskShortWheelAdapter.setTextSize(textSize);
    }

    /**
     * Only resets the flag and label and calls nothing on the controller, so the next press calls
     * startMetronome.
     */
    public void forceStopMetronome() {
        mRunning = false;
        mStartButton.setText(R.string.start);
    }

    /**
     * Reports a one-based value: index 0 sends 1, index 15 sends 16.
     */
    protected void setTickMask(int val, boolean needNotifyController) {
        mTickMask = val;
        mTickMaskWheelWiew.setCurrentItem(val);
        if (needNotifyController)
            mController.onTickMaskChanged(mTickMask + 1);
    }

    protected void setMultiplyer(int val, boolean needNotifyController) {
        mMultiplyer = val;
        mMultiplyerWheelWiew.setCurrentItem(val);
        // Only the first multiplyer offers the full subtick list
        mSubtickMaskWheelWiew.setViewAdapter(val == 0 ? mSubtickMaskWheelAdapter : mSubtickMaskShortWheelAdapter);
        // The clamp passes false, so the controller only learns of it through the combined call
        // below. Example: subtick index 5, then multiplier index 1, gives subtick 2 and
        // onMultiplyerAndSubtickMaskChanged(2, 3).
        if (mMultiplyer != 0 && mSubtickMask > 2) {
            setSubtickMask(2, false);
        }
        if (needNotifyController) {
            if (val == 0)
                mController.onMultiplyerChanged(mMultiplyer + 1);
            else
                mController.onMultiplyerAndSubtickMaskChanged(mMultiplyer + 1, mSubtickMask + 1);
        }
    }


    protected void setSubtickMask(int val, boolean needNotifyController) {
        mSubtickMask = val;
        mSubtickMaskWheelWiew.setCurrentItem(val);
        if (needNotifyController)
            mController.onSubtickMaskChanged(mSubtickMask + 1);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // The label names the action the next press takes, so it reads stop while running.
        if (id == R.id.metronome_button_start) {
            mRunning = !mRunning;
            if (mRunning) {
                mStartButton.setText(R.string.stop);
                mController.startMetronome();
            } else {
                mStartButton.setText(R.string.start);
                mController.stopMetronome();
            }

        }
    }

    /**
     * Each scroll listener ignores the scroll start and applies the wheel's final item only once
     * scrolling finishes, so positions passed over mid-scroll are never sent.
     */
    private class OnTickWheelScrollListemer implements OnWheelScrollListener {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            // Ignore.
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int item = wheel.getCurrentItem();
            setTickMask(item, true);
        }
    }

    private class OnMultipyerWheelScrollListemer implements OnWheelScrollListener {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            // Ignore.
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int item = wheel.getCurrentItem();
            // May also swap the subtick wheel's adapter and clamp its selection before the
            // controller is told.
            setMultiplyer(item, true);
        }
    }

    private class OnSubtickWheelScrollListemer implements OnWheelScrollListener {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            // Ignore.
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int item = wheel.getCurrentItem();
            setSubtickMask(item, true);
        }
    }
}
