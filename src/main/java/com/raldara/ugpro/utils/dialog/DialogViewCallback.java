/*
 * Reports clicks on ordinary views inside a dialog's layout to the host, using a which value fixed
 * at construction because a view click carries none; a cancel always reports BUTTON_NEGATIVE.
 */
package com.raldara.ugpro.utils.dialog;

import android.content.DialogInterface;
import android.view.View;

class DialogViewCallback implements View.OnClickListener, DialogInterface.OnCancelListener {
	protected DialogGenerator.DialogHost mDialogHost;
	protected int mDialogId;
	protected int mWhich;
	
	
	public DialogViewCallback(DialogGenerator.DialogHost dialogHost, int dialogId, int which) {
		mDialogHost = dialogHost;
		mDialogId = dialogId;
		mWhich = which;
	}

	protected DialogInfo createDialogInfo(DialogInterface dialog, int which) {
			return new DialogInfo(mDialogId, which);
	}
	
	@Override
	public void onClick(View v) {
		// A view click has no DialogInterface, so null is passed, and overrides must not rely on
		// it.
		mDialogHost.onDialogCallback(createDialogInfo(null, mWhich));
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		mDialogHost.onDialogCallback(new DialogInfo(mDialogId,  DialogInterface.BUTTON_NEGATIVE));
	}

}
