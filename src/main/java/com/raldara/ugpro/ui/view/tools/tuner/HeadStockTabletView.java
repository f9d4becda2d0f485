/*
 * Keeps the parent head-stock view as it is, except that every plain and active note label gets
 * the thin sans-serif typeface once the parent constructor has run.
 */
package com.raldara.ugpro.ui.view.tools.tuner;

import android.content.Context;
import android.graphics.Typeface;

public class HeadStockTabletView extends HeadStockView {

    public HeadStockTabletView(Context context) {
        super(context);

        Typeface thin = Typeface.create("sans-serif-thin", Typeface.NORMAL);
        for(int i = 0, count = mNoteLabels.size(); i < count; ++i) {
            mNoteLabels.get(i).setTypeface(thin);
        }
        for(int i = 0, count = mActiveNoteLabels.size(); i < count; ++i) {
            mActiveNoteLabels.get(i).setTypeface(thin);
        }
    }
}
