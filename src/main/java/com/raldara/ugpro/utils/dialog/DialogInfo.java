/*
 * Plain result record sent to the host; only the fields a callback fills are set, and the rest
 * stay null.
 */
package com.raldara.ugpro.utils.dialog;

import android.util.SparseBooleanArray;

import java.util.Date;

/**
 * Information on dialog
 */
public class DialogInfo {

	public int dialogId;
	public int whichButton;
	public SparseBooleanArray checkedListItems;
	public String text;
	public Date date;
	
	public DialogInfo(int dialogId, int whichButton) {
		super();
		this.dialogId = dialogId;
		this.whichButton = whichButton;
	}

}
