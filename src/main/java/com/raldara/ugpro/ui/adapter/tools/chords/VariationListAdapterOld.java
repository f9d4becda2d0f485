/*
 * Lists every variation of one chord as a single flat sequence across its variation groups and
 * builds a fresh variation view for each row. The constructor records where each group starts.
 * getView uses those starts and the list ends to decide which rows draw the chord name and board
 * edges.
 */
package com.raldara.ugpro.ui.adapter.tools.chords;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldara.ugpro.data.entity.chord.Chord;
import com.raldara.ugpro.data.entity.chord.ChordVariation;
import com.raldara.ugpro.ui.view.tools.chords.VariationViewOld;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VariationListAdapterOld extends BaseAdapter {

	private Context mContext;

	private Chord mChord;
	private List<ChordVariation> mVariations;
	private Set<Integer> mGroups;

	private boolean mIsLeftHandModeOn;

	public VariationListAdapterOld(Context context, Chord chord) {
		mContext = context;
		mChord = chord;
		mVariations = new ArrayList<ChordVariation>();
		mGroups = new HashSet<Integer>();

		int groupsCount = mChord.getGroupsCount();
		for (int i = 0; i < groupsCount; ++i) {
			List<ChordVariation> group = mChord.getVariationGroupForIndex(i);
			// Stores the index this group will begin at; e.g. groups of 3 and 2 give starts {0, 3}
			// and a count of 5.
			mGroups.add(mVariations.size());
			mVariations.addAll(group);
		}
	}

	public void setLeftHandModeOn(boolean isLeftHandModeOn) {
		mIsLeftHandModeOn = isLeftHandModeOn;
	}

	public int getCount() {
		return mVariations.size();
	}

	public ChordVariation getItem(int position) {
		return mVariations.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ChordVariation variation = mVariations.get(position);
		// A new view is built on every call and convertView is not reused; the left-hand flag
		// applies as it stands at this call.
		VariationViewOld view = new VariationViewOld(mContext, variation, mChord, mIsLeftHandModeOn);

		if (position == 0) {
			view.setBoardTopVisibility(true);
		} else if (position == (mVariations.size() - 1)) {
			view.setBoardBottomVisibility(true);
		}

		if (mGroups.contains(position)) {
			view.buildChordText(variation);
			view.setBoardTopVisibility(true);
		}

		return view;
	}

}
