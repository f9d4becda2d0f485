/*
 * Adds the dialog's trimmed text to each DialogInfo built for a view click.
 */
package com.raldara.ugpro.utils.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Handler for dialog events with EditText field
 */
public final class TextPickerDialogCallback extends DialogViewCallback {
	private EditText mEditText;
	
	public TextPickerDialogCallback(DialogGenerator.DialogHost controllerAsDialogHost, int dialogId, int which, TextPickerDialog dialog) {
		super(controllerAsDialogHost, dialogId, which);
		// The EditText is taken once here, so the dialog must already be constructed.
		mEditText = dialog.getEditText();
	}
	
	@Override
	protected DialogInfo createDialogInfo(DialogInterface dialog, int which) {
		DialogInfo info = new DialogInfo(mDialogId, which);
		// Leading and trailing spaces are removed, so " name " is sent as "name".
		info.text = mEditText.getText().toString().trim();
		return info;
	}

}
