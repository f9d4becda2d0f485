/*
 * Shows a header view above a vertical container of item views, both built by a
 * FilterGroupAdapter, and tracks which items are chosen. setAdapter rebuilds everything and must
 * come before any click or setCheckedItem call, since both read the adapter's count. A click on
 * any view goes through ItemOnClicksListener to performItemClick. That method updates mCheckStates
 * or the header flag, notifies the listeners, and then lets setupCheckedItems copy the states onto
 * every Checkable child. The choice mode decides whether one, several or no items may be checked,
 * and it starts as single.
 */
package com.raldara.ugpro.ui.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.raldara.ugpro.ui.adapter.FilterGroupAdapter;

public class FilterGroupView extends LinearLayout {

	private LayoutParams mLayoutParams;
	
	public static final int CHOICE_MODE_NONE = 0;

	/**
	 * Mode for {@link #setChoiceMode(int)}: The list allows up to one item to
	 * be in a chosen state.
	 */
	public static final int CHOICE_MODE_SINGLE = 1;

	/**
	 * Mode for {@link #setChoiceMode(int)}: The list allows multiple items to
	 * be in a chosen state.
	 */
	public static final int CHOICE_MODE_MULTIPLE = 2;

	/**
	 * Kept apart from HEADER_POSITION so that "no single selection" cannot be mistaken for the
	 * header.
	 */
	public static final int INVALID_POSITION = -2;

	public static final int HEADER_POSITION = -1;

	protected FilterGroupAdapter mAdapter;
	/**
	 * Checked state of the header, stored apart from mCheckStates because the header is not one of
	 * the indexed items.
	 */
	protected boolean mHeaderChecked;
	protected View mHeader;
	/**
	 * Maps item positions, which equal child indexes in mItemsContainer, to their checked state.
	 */
	protected SparseBooleanArray mCheckStates;
	protected int mChoiceMode;
	protected OnItemClickListener mOnItemClickListener;
	protected OnItemLongClickListener mOnItemLongClickListener;
	protected LinearLayout mItemsContainer;
	protected OnHeaderCheckedChangeListener mOnHeaderCheckedChangeListener;

	public FilterGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FilterGroupView(Context context) {
		super(context);
		init();
	}

	private void init() {
		mLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		setOrientation(VERTICAL);
		mItemsContainer = new LinearLayout(getContext());
		mItemsContainer.setOrientation(VERTICAL);
		mItemsContainer.setLayoutParams(mLayoutParams);
		addView(mItemsContainer);
		mOnItemClickListener = null;
		mOnItemLongClickListener = null;
		mHeaderChecked = false;
		mCheckStates = new SparseBooleanArray();
		mChoiceMode = CHOICE_MODE_SINGLE;
	}

	public View getHeader() {
		return mHeader;
	}

	public final FilterGroupAdapter getAdapter() {
		return mAdapter;
	}

	public final void setAdapter(FilterGroupAdapter adapter) {
		this.mAdapter = adapter;
		fillView();
	}

	public final int getCount() {
		return mAdapter != null ? mAdapter.getCount() : 0;
	}

	public int getChoiceMode() {
		return mChoiceMode;
	}

	public void setChoiceMode(int choiceMode) {
		this.mChoiceMode = choiceMode;
	}

	public boolean isItemChecked(int position) {
		if (mChoiceMode != CHOICE_MODE_NONE) {
			return mCheckStates.get(position);
		}
		return false;
	}

	public boolean isHeaderChecked() {
		if (mChoiceMode != CHOICE_MODE_NONE) {
			return mHeaderChecked;
		}
		return false;
	}

	/**
	 * Sets the flag and the header's look directly, without calling the header listener.
	 */
	public void setHeaderChecked(boolean checked) {
		mHeaderChecked = checked;
		if (mHeader instanceof Checkable) {
			((Checkable) mHeader).setChecked(checked);
		}
	}

	/**
	 * Returns a position only in single mode with exactly one entry. In single mode setCheckedItem
	 * clears the array before storing a true value, so a cleared selection gives INVALID_POSITION.
	 */
	public int getCheckedItemPosition() {
		if (mChoiceMode == CHOICE_MODE_SINGLE && mCheckStates.size() == 1) {
			return mCheckStates.keyAt(0);
		}
		return INVALID_POSITION;
	}

	public void setCheckedItem(int position, boolean value) {
		if (mChoiceMode != CHOICE_MODE_NONE && position >= 0) {

			if (mChoiceMode == CHOICE_MODE_MULTIPLE) {
				mCheckStates.put(position, value);
			} else {

				// Clearing is needed both when choosing an item, to drop the previous one, and
				// when unchoosing the checked item. Example: with item 2 checked,
				// setCheckedItem(2, false) empties the array, while setCheckedItem(5, false)
				// leaves item 2 checked.
				if (value || isItemChecked(position)) {
					mCheckStates.clear();
				}

				if (value) {
					mCheckStates.put(position, true);
				}
			}
			setupCheckedItems();
		}
	}

	public boolean isCollapsed() {
		return mItemsContainer.getVisibility() == GONE;
	}

	/**
	 * The header's checked look is set to the collapsed state here, not to mHeaderChecked. The
	 * next setupCheckedItems call sets it back to mHeaderChecked.
	 */
	public void collapse(boolean collapsed) {
		if (collapsed) {
			mItemsContainer.setVisibility(View.GONE);
		} else {
			mItemsContainer.setVisibility(View.VISIBLE);
		}
		if (mHeader instanceof Checkable) {
			((Checkable) mHeader).setChecked(collapsed);
		}
	}

	/**
	 * Returns the live internal array, so changes the caller makes to it change the selection.
	 */
	public SparseBooleanArray getCheckedItemPositions() {
		if (mChoiceMode != CHOICE_MODE_NONE) {
			return mCheckStates;
		}
		return null;
	}

	public void performItemClick(View view, int position, long id) {		
		if (position > HEADER_POSITION && position < mAdapter.getCount()
				&& mChoiceMode != CHOICE_MODE_NONE ) {

			// In single mode a click never unchecks: clicking checked item 3 gives value false,
			// which the condition turns back into true, so item 3 stays selected. In multiple mode
			// the click simply toggles.
			boolean value = !mCheckStates.get(position, false);			
				setCheckedItem(position,
						mChoiceMode == CHOICE_MODE_SINGLE && !value ? true : value);			
		}		
		if (position == HEADER_POSITION && mChoiceMode != CHOICE_MODE_NONE) {
			// The header flag flips only when a header listener is set; without one, a header
			// click leaves mHeaderChecked as it was.
			if (mOnHeaderCheckedChangeListener != null) {
				mHeaderChecked = !mHeaderChecked;
				mOnHeaderCheckedChangeListener.onCheckedChangeListener(this,
						mHeader, mHeaderChecked);
			}
		}		
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(this, view, position, id);
		}	
		setupCheckedItems();
	}

	public void performItemLongClick(View view, int position, long id) {
		if (mOnItemLongClickListener != null) {
			mOnItemLongClickListener.onItemLongClick(this, view, position, id);
		}
	}

	/**
	 * Rebuilds the header and all item views from the adapter and attaches one shared click
	 * listener to each. The header is inserted at index 0 so it sits above mItemsContainer. Old
	 * check states are cleared because they referred to the replaced views.
	 */
	protected void fillView() {
		if (mHeader != null) {
			removeView(mHeader);
		}
		mItemsContainer.removeAllViews();
		ItemOnClicksListener listener = new ItemOnClicksListener();
		mHeader = mAdapter.newHeader();
		mHeader.setLayoutParams(mLayoutParams);
		mAdapter.bindHeader(mHeader);
		this.addView(mHeader, 0);
		mHeader.setOnClickListener(listener);
		mHeader.setOnLongClickListener(listener);
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.newView(i);
			mAdapter.bindView(i, child);
			child.setLayoutParams(mLayoutParams);
			mItemsContainer.addView(child);
			child.setOnClickListener(listener);
			child.setOnLongClickListener(listener);
		}
		if (mCheckStates != null) {
			mCheckStates.clear();
		}
		mHeaderChecked = false;
		setupCheckedItems();
	}

	private void setupCheckedItems() {
		if (mChoiceMode == CHOICE_MODE_NONE)
			return;

		if (mHeader instanceof Checkable)
			((Checkable) mHeader).setChecked(mHeaderChecked);

		// Child index i is adapter position i, because fillView added the children in position
		// order.
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mItemsContainer.getChildAt(i);
			if (child instanceof Checkable) {
				((Checkable) child).setChecked(mCheckStates.get(i, false));
			}
		}
	}

	public void setOnHeaderCheckedChangeListener(
			OnHeaderCheckedChangeListener onCheckedChangeListener) {
		this.mOnHeaderCheckedChangeListener = onCheckedChangeListener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		mOnItemLongClickListener = listener;
	}

	private class ItemOnClicksListener implements View.OnClickListener,
			View.OnLongClickListener {
		// The header is not inside mItemsContainer, so its index resolves to HEADER_POSITION
		@Override
		public void onClick(View v) {
			int position = mItemsContainer.indexOfChild(v);
			// getItemId also receives -1 for the header, so the adapter has to accept that
			// position.
			long id = getAdapter().getItemId(position);
			performItemClick(v, position, id);
		}

		@Override
		public boolean onLongClick(View v) {
			int position = mItemsContainer.indexOfChild(v);
			long id = getAdapter().getItemId(position);
			performItemLongClick(v, position, id);
			// Returning false leaves the long press unconsumed, so Android still delivers a normal
			// click when the touch ends.
			return false;
		}
	}

	public interface OnItemClickListener {
		void onItemClick(FilterGroupView parent, View view, int position,
				long id);
	}

	public interface OnHeaderCheckedChangeListener {
		void onCheckedChangeListener(FilterGroupView parent, View view,
				boolean isChecked);
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(FilterGroupView parent, View view, int position,
				long id);
	}
}
