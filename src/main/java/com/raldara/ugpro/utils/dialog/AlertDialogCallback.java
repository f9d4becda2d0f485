/*
 * Turns clicks and cancels on an AlertDialog into a DialogInfo for the host, adding the checked
 * list positions when the dialog shows a list.
 */
package com.raldara.ugpro.utils.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

public final class AlertDialogCallback extends DialogCallback {
	public AlertDialogCallback(DialogGenerator.DialogHost controllerAsDialogHost, int dialogId) {
		super(controllerAsDialogHost, dialogId);
	}
	
	@Override
	protected DialogInfo createDialogInfo(DialogInterface dialog, int which) {
		DialogInfo info = new DialogInfo(mDialogId, which);
		// Dialogs built without items have no list view, so checkedListItems stays null for plain
		// message dialogs.
		ListView listView = ((AlertDialog)dialog).getListView();
		if (listView != null) {
			info.checkedListItems = listView.getCheckedItemPositions();
		}
		return info;
	}
}
