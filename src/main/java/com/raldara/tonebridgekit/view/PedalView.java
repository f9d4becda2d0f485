/*
 * Builds a pedal from an inflated layout (cover image, two knobs, process button, red light) and
 * sizes every part from one pedalScale. The constructor reads attributes, inflates, finds the
 * children and applies the scale without requesting layout; fitPedalIntoHeight and
 * scaleElementsAndParams rescale later. The cover loads into a square of maskWidth pixels.
 */
package com.raldara.tonebridgekit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.raldara.tonebridgekit.R;

public class PedalView extends FrameLayout{
    private View      rootView;
    private ImageView coverIv;
    private KnobView  effectKnobIv;
    private KnobView  volumeKnobIv;
    private View      processBtn;
    private View      redLightView;
    private ImageView pedalBackIv;

    /**
     * Last non-empty url given to setImage and reused by setNewImageSize; null after an empty one.
     */
    private String url;

    private float pedalScale;
    /**
     * Cover size in pixels from the last scaling, used as the square resize target in setImage.
     */
    private int maskWidth;

    private boolean canClickElements;

    private void processAttrs(Context context, AttributeSet attrs) {
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.PedalView, 0, 0);

        try {
            // Both attributes fall back to defaults when absent: elements clickable and a scale of
            // 1.
            canClickElements = styledAttributes.getBoolean(R.styleable.PedalView_canClickElements, true);
            pedalScale       = styledAttributes.getFloat(R.styleable.PedalView_pedalScale, 1);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            styledAttributes.recycle();
        }
    }

    public int fitPedalIntoHeight(int justifyWidth, int requestHeight){


        float widthScale = (float) justifyWidth / (float) getResources().getDimensionPixelSize(R.dimen.pedal_back_default_width);
        float heightScale = (float) requestHeight / (float) getResources().getDimensionPixelSize(R.dimen.pedal_height);

        // The smaller ratio keeps the pedal inside both bounds; if the back width is 300 px and
        // the height 400 px, a 600 by 600 request gives ratios 2 and 1.5, so the scale is 1.5.
        pedalScale = Math.min(widthScale , heightScale);
        Log.d("heightScale", pedalScale + "");

        scaleElementsAndParams(true);

        // The scaled pedal height, 600 px in that example, is at most requestHeight and is smaller
        // when width limits the scale.
        return (int)(pedalScale * getResources().getDimensionPixelSize(R.dimen.pedal_height));
    }

    public void scaleElementsAndParams(boolean redraw){

        // Each size below is a default dimension times pedalScale, truncated to whole pixels.
        int maskSize = (int)(getResources().getDimensionPixelSize(R.dimen.pedal_mask_size) * pedalScale);

        coverIv.getLayoutParams().width =
                (int)(getResources().getDimensionPixelSize(R.dimen.pedal_cover_default_width) * pedalScale);
        coverIv.getLayoutParams().height = maskSize;

        redLightView.getLayoutParams().width =
                (int)(getResources().getDimensionPixelSize(R.dimen.pedal_red_light_default_width) * pedalScale);

        pedalBackIv.getLayoutParams().width =
                (int)(getResources().getDimensionPixelSize(R.dimen.pedal_back_default_width) * pedalScale);

        FrameLayout.MarginLayoutParams processBnLayoutParams =
                (FrameLayout.MarginLayoutParams)processBtn.getLayoutParams();

        processBnLayoutParams.width =
                (int)(getResources().getDimensionPixelSize(R.dimen.pedal_tb_button_default_width) * pedalScale);

        processBnLayoutParams.bottomMargin =
                (int)(getResources().getDimensionPixelSize(R.dimen.pedal_process_btn_margin_bottom) * pedalScale);

        int knobMarginV =
                (int)(getResources().getDimensionPixelSize(R.dimen.pedal_knob_margin_v) * pedalScale);

        int knobMarginH =
                (int)(getResources().getDimensionPixelSize(R.dimen.pedal_knob_margin_h) * pedalScale);

        int knobWidth =
                (int)(getResources().getDimensionPixelSize(R.dimen.pedal_knob_default_width) * pedalScale);


        FrameLayout.MarginLayoutParams effectKnobIvLL =
                (FrameLayout.MarginLayoutParams)effectKnobIv.getLayoutParams();

        // The knobs mirror each other: the effect knob is offset from the right, the volume knob
        // from the left.
        effectKnobIvLL.width        = knobWidth;
        effectKnobIvLL.topMargin    = knobMarginV;
        effectKnobIvLL.rightMargin  = knobMarginH;

        FrameLayout.MarginLayoutParams volumeKnobIvLL =
                (FrameLayout.MarginLayoutParams)volumeKnobIv.getLayoutParams();

        volumeKnobIvLL.width = knobWidth;
        volumeKnobIvLL.topMargin = knobMarginV;
        volumeKnobIvLL.leftMargin = knobMarginH;


        // Stored so that the next setImage matches the new size; a cover that is already loaded is
        // not reloaded here.
        maskWidth = maskSize;
        // The params are edited in place, so a laid-out view shows no change until requestLayout;
        // the constructor passes false because its first layout pass is still to come.
        if(redraw) {
            coverIv.requestLayout();
            redLightView.requestLayout();
            pedalBackIv.requestLayout();
            processBtn.requestLayout();
            effectKnobIv.requestLayout();
            volumeKnobIv.requestLayout();
        }
    }

    public void setPedalScale(float pedalScale) {
        // Only stores the scale; sizes change when scaleElementsAndParams runs.
        this.pedalScale = pedalScale;
    }

    public float getPedalScale() {
        return pedalScale;
    }

    public PedalView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read first because scaleElementsAndParams below uses pedalScale.
        processAttrs(context, attrs);

        // Attaching to this makes the returned root this view, so the children are found inside
        // it.
        rootView =  LayoutInflater.from(context).inflate(R.layout.pedal_view, this, true);
        coverIv       = rootView.findViewById(R.id.cover_image_iv);
        redLightView  = rootView.findViewById(R.id.red_light_iv);
        processBtn    = rootView.findViewById(R.id.process_btn_iv);
        effectKnobIv  = rootView.findViewById(R.id.effect_knob_iv);
        volumeKnobIv  = rootView.findViewById(R.id.volume_knob_iv);
        pedalBackIv   = rootView.findViewById(R.id.pedal_back_iv);

        scaleElementsAndParams(false);

        // Knob dragging is enabled only here; otherwise the knobs just show values from
        // updateEffectKnob and updateVolumeKnob.
        if(canClickElements) {
            effectKnobIv.enableInteraction();
            volumeKnobIv.enableInteraction();

            processBtn.setClickable(false);

        }

    }

    public void setEffectKnobListener(KnobView.KnobListener listener){
        effectKnobIv.setKnobListener(listener);
    }

    public void setVolumeKnobListener(KnobView.KnobListener listener){
        volumeKnobIv.setKnobListener(listener);
    }

    public void updateVolumeKnob(float value){
        volumeKnobIv.setValue(value);
    }

    public void updateEffectKnob(float value){
        effectKnobIv.setValue(value);
    }

    public void setImage(String url){
        // For an empty url, the cover and the stored url are cleared.
        if(TextUtils.isEmpty(url)){
            coverIv.setImageDrawable(null);
            this.url = null;
        }else {
            this.url = url;

            // Shows the mask drawable until the image arrives, then loads it into a maskWidth
            // square with MaskTransformation built on the same drawable.
            Picasso.with(getContext())
                    .load(url)
                    .placeholder(R.drawable.tb_pedal_mask_big)
                    .resize(maskWidth, maskWidth)
                    .transform(
                            new MaskTransformation(getContext(),
                                    R.drawable.tb_pedal_mask_big))
                    .into(coverIv);
        }

    }

    /**
     * Reloads the last url at a new size and keeps the current drawable as the placeholder to
     * avoid a flash. With no url stored, the cover stays empty.
     */
    public void setNewImageSize(int maskSize){
         // Uses the caller's maskSize without updating maskWidth, so a later setImage goes back to
         // the older size.
         Picasso.with(getContext())
                 .load(url)
                 .placeholder(coverIv.getDrawable())
                 .resize(maskSize, maskSize)
                 .transform(
                        new MaskTransformation(getContext(),
                                R.drawable.tb_pedal_mask_big))
                 .into(coverIv);
    }

    public View getProcessBtn() {
        return processBtn;
    }

    public void setProcessIndicator(boolean processing) {
        // GONE also takes the light out of layout while it is off.
        redLightView.setVisibility(processing ? VISIBLE : GONE);
    }
}
