/*
 * Lists tunings as checkable two-text rows: the first line is the tuning name, resolved through
 * the list's context, and the second is its notes in a fixed naming convention. It differs from
 * ToolsTuningsAdapter only in creating rows without passing a layout resource.
 */
package com.raldara.ugpro.ui.adapter.tools.tunings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.entity.Tuning;
import com.raldara.ugpro.ui.view.cell.CheckableItemTwoTexts;

import java.util.List;

public final class ToolsTuningsAdapterSmartphone extends BaseAdapter {

    /**
     * Static and shared by all instances, so every row spells notes the same way.
     */
    private static final Note.NamingConvention sNamingConvention = Note.NamingConvention.ENGLISH_NAMING_CONVENTION_WITH_SPECIAL_SYMBOLS;

    private final List<Tuning> mListTunings;

    public ToolsTuningsAdapterSmartphone(List<Tuning> listTunings) {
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
            view = new CheckableItemTwoTexts(parent.getContext());
        } else {
            // Recycled views are assumed to be rows made here.
            view = (CheckableItemTwoTexts)convertView;
        }
        Tuning tuning = getItem(position);
        view.setText1(tuning.getName(parent.getContext()));
        view.setText2(tuning.getNameByNotes(sNamingConvention));
        return view;
    }
}
