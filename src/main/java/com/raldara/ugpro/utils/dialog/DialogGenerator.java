/*
 * Builds progress, message, button, list, text-entry and date dialogs for one host object that is
 * both the Context and the DialogHost. Every factory wires its buttons and cancel path to a
 * callback carrying the caller's dialog id, so results come back through
 * DialogHost.onDialogCallback as a DialogInfo, and every dialog except the text picker also
 * reports its dismissal to the host through setMainListenersOnDialog. For the three built-in ids
 * (waiting, quick message, fatal error), titles and texts are kept in two SparseArrays. A create
 * call prefers any stored value over its argument and then stores the result, and the matching
 * prepare call reapplies the stored values to an existing dialog. The protected builders accept
 * any dialog id.
 */
package com.raldara.ugpro.utils.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldara.ugpro.R;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Dialogs generator
 */
public class DialogGenerator {

	//-------------------------------------------------------------------------------
	// DialogHost interface
	//-------------------------------------------------------------------------------
	public static interface DialogHost extends DialogInterface.OnDismissListener {
		/**
		 * Receives every click and cancel result from the callbacks this generator installs;
		 * dismissals arrive separately through the inherited onDismiss.
		 */
		public void onDialogCallback(DialogInfo info);
	}


	//-------------------------------------------------------------------------------
	// Constants
	//-------------------------------------------------------------------------------

	public static final int WAITING_DIALOG_ID = 1;
	/**
	 * Ids 1 to 3 belong to the built-in dialogs; the title and text stores are keyed only by id,
	 * so any other dialog given one of these ids would share its stored strings.
	 */
	public static final int QUICK_MESSAGE_DIALOG_ID = 2;
	public static final int FATAL_ERROR_DIALOG_ID = 3;


	//-------------------------------------------------------------------------------
	// Class fields
	//-------------------------------------------------------------------------------

	protected final Context mControllerAsContext;
	/**
	 * Receives results from the dialogs built here and is also set as the dismiss listener of all
	 * of them except the text picker.
	 */
	protected final DialogHost mControllerAsDialogHost;

	/**
	 * Per-id overrides: once a title or text is stored for an id, later create calls for that id
	 * show it instead of their argument until setDialogTitle or setDialogText replaces it.
	 */
	protected final SparseArray<String> mDialogTitles;
	protected final SparseArray<String> mDialogTexts;


	//-------------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------------

	public DialogGenerator(Context controllerAsContext, DialogHost controllerAsDialogHost) {
		// Every builder uses both references, so a null is rejected here instead of failing later
		// inside a dialog factory.
		if (controllerAsContext == null) {
			throw new IllegalArgumentException("Param controllerAsContext cannot be null");
		}
		if (controllerAsDialogHost == null) {
			throw new IllegalArgumentException("Param controllerAsDialogHost cannot be null");
		}
		mControllerAsContext = controllerAsContext;
		mControllerAsDialogHost = controllerAsDialogHost;

		mDialogTitles = new SparseArray<String>();
		mDialogTexts = new SparseArray<String>();
	}


	//-------------------------------------------------------------------------------
	// Getting display strings
	//-------------------------------------------------------------------------------
	protected final String getString(int id) {
		// Thin wrappers over the host Context's resources, for building dialog strings from
		// resource ids.
		return mControllerAsContext.getString(id);
	}

	protected final CharSequence getText(int id) {
		return mControllerAsContext.getText(id);
	}

	protected final String[] getStringArray(int id) {
		return mControllerAsContext.getResources().getStringArray(id);
	}

	/**
	 * Resolves each resource id in order into a parallel array; an empty id array gives an empty
	 * result.
	 */
	protected final String[] getStringArray(int[] ids) {
		int numberOfStrings =  ids.length;
		String[] strings = new String[numberOfStrings];
		for (int i = 0; i < numberOfStrings; ++i) {
			strings[i] = mControllerAsContext.getString(ids[i]);
		}
		return strings;
	}

	protected final CharSequence[] getTextArray(int id) {
		return mControllerAsContext.getResources().getTextArray(id);
	}

	protected final String getQuantityString(int id, int quantity) {
		return mControllerAsContext.getResources().getQuantityString(id, quantity);
	}

	protected final String getQuantityString(int id, int quantity, Object... formatArgs) {
		return mControllerAsContext.getResources().getQuantityString(id, quantity, formatArgs);
	}

	protected final CharSequence getQuantityText(int id, int quantity) {
		return mControllerAsContext.getResources().getQuantityText(id, quantity);
	}


	//-------------------------------------------------------------------------------
	// Methods for interact with dialogs
	//-------------------------------------------------------------------------------
	protected final void setMainListenersOnDialog(Dialog dialog) {
		// Only the dismiss listener is shared here; click and cancel listeners are set per dialog
		// because they need the dialog id.
		dialog.setOnDismissListener(mControllerAsDialogHost);
	}

	//-------------------------------------------------------------------------------
	// Non-title Messages (Progress bar and text)
	//-------------------------------------------------------------------------------
	protected final ProgressDialog createProgressTitlelessDialog(int dialogId, String message,
			boolean cancelable, boolean buttonCancel) {
		ProgressDialog waitingDialog = new ProgressDialog(mControllerAsContext);
		setMainListenersOnDialog(waitingDialog);

		waitingDialog.setMessage(message);
		waitingDialog.setCancelable(cancelable);

		// A non-cancelable dialog gets no cancel listener and no button, so the host only hears
		// about its dismissal.
		if (cancelable) {
			AlertDialogCallback alertDialogCallback = new AlertDialogCallback(mControllerAsDialogHost, dialogId);
			waitingDialog.setOnCancelListener(alertDialogCallback);
			// With buttonCancel false the dialog can still be cancelled with the back key, and
			// that reaches the host through the cancel listener as BUTTON_NEGATIVE, the same
			// result the button gives.
			if (buttonCancel) waitingDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.cancel), alertDialogCallback);


		}
		return waitingDialog;
	}


	//-------------------------------------------------------------------------------
	// Titled Messages (Progress bar and text)
	//-------------------------------------------------------------------------------
	protected final ProgressDialog createProgressTitledDialog(int dialogId, String title, String message,
			boolean cancelable) {
		ProgressDialog waitingDialog = new ProgressDialog(mControllerAsContext);
		setMainListenersOnDialog(waitingDialog);

		waitingDialog.setTitle(title);
		waitingDialog.setMessage(message);
		waitingDialog.setCancelable(cancelable);

		// Unlike the titleless version, a cancelable titled dialog always gets the Cancel button.
		if (cancelable) {
			AlertDialogCallback alertDialogCallback = new AlertDialogCallback(mControllerAsDialogHost, dialogId);
			waitingDialog.setOnCancelListener(alertDialogCallback);
			waitingDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.cancel), alertDialogCallback);
		}
		return waitingDialog;
	}
	
	
	/**
	 * Message with one button
	 */
	
	protected final AlertDialog createOneButtonDialog(int dialogId, String title, String message,	String button) {
		// Shorthand that makes the dialog cancelable.
		return createOneButtonDialog(dialogId, title, message, button, true);
	}

	protected final AlertDialog createOneButtonDialog(int dialogId, String title, String message,	String button,
										  boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mControllerAsContext);
		
		// A null title is skipped, so the dialog is built without a title.
		if (title != null)
			builder.setTitle(title);
		builder.setMessage(message);
		
		AlertDialogCallback alertDialogCallback = new AlertDialogCallback(mControllerAsDialogHost, dialogId);
		
		// One callback handles both paths: a button press reports BUTTON_POSITIVE and a cancel
		// reports BUTTON_NEGATIVE, each under the same dialog id.
		builder.setPositiveButton(button, alertDialogCallback)
			.setOnCancelListener(alertDialogCallback);
		builder.setCancelable(cancelable);
		
		AlertDialog oneButtonDialog = builder.create();
		setMainListenersOnDialog(oneButtonDialog);
		return oneButtonDialog;
	}

	protected final AlertDialog createTwoButtonsDialog(int dialogId, String title, String message,	String[] buttons) {
		return createTwoButtonsDialog(dialogId, title, message, buttons, true);
	}
	
	protected final AlertDialog createTwoButtonsDialog(int dialogId, String title, String message, String[] buttons,
			boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mControllerAsContext);
		
		if (title != null)
			builder.setTitle(title);
		builder.setMessage(message);
		
		AlertDialogCallback alertDialogCallback = new AlertDialogCallback(mControllerAsDialogHost, dialogId);
		
		// buttons needs at least two entries: index 0 labels the positive button and index 1 the
		// negative one; a shorter array throws ArrayIndexOutOfBoundsException.
		builder.setPositiveButton(buttons[0], alertDialogCallback)
			.setNegativeButton(buttons[1], alertDialogCallback)
			;
		builder.setOnCancelListener(alertDialogCallback);
		builder.setCancelable(cancelable);
		
		AlertDialog twoButtonsDialog = builder.create();
		setMainListenersOnDialog(twoButtonsDialog);
		return twoButtonsDialog;
	}
	
	protected final AlertDialog createThreeButtonsDialog(int dialogId, String title, String message, String[] buttons) {
		return createThreeButtonsDialog(dialogId, title, message, buttons, true);
	}
	
	protected final AlertDialog createThreeButtonsDialog(int dialogId, String title, String message, String[] buttons,
			boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mControllerAsContext);
		
		if (title != null)
			builder.setTitle(title);
		builder.setMessage(message);		

		// These buttons live in an inflated layout, not in the builder, and each has its own
		// DialogViewCallback with a fixed which value; buttons[0], [1] and [2] label positive,
		// neutral and negative, so the array needs three entries.
		LinearLayout dialogContentView = (LinearLayout)LayoutInflater.from(mControllerAsContext).inflate(
				R.layout.three_button_dialog_layout, null);

		Button button = (Button)dialogContentView.findViewById(R.id.dialog_positive_button);
		// Clicking one of these view buttons does not close the dialog by itself; only the host's
		// callback runs.
		button.setOnClickListener(new DialogViewCallback(mControllerAsDialogHost, dialogId, DialogInterface.BUTTON_POSITIVE));
		button.setText(buttons[0]);
		
		button = (Button)dialogContentView.findViewById(R.id.dialog_neutral_button);
		button.setOnClickListener(new DialogViewCallback(mControllerAsDialogHost, dialogId, DialogInterface.BUTTON_NEUTRAL));
		button.setText(buttons[1]);
		
		button = (Button)dialogContentView.findViewById(R.id.dialog_negative_button);
		// The negative callback is kept in a variable so it can also serve as the cancel listener,
		// which gives a cancel the same BUTTON_NEGATIVE result.
		DialogViewCallback dialogViewCallback =  new DialogViewCallback(mControllerAsDialogHost, dialogId, DialogInterface.BUTTON_NEGATIVE);
		button.setOnClickListener(dialogViewCallback);
		button.setText(buttons[2]);
		
		builder.setView(dialogContentView);
		builder.setOnCancelListener(dialogViewCallback);
		builder.setCancelable(cancelable);
		
		AlertDialog threeButtonsDialog = builder.create();
		setMainListenersOnDialog(threeButtonsDialog);
		return threeButtonsDialog;
	}
	
	
	/**
	 * Enter text dialog
	 */
	
	protected final TextPickerDialog createTextPickerDialog(int dialogId, int title, int message) {
		// Resolves both string resources first, then uses the default OK and Cancel labels.
		return createTextPickerDialog(dialogId, getString(title), getString(message));
	}
	
	protected final TextPickerDialog createTextPickerDialog(int dialogId, String title, String message) {
		// Index 0 is the positive label and index 1 the negative one, the order the four-argument
		// overload reads them in.
		String[] btnString = {getString(R.string.ok), getString(R.string.cancel)};
		return createTextPickerDialog(dialogId, title, message, btnString);
	}
	
	protected final TextPickerDialog createTextPickerDialog(int dialogId, String title, String message, String[] buttons) {
		
		// Declared final so the anonymous negative-button listener can dismiss it.
		final TextPickerDialog textPickerDialog = new TextPickerDialog(mControllerAsContext);
		textPickerDialog.setTitle(title);
		textPickerDialog.setMessage(message);
		
		// Reads the trimmed EditText content at click time, so the host gets whatever was typed
		// when the button was pressed.
		TextPickerDialogCallback textPickerDialogCallback =
				new TextPickerDialogCallback(mControllerAsDialogHost, dialogId, DialogInterface.BUTTON_POSITIVE, textPickerDialog);
		
		// The positive button is found in the dialog's own layout; TextPickerDialog enables it
		// only while the trimmed text is non-empty.
		Button button = (Button)textPickerDialog.getDialogView().findViewById(R.id.dialog_positive_button);
		button.setOnClickListener(textPickerDialogCallback);
		button.setText(buttons[0]);
		
		button = (Button)textPickerDialog.getDialogView().findViewById(R.id.dialog_negative_button);
		// This button only dismisses the dialog; no DialogInfo is sent for it.
		button.setOnClickListener( new View.OnClickListener() {
			public void onClick(View view) {
				textPickerDialog.dismiss();
			}
		});
		button.setText(buttons[1]);
		
		// onCancel builds its DialogInfo directly instead of through createDialogInfo, so on
		// cancel the text field stays null.
		textPickerDialog.setOnCancelListener(
				new TextPickerDialogCallback(mControllerAsDialogHost, dialogId, DialogInterface.BUTTON_NEGATIVE, textPickerDialog));
		
		return textPickerDialog;
	}


	/**
	 * Select date dialog
	 */
	protected final DatePickerDialog createDatePickerDialog(int dialogId, String title){

		// Date.getYear counts years from 1900, so adding 1900 restores the full year before 13 are
		// taken off; month and day are kept, so the picker opens on today's day and month 13 years
		// earlier.
		DatePickerDialogCallback dialogCallback = new DatePickerDialogCallback(mControllerAsDialogHost, dialogId);

		// get current date
		Date date = new GregorianCalendar().getTime();
		// move date 13 years back
		int year = date.getYear() + 1900 - 13;
		// getMonth is zero-based, as DatePickerDialog expects, so it passes through unchanged;
		// getDate is the day of the month.
		int month = date.getMonth();
		int day = date.getDate();

		// The callback is both the date-set listener and the cancel listener: a chosen date
		// arrives as BUTTON_POSITIVE with DialogInfo.date set, and a cancel arrives as
		// BUTTON_NEGATIVE with no date.
		DatePickerDialog datePickerDialog =  new DatePickerDialog(mControllerAsContext, dialogCallback, year, month, day);
		datePickerDialog.setTitle(title);
		datePickerDialog.setOnCancelListener(dialogCallback);

		setMainListenersOnDialog(datePickerDialog);

		return datePickerDialog;
	}

	//-------------------------------------------------------------------------------
	// Building messages
	//-------------------------------------------------------------------------------
	public void setDialogTitle(int dialogId, String title) {
		// Stores or replaces the title for an id; the next create or prepare call for that id uses
		// it.
		mDialogTitles.put(dialogId, title);
	}

	public void setDialogText(int dialogId, String text) {
		mDialogTexts.put(dialogId, text);
	}

	/**
	 * The cancel button follows cancelable, so a cancelable waiting dialog always has one.
	 */
	public final ProgressDialog createWaitingDialog(String message, boolean cancelable) {
		return createWaitingDialog(message, cancelable, cancelable);
	}

	public final ProgressDialog createWaitingDialog(String message, boolean cancelable, boolean buttonCancel) {
		// Any stored text wins over the argument. After createWaitingDialog("A", ...), a later
		// createWaitingDialog("B", ...) still shows "A" unless setDialogText changed it in
		// between.
		message = mDialogTexts.get(WAITING_DIALOG_ID, message);
		setDialogText(WAITING_DIALOG_ID, message);

		return createProgressTitlelessDialog(WAITING_DIALOG_ID, message, cancelable, buttonCancel);
	}

	/**
	 * Reapplies the stored text to an existing dialog, so a change made with setDialogText after
	 * creation appears; with nothing stored the message becomes null.
	 */
	public final void prepareWaitingDialog(ProgressDialog dialog) {
		String message = mDialogTexts.get(WAITING_DIALOG_ID);
		dialog.setMessage(message);
	}

	public final AlertDialog createQuickMessageDialog(String title, String message) {
        // Same precedence as the waiting dialog, for both title and text; a null title with
        // nothing stored gives a dialog without a title.
        title = mDialogTitles.get(QUICK_MESSAGE_DIALOG_ID, title);
        message = mDialogTexts.get(QUICK_MESSAGE_DIALOG_ID, message);

        setDialogTitle(QUICK_MESSAGE_DIALOG_ID, title);
        setDialogText(QUICK_MESSAGE_DIALOG_ID, message);

        // Cancelable one-button dialog with OK; the button press and a cancel both reach the host
        // under QUICK_MESSAGE_DIALOG_ID.
        return createOneButtonDialog(QUICK_MESSAGE_DIALOG_ID, title, message, getString(R.string.ok));
    }
	
	/**
	 * Reapplies both stored strings to an existing dialog; an id with nothing stored gets a null
	 * title and message.
	 */
	public final void prepareQuickMessageDialog(AlertDialog dialog) {
		String title = mDialogTitles.get(QUICK_MESSAGE_DIALOG_ID);
		dialog.setTitle(title);

		String message = mDialogTexts.get(QUICK_MESSAGE_DIALOG_ID);
		dialog.setMessage(message);
	}

	/**
	 * Built like the quick message but under its own id, so its stored strings and host results
	 * stay separate; it is cancelable as well.
	 */
	public final AlertDialog createFatalErrorDialog(String title, String message) {
		title = mDialogTitles.get(FATAL_ERROR_DIALOG_ID, title);
		message = mDialogTexts.get(FATAL_ERROR_DIALOG_ID, message);

		setDialogTitle(FATAL_ERROR_DIALOG_ID, title);
		setDialogText(FATAL_ERROR_DIALOG_ID, message);

		return createOneButtonDialog(FATAL_ERROR_DIALOG_ID, title, message, getString(R.string.ok));
	}

	/**
	 * Mirror of prepareQuickMessageDialog for the fatal error id.
	 */
	public final void prepareFatalErrorDialog(AlertDialog dialog) {
	    String title = mDialogTitles.get(FATAL_ERROR_DIALOG_ID);
	    dialog.setTitle(title);

	    String message = mDialogTexts.get(FATAL_ERROR_DIALOG_ID);
	    dialog.setMessage(message);
	}
	
	
	/**
	 * List Items dialog
	 */
	protected final AlertDialog createItemsDialog(int dialogId, int titleResId, int itemsResId) {
		// Title and items come straight from resources; the title and text stores play no part
		// here.
		AlertDialog.Builder builder = new AlertDialog.Builder(mControllerAsContext);

		AlertDialogCallback alertDialogCallback = new AlertDialogCallback(mControllerAsDialogHost, dialogId);
		
		// Tapping an item reaches the callback with which set to the item's index rather than a
		// button constant, and the dialog closes after the tap.
		builder.setTitle(titleResId)
			.setItems(itemsResId, alertDialogCallback)
			.setOnCancelListener(alertDialogCallback);
		
		AlertDialog alertDialog = builder.create();
		
		setMainListenersOnDialog(alertDialog);
		return alertDialog;
	}
	
	protected final AlertDialog createSingleChoiceItemsDialog(int dialogId, int titleResId, int itemsResId, int checkedItem) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mControllerAsContext);
		
		AlertDialogCallback alertDialogCallback = new AlertDialogCallback(mControllerAsDialogHost, dialogId);
		
		// checkedItem is the initially selected index, or -1 for none; each selection reaches the
		// host with which set to the tapped index and with the list's checked positions, and the
		// dialog stays open after a selection.
		builder.setTitle(titleResId)
			.setSingleChoiceItems(itemsResId, checkedItem, alertDialogCallback)
			.setOnCancelListener(alertDialogCallback);
		
		AlertDialog alertDialog = builder.create();
		
		setMainListenersOnDialog(alertDialog);
		return alertDialog;
	}
	
	/**
	 * Same as the resource overload, but with a literal title and item strings.
	 */
	protected final AlertDialog createSingleChoiceItemsDialog(int dialogId, String title, String[] items, int checkedItem) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mControllerAsContext);
		
		AlertDialogCallback alertDialogCallback = new AlertDialogCallback(mControllerAsDialogHost, dialogId);
		
		builder.setTitle(title)
			.setSingleChoiceItems(items, checkedItem, alertDialogCallback)
			.setOnCancelListener(alertDialogCallback);
		
		AlertDialog alertDialog = builder.create();
		
		setMainListenersOnDialog(alertDialog);
		return alertDialog;
	}

}
