/*
 * Shows an array of sound pack names as checkable one-text rows and uses each array index as the
 * row's id.
 */
package com.raldara.ugpro.ui.adapter.tools.metronome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldara.ugpro.ui.view.cell.CheckableItemOneText;

public class SoundPackAdapter extends BaseAdapter {

	private String[] mListItensData;

	public SoundPackAdapter(Context context, String[] arrayItemsData) {
		mListItensData = arrayItemsData;
	}

	@Override
	public int getCount() {
		return mListItensData.length;
	}

	@Override
	public Object getItem(int position) {
		return mListItensData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckableItemOneText view;
		if (convertView == null) {
			view = new CheckableItemOneText(parent.getContext());
		} else {
			// Recycled views are assumed to be rows this adapter created, so the cast holds only
			// while the list shows no other row kinds.
			view = (CheckableItemOneText) convertView;
		}
		view.setText(mListItensData[position]);
		return view;
	}

}
