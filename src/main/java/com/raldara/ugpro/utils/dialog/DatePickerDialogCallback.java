package com.raldara.ugpro.utils.dialog;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Date;

/**
 * Date picker callback: the picked date is kept in mDate and sent on with BUTTON_POSITIVE once a
 * date is set.
 */
public final class DatePickerDialogCallback extends DialogCallback implements DatePickerDialog.OnDateSetListener {
	/**
	 * Until a date is set, cancelling or clicking reports the current moment.
	 */
	private Date mDate = new Date(); 
	
	public DatePickerDialogCallback(DialogGenerator.DialogHost controllerAsDialogHost, int dialogId) {
		super(controllerAsDialogHost, dialogId);
	}

	@Override
	protected DialogInfo createDialogInfo(DialogInterface dialog, int which) {
		DialogInfo info = new DialogInfo(mDialogId, which);
		info.date = mDate;
		return info;
	}
	
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		mDate = null;
		// Date(year, month, day) expects year minus 1900 and a zero-based month; the picker gives
		// the full year and a zero-based month.
		mDate = new Date(year - 1900, month, day);
		// Called with a null dialog, which is allowed because createDialogInfo here never reads
		// it.
		mDialogHost.onDialogCallback(createDialogInfo(null, DialogInterface.BUTTON_POSITIVE));
	}

}
