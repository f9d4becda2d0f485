/*
 * Shows a chord picker in a dialog with no title bar. The constructor builds the layout and
 * preselects a note and chord type, and setListener passes the caller's listener through to the
 * picker.
 */
package com.raldara.ugpro.ui.dialog.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.raldara.ugpro.R;
import com.raldara.ugpro.ui.view.guitaristprogress.ChordPickView;

public class ChordsPickDialog extends Dialog{

    private ChordPickView chordPickView;

    public ChordsPickDialog(Context context, int defaultNote, int defaultType) {
        super(context, R.style.DialogTheme);
        // This has to run before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chord_pick_dialog);

        chordPickView = (ChordPickView)findViewById(R.id.chord_pick_view);
        chordPickView.setIndexes(defaultNote, defaultType);
    }

    public void setListener(ChordPickView.ChordPickViewEventsListener listener) {
        chordPickView.setListener(listener);
    }



}
