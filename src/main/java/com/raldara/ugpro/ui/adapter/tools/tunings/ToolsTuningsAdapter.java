/*
 * Lists tunings as checkable two-text rows built from the tools_two_texts_item layout. The first
 * line shows the tuning name, resolved through the list's context. The second shows the tuning's
 * notes, written with the shared naming convention. Recycled rows are reused when offered.
 */
package com.raldara.ugpro.ui.adapter.tools.tunings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.entity.Tuning;
import com.raldara.ugpro.ui.view.cell.CheckableItemTwoTexts;

import java.util.List;

public class ToolsTuningsAdapter extends BaseAdapter {

    /**
     * One fixed convention for all instances, so every row spells notes the same way.
     */
    private static final Note.NamingConvention sNamingConvention = Note.NamingConvention.ENGLISH_NAMING_CONVENTION_WITH_SPECIAL_SYMBOLS;

    private final List<Tuning> mListTunings;

    public ToolsTuningsAdapter(List<Tuning> listTunings) {
        mListTunings = listTunings;
    }

    public int getCount() {
        return mListTunings.size();
    }

    public Tuning getItem(int position) {
        return mListTunings.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CheckableItemTwoTexts view;
        if (convertView == null) {
            view = new CheckableItemTwoTexts(parent.getContext(), R.layout.tools_two_texts_item);
        } else {
            // Assumes a recycled view is one of these rows.
            view = (CheckableItemTwoTexts)convertView;
        }
        Tuning tuning = getItem(position);
        view.setText1(tuning.getName(parent.getContext()));
        view.setText2(tuning.getNameByNotes(sNamingConvention));
        return view;
    }
}
