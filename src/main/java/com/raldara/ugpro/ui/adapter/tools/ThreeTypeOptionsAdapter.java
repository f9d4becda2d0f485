/*
 * Supplies list rows from a string array, and two flag maps choose one of three row forms for each
 * position. getItemViewType picks the form; getView inflates or builds a matching row when none is
 * recycled, then fills it with the array text and, for two-text rows, an extra value stored
 * through setAdditionalValue.
 */
package com.raldara.ugpro.ui.adapter.tools;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldara.ugpro.R;
import com.raldara.ugpro.ui.view.cell.TwoTextItem;

public class ThreeTypeOptionsAdapter extends BaseAdapter {

	public static final int SIMPLE_TYPE = 0;
	public static final int CHECKABLE_TYPE = 1;
	public static final int TWO_TEXT_TYPE = 2;

	private final String[] mItemsArray;
	private final SparseBooleanArray mCheckableItems;
	private final SparseBooleanArray mTwoTextItems;
	private final SparseArray<String> mAdditionalValues;

	public ThreeTypeOptionsAdapter(
			String[] itemsArray, SparseBooleanArray checkableItems, SparseBooleanArray twoTextItems) {
		mItemsArray = itemsArray;
		mCheckableItems = checkableItems;
		mTwoTextItems = twoTextItems;
		mAdditionalValues = new SparseArray<String>();
	}

	/**
	 * Checkable flags are tested first, so a position set in both maps, e.g. 4 in both, gets
	 * CHECKABLE_TYPE and never the two-text row.
	 */
	@Override
	public int getItemViewType(int position) {
		if (mCheckableItems.get(position, false)) {
			return CHECKABLE_TYPE;
		}
		if (mTwoTextItems.get(position, false)) {
			return TWO_TEXT_TYPE;
		}
		return SIMPLE_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the three type constants 0 to 2, because the list keeps recycled rows
		// separately per type.
		return 3;
	}

	public int getCount() {
		return mItemsArray.length;
	}

	public Object getItem(int position) {
		return mItemsArray[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			if (viewType == SIMPLE_TYPE) {
				convertView = inflater.inflate(
						R.layout.simple_list_item_1, null);
			} else if (viewType == TWO_TEXT_TYPE) {
				convertView = new TwoTextItem(parent.getContext());
			} else {
				convertView = inflater.inflate(
						R.layout.simple_list_item_multiple_choice, null);
			}
		}
		// Recycled rows match the position's type, so only two-text rows reach the cast below; a
		// position with no stored extra value shows an empty second line.
		if (convertView instanceof TextView) {
			((TextView) convertView).setText(mItemsArray[position]);
		} else {
			((TwoTextItem) convertView).setText1(mItemsArray[position]);
			((TwoTextItem) convertView).setText2(mAdditionalValues.get(position, ""));
		}
		return convertView;
	}

	/**
	 * The value is read only when getView next binds that position, so a row already on screen
	 * keeps its old text until it is rebound.
	 */
	public void setAdditionalValue(int position, String value) {
		mAdditionalValues.put(position, value);
	}

}
