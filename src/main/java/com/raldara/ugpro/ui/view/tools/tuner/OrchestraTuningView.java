/*
 * Builds a vertical reference-pitch panel and forwards its input to an IOrchestraTuningController.
 * Note choices go to onBaseNoteSelected, the minus and plus buttons send a fixed frequency step,
 * and the other buttons start listening, cancel or apply. Results come back through redrawScreen,
 * which only formats the frequency and cents for display. refreshView and the spinner listener
 * share mBaseIndex, so a selection set in code is not reported back as a user choice. The
 * controller must be set before the spinner reports a selection or any button is clicked.
 */
package com.raldara.ugpro.ui.view.tools.tuner;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.model.tuner.chromatic.orchestra.IOrchestraTuningController;
import com.raldara.ugpro.model.tuner.chromatic.orchestra.OrchestraResult;

/**
 * The orchestra's reference note: a note picker, its frequency with the deviation from the
 * standard pitch, buttons to nudge the frequency or take it from the microphone, apply and cancel.
 */
public class OrchestraTuningView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Frequency change per click; the minus button sends it negated, i.e. -0.5.
     */
    private static final float FREQUENCY_STEP = 0.5f;

    private final Spinner mBaseNoteSpinner;
    private final TextView mFrequencyText;
    private final Button mMinusButton;
    private final Button mListenButton;
    private final Button mPlusButton;
    private final Button mCancelButton;
    private final Button mApplyButton;
    private IOrchestraTuningController mController;
    /**
     * Stays -1 until refreshView runs, so any position the spinner reports first, such as its
     * initial 0, is forwarded to the controller.
     */
    private int mBaseIndex = -1;

    public OrchestraTuningView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.cht_panel_padding);
        setPadding(padding, padding, padding, padding);

        String[] noteNames = new String[12];
        // Twelve names, one for each index 0 to 11, with the flats flag off.
        for (int i = 0; i < noteNames.length; i++) {
            noteNames[i] = Note.NamingConvention.ENGLISH_NAMING_CONVENTION_WITH_SPECIAL_SYMBOLS.getNoteName(i, false);
        }
        mBaseNoteSpinner = new Spinner(context);
        mBaseNoteSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, noteNames));
        mBaseNoteSpinner.setOnItemSelectedListener(this);
        addView(mBaseNoteSpinner);

        mFrequencyText = new TextView(context);
        // getDimension already returns pixels, so the PX unit avoids scaling the size a second
        // time.
        mFrequencyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cht_orchestra_frequency_text_size));
        addView(mFrequencyText);

        // Minus, listen and plus share one row at equal widths, through the weight of 1 that
        // addButton sets.
        LinearLayout frequencyButtons = new LinearLayout(context);
        mMinusButton = addButton(frequencyButtons, "\u2212");
        mListenButton = addButton(frequencyButtons, context.getString(R.string.cht_listen));
        mPlusButton = addButton(frequencyButtons, "+");
        addView(frequencyButtons);

        LinearLayout dialogButtons = new LinearLayout(context);
        mCancelButton = addButton(dialogButtons, context.getString(android.R.string.cancel));
        mApplyButton = addButton(dialogButtons, context.getString(R.string.cht_apply));
        addView(dialogButtons);
    }

    private Button addButton(LinearLayout row, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        // All buttons share this listener; onClick tells them apart by reference.
        button.setOnClickListener(this);
        row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setController(IOrchestraTuningController controller) {
        mController = controller;
    }

    public void refreshView(int baseIndex) {
        // Stored before setSelection so the callback it triggers sees an equal position and is
        // ignored.
        mBaseIndex = baseIndex;
        mBaseNoteSpinner.setSelection(baseIndex);
    }

    public void redrawScreen(OrchestraResult result) {
        // The resource format takes the frequency first and the cents second.
        mFrequencyText.setText(getResources().getString(R.string.cht_orchestra_frequency, result.frequency, result.cents));
    }

    @Override
    public void onClick(View v) {
        if (v == mMinusButton) {
            mController.onManualFrequencyChanged(-FREQUENCY_STEP);
        } else if (v == mPlusButton) {
            mController.onManualFrequencyChanged(FREQUENCY_STEP);
        } else if (v == mListenButton) {
            mController.startAnalyzer();
        } else if (v == mCancelButton) {
            mController.onCancelClick();
        } else if (v == mApplyButton) {
            mController.onApplyClick();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // the spinner also reports the selection that refreshView made
        if (position != mBaseIndex) {
            // Records the user's pick so a repeated report of the same position is not sent again.
            mBaseIndex = position;
            mController.onBaseNoteSelected(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
