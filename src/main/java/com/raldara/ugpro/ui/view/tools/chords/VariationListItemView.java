/*
 * A list row that pairs a fret label with a VariationView drawing the chord shape. Its Checkable
 * methods all forward to that inner view, so a checked list item shows through the VariationView's
 * background state. setInfo fills both parts at once.
 */
package com.raldara.ugpro.ui.view.tools.chords;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.chord.ChordVariation;

public class VariationListItemView extends FrameLayout implements Checkable {

    private final TextView mFretTextView;

    private final VariationView mVariationView;

    public VariationListItemView(Context context) {
        this(context, null);
    }

    public VariationListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view must come first, because both findViewById lookups read
        // children from that layout.
        LayoutInflater.from(context).inflate(R.layout.chlib_variations_list_item_raw, this);
        mFretTextView = (TextView) findViewById(R.id.chlib_variation_list_text_view);
        mVariationView = (VariationView) findViewById(R.id.chlib_variation_view);
    }

    /**
     * The checked state lives only in the inner VariationView; this row keeps no flag of its own.
     */
    @Override
    public boolean isChecked() {
        return mVariationView.isChecked();
    }

    @Override
    public void setChecked(final boolean checked) {
        mVariationView.setChecked(checked);
    }

    @Override
    public void toggle() {
        mVariationView.toggle();
    }

    /**
     * The left-hand flag goes to the VariationView, which uses it to mirror the string order when
     * drawing.
     */
    public void setInfo(final String fretText, final ChordVariation chordVariation, final boolean isLeftHandModeOn) {
        mFretTextView.setText(fretText);
        mVariationView.setChordVariation(chordVariation, isLeftHandModeOn);
    }
}
