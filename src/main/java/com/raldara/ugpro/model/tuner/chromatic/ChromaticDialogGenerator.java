/*
 * Chromatic tuner dialog generator with no dialogs of its own; it passes context and host to
 * DialogGenerator.
 */
package com.raldara.ugpro.model.tuner.chromatic;

import android.content.Context;

import com.raldara.ugpro.utils.dialog.DialogGenerator;

/**
 * Dialogs of the chromatic tuner screens.
 */
public class ChromaticDialogGenerator extends DialogGenerator {

    public ChromaticDialogGenerator(Context context, DialogHost dialogHost) {
        super(context, dialogHost);
    }
}
