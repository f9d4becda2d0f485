/*
 * Wheel adapter for a string array that sizes and left-aligns each item's text, using dimensions
 * loaded from resources.
 */
package com.raldara.ugpro.ui.adapter.tools.chords;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.raldara.ugpro.R;
import com.raldara.ugpro.model.chords.fretboard.IChordsLibraryController;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public final class ChordWheelArrayAdapter extends ArrayWheelAdapter<String> {

	/**
	 * These are static, so each new instance overwrites the values for all instances; they are set
	 * during construction, before any item is configured.
	 */
	private static int sItemHeight;
	private static int sItemPaddingLeft;

	public ChordWheelArrayAdapter(Context context, IChordsLibraryController controller, String[] items) {
		super(context, items);
		// Runs after super, which receives the context used for the resource lookups.
		initDimenstions();
	}

	private void initDimenstions() {
		sItemHeight =
				context.getResources().getDimensionPixelSize(R.dimen.chlib_wheel_item_height);
		sItemPaddingLeft =
				context.getResources().getDimensionPixelSize(R.dimen.chlib_wheel_item_padding_left);
	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		view.setPadding(sItemPaddingLeft, 0, 0, 0);
		view.setHeight(sItemHeight);
	}

}
