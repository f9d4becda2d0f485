/*
 * An AlertDialog whose custom layout holds an EditText and its own positive and negative buttons.
 * The positive button is enabled only while the trimmed text is non-empty, checked once at
 * construction and again on each edit. Callers read or set the text through the EditText accessors
 * and find the buttons through getDialogView.
 */
package com.raldara.ugpro.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raldara.ugpro.R;

/**
 * AlertDialog with EditText field
 */
public final class TextPickerDialog extends AlertDialog {
	private EditText mEditText;
	private View mDialogView;
	
	public TextPickerDialog(Context context) {	
		super(context);
		
		// The layout is inflated with no parent and passed to setView, so the dialog's content is
		// this view and not builder-made buttons.
		mDialogView = LayoutInflater.from(context).inflate(R.layout.text_picker_dialog_layout, null);
		setView(mDialogView);
		
		mEditText = (EditText)mDialogView.findViewById(R.id.text_picker_dialog_edittext);
		Button button = (Button)mDialogView.findViewById(R.id.dialog_positive_button);

		mEditText.addTextChangedListener(new EnterTextDialogCallback(button));
		// The watcher only reacts to later edits, so the starting state is set here; with an empty
		// field the button starts disabled.
		if (button != null) {
            button.setEnabled(!(mEditText.getText().toString().trim().length() == 0));
        }

	}
	
	public EditText getEditText() {
		return mEditText;
	}
	
	public void setTextForEditText(String text) {
		mEditText.setText(text);
	}
	
	@Deprecated
	public View getDialogView() {
		return mDialogView;
	}


    private static final class EnterTextDialogCallback implements TextWatcher {

        private Button positiveButton;

        public EnterTextDialogCallback(Button positiveButton) {
            this.positiveButton = positiveButton;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (positiveButton != null) {
                // Whitespace alone counts as empty: "  " disables the button, while " a " enables
                // it.
                positiveButton.setEnabled(!(s.toString().trim().length() == 0));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }

}
