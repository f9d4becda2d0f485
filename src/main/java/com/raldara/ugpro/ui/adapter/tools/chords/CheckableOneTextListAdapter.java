/*
 * Abstract adapter whose subclasses supply a string list once, at construction; each string is
 * shown as a checkable one-text row, and recycled rows are reused.
 */
package com.raldara.ugpro.ui.adapter.tools.chords;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldara.ugpro.ui.view.cell.CheckableItemOneText;

import java.util.List;

public abstract class CheckableOneTextListAdapter extends BaseAdapter {

	private List<String> mItemsList;

	/**
	 * getItemsList runs inside this constructor, before a subclass's own field initializers and
	 * constructor body, so implementations can rely only on the context argument.
	 */
	public CheckableOneTextListAdapter(Context context) {
		mItemsList = getItemsList(context);
	}

	public abstract List<String> getItemsList(Context context);

	@Override
	public int getCount() {
		return mItemsList.size();
	}

	@Override
	public String getItem(int position) {
		return mItemsList.get(position);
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
			// Assumes any recycled view came from this adapter.
			view = (CheckableItemOneText) convertView;
		}
		view.setText(getItem(position));
		return view;
	}

}
