/*
 * Base listener that sends each click, multi-choice toggle and cancel of a dialog to the host as a
 * DialogInfo tagged with the dialog id; subclasses decide what extra data each DialogInfo carries.
 */
package com.raldara.ugpro.utils.dialog;

import android.content.DialogInterface;

/**
 * Handler for dialog events
 */
public abstract class DialogCallback implements DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener, DialogInterface.OnMultiChoiceClickListener {
	protected final DialogGenerator.DialogHost mDialogHost;
	protected final int mDialogId;

	public DialogCallback(DialogGenerator.DialogHost dialogHost, int dialogId) {
		mDialogHost = dialogHost;
		mDialogId = dialogId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mDialogHost.onDialogCallback(createDialogInfo(dialog, which));
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// The checked flag is dropped here; subclasses read the checked state back from the dialog
		// itself, as AlertDialogCallback does.
		onClick(dialog, which);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A cancel is reported as BUTTON_NEGATIVE, so the host cannot tell it apart from a press
		// on a negative button.
		mDialogHost.onDialogCallback(new DialogInfo(mDialogId, DialogInterface.BUTTON_NEGATIVE));
	}

	protected abstract DialogInfo createDialogInfo(DialogInterface dialog, int which);

}
