/*
 * Creates the single-choice tunings dialog and refreshes it on reuse. createTuningsDialog lists
 * the tunings through ToolsTuningsAdapterSmartphone with selectedIndex checked. It sends taps,
 * Cancel and cancel events to one AlertDialogCallback tagged with the dialog's id.
 * prepareTuningsDialog later moves the check to a new index on the same dialog.
 */
package com.raldara.ugpro.model.guitartools.tunings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.Tuning;
import com.raldara.ugpro.ui.adapter.tools.tunings.ToolsTuningsAdapterSmartphone;
import com.raldara.ugpro.utils.dialog.AlertDialogCallback;
import com.raldara.ugpro.utils.dialog.DialogGenerator;

import java.util.List;

/**
 * Tunings dialog: a tap reaches the host with the tuning's position, Cancel and Back with
 * BUTTON_NEGATIVE.
 */
public class ToolsTuningsDialogGenerator extends DialogGenerator {

    public ToolsTuningsDialogGenerator(Context controllerAsContext, DialogHost controllerAsDialogHost) {
        super(controllerAsContext, controllerAsDialogHost);
    }

    public Dialog createTuningsDialog(List<Tuning> tunings, int selectedIndex) {
        // Taps arrive with their position (0 and up) and Cancel with BUTTON_NEGATIVE (-2), so one
        // callback can tell them apart.
        AlertDialogCallback alertDialogCallback = new AlertDialogCallback(mControllerAsDialogHost, R.id.tools_dialog_tunings);
        AlertDialog dialog = new AlertDialog.Builder(mControllerAsContext)
                .setTitle(R.string.chlib_tuning)
                .setSingleChoiceItems(new ToolsTuningsAdapterSmartphone(tunings), selectedIndex, alertDialogCallback)
                .setNegativeButton(R.string.cancel, alertDialogCallback)
                .setOnCancelListener(alertDialogCallback)
                .create();
        setMainListenersOnDialog(dialog);
        return dialog;
    }

    public void prepareTuningsDialog(AlertDialog dialog, int selectedIndex) {
        ListView listView = dialog.getListView();
        // Single-choice mode unchecks the old item, and setSelection then scrolls the new one into
        // view.
        listView.setItemChecked(selectedIndex, true);
        listView.setSelection(selectedIndex);
    }
}
