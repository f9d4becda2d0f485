/*
 * Builds the chord library's options dialog and refreshes it for display. createSettingsDialog
 * makes a new options adapter and keeps it. It routes item taps, the Close button and cancel to
 * one AlertDialogCallback tagged with the dialog's id. prepareSettingsDialog writes the current
 * state into that kept adapter and the list, so it must run after createSettingsDialog on the same
 * instance.
 */
package com.raldara.ugpro.model.chords;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldara.ugpro.R;
import com.raldara.ugpro.ui.adapter.tools.ThreeTypeOptionsAdapter;
import com.raldara.ugpro.utils.dialog.AlertDialogCallback;
import com.raldara.ugpro.utils.dialog.DialogGenerator;

/**
 * Options dialog of the chord library: item 0 shows notes instead of fingers (checkable), item 1
 * opens the tunings (with the current tuning's name). Item taps reach the host with the item
 * position and the checked items; the dialog stays open.
 */
public class ChordsDialogGenerator extends DialogGenerator {

    /**
     * Replaced on each createSettingsDialog call and null before the first, so
     * prepareSettingsDialog updates the adapter made last.
     */
    private ThreeTypeOptionsAdapter mSettingsAdapter;

    public ChordsDialogGenerator(Context controllerAsContext, DialogHost controllerAsDialogHost) {
        super(controllerAsContext, controllerAsDialogHost);
    }

    public Dialog createSettingsDialog() {
        // Marks by position that item 0 gets a check state and item 1 a second text.
        SparseBooleanArray checkableItems = new SparseBooleanArray();
        checkableItems.put(0, true);
        SparseBooleanArray twoTextItems = new SparseBooleanArray();
        twoTextItems.put(1, true);
        mSettingsAdapter = new ThreeTypeOptionsAdapter(getStringArray(R.array.chlibOptionsArray), checkableItems, twoTextItems);

        final AlertDialogCallback alertDialogCallback = new AlertDialogCallback(mControllerAsDialogHost, R.id.chlib_dialog_library_options);
        final AlertDialog dialog = new AlertDialog.Builder(mControllerAsContext)
                .setTitle(R.string.chlib_options)
                .setAdapter(mSettingsAdapter, null)
                .setNegativeButton(R.string.chlib_close, alertDialogCallback)
                .setOnCancelListener(alertDialogCallback)
                .create();
        // The builder got a null item listener, so the listener set below is the only one that
        // sees taps.
        ListView listView = dialog.getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position goes in the which slot, where Close sends BUTTON_NEGATIVE (-2), so
                // the host can tell a tap from the button.
                alertDialogCallback.onClick(dialog, position);
            }
        });
        setMainListenersOnDialog(dialog);
        return dialog;
    }

    public void prepareSettingsDialog(AlertDialog dialog, boolean chipsModeOn, String tuningName) {
        // notifyDataSetChanged makes the list redraw item 1 with the new tuning name.
        dialog.getListView().setItemChecked(0, chipsModeOn);
        mSettingsAdapter.setAdditionalValue(1, tuningName);
        mSettingsAdapter.notifyDataSetChanged();
    }
}
