/*
 * Builds a titled alert with a single OK button and shows it at once, keeping no reference to it.
 */
package com.raldara.ugpro.manager.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows dialogs that no screen needs to manage.
 */
public final class DialogManager {

    /**
     * Private, since the class offers only static helpers.
     */
    private DialogManager() {
    }

    /**
     * Both resource IDs are resolved before delegating; an unknown ID throws here.
     */
    public static void showQuickDialog(Context context, int title, int message) {
        showQuickDialog(context, context.getString(title), context.getString(message));
    }

    public static void showQuickDialog(Context context, String title, String message) {
        // The null listener means OK simply dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
