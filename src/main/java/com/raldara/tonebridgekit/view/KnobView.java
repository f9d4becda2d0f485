/*
 * Shows a knob as one of 21 drawables, chosen by an offset in dp from -70 to 70 where a higher
 * offset means a lower value. setValue maps a 0–1 value to that offset. After enableInteraction,
 * vertical drags move the offset, report the 0–1 value on every move, and commit it to
 * initialDiffDp on release.
 */
package com.raldara.tonebridgekit.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

public class KnobView extends AppCompatImageView {
    public interface KnobListener{
        void onKnobValueChanged(float gainPercent);
    }

    private static final int MAX_DP_KNOB_OFFSET = 70;



    private int   maxDp           = MAX_DP_KNOB_OFFSET;
    private int   minDp           = -MAX_DP_KNOB_OFFSET;
    private int   dpStep          = MAX_DP_KNOB_OFFSET / 10;
    private int   fullDp          = MAX_DP_KNOB_OFFSET * 2;
    private float density;
    private float startMoveValue;
    /**
     * Committed offset in dp; moves read from it, but only ACTION_UP and setValue change it.
     */
    private float initialDiffDp;

    private KnobListener   knobListener;


    private ArrayList<KnobDrawable> knobDrawables = new ArrayList<>();

    private class KnobDrawable {
        int dpValue;
        int resId;

        KnobDrawable(int dpValue, int resId) {
            this.dpValue = dpValue;
            this.resId = resId;
        }
    }

    public KnobView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources r = context.getResources();
        density     = r.getDisplayMetrics().density;

        initKnobDrawables(getContext());
    }

    public void enableInteraction(){
        setTouchListener();
    }

    public void setValue(float value){
        // Value 0 gives 70, 0.5 gives 0 and 1 gives -70, so values outside 0–1 leave the drawable
        // range.
        initialDiffDp  = maxDp - value * maxDp * 2;

        setImageForDp(initialDiffDp);
    }

    public void setKnobListener(KnobListener knobListener) {
        this.knobListener = knobListener;
    }

    private void initKnobDrawables(Context context){


        // Entries are added in ascending dpValue order from -70 to 70, which setImageForDp relies
        // on.
        for (int i = - 10 ; i <= 10; i++){
            int knobId;

            if(i > 0){
                knobId = getResources().getIdentifier("tb_knob_m" +  i, "drawable", context.getPackageName());
            }else{
                knobId = getResources().getIdentifier("tb_knob_" + Math.abs(i), "drawable", context.getPackageName());
            }
            knobDrawables.add(new KnobDrawable(dpStep * i, knobId));
        }
    }

    private void setTouchListener(){


        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startMoveValue = event.getY();
            }

            if(event.getAction() == MotionEvent.ACTION_MOVE){
                // Drag distance is converted from pixels to dp and added to the offset from the
                // last release; dragging down raises the offset and lowers the value.
                float newDivValueUnclipped =
                        initialDiffDp + Math.round((event.getY() - startMoveValue) / density);
                float newDivValClipped =
                        Math.max(minDp, Math.min(maxDp, newDivValueUnclipped));

                float newValForGainPercent = maxDp - newDivValClipped;
                // Example: from offset 0, a 35 dp downward drag gives 35, so the value is (70 -
                // 35) / 140 = 0.25.
                float newPercentValue      = Math.abs(newValForGainPercent) / (float) fullDp;



                if (knobListener != null) {
                    knobListener.onKnobValueChanged(newPercentValue);
                }


                // The image follows the unclipped offset: above 70 nothing matches and the image
                // stays, below -70 the first entry matches.
                setImageForDp(newDivValueUnclipped);
            }

            if(event.getAction() == MotionEvent.ACTION_UP){
                initialDiffDp +=
                        Math.round((event.getY() - startMoveValue) / density);

                initialDiffDp = Math.max(minDp, Math.min(maxDp, initialDiffDp));
            }


            return true;
        });
    }

    private void setImageForDp(float dpValue){
        for (int i = 0; i < knobDrawables.size(); i++){
            // Picks the first entry at or above the offset, so 10 dp picks the 14 dp drawable.
            if(dpValue  <= knobDrawables.get(i).dpValue){
                setImageResource(knobDrawables.get(i).resId);
                break;
            }
        }
    }


}
