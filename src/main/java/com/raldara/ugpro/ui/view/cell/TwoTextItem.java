/*
 * A cell that cannot be checked, with two text lines inflated from two_text_item; callers fill the
 * lines through setText1 and setText2.
 */
package com.raldara.ugpro.ui.view.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldara.ugpro.R;

public class TwoTextItem extends FrameLayout {

	/**
	 * Stored for subclasses; nothing here reads it after construction.
	 */
	protected final Context mContext;
	protected final TextView mTitle1;
	protected final TextView mTitle2;

	public TwoTextItem(Context context) {
		super(context);
		mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
		        Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.two_text_item, this);
		mTitle1 = (TextView) findViewById(R.id.two_text_text1);
		// Black text in the default typeface is applied in code for both lines, replacing whatever
		// the layout sets.
		mTitle1.setTextColor(Color.BLACK);
		mTitle1.setTypeface(Typeface.DEFAULT);
		mTitle2 = (TextView) findViewById(R.id.two_text_text2);
		mTitle2.setTextColor(Color.BLACK);
		mTitle2.setTypeface(Typeface.DEFAULT);
	}

	public void setText1(CharSequence text) {
		mTitle1.setText(text);
	}

	public void setText2(CharSequence text) {
		mTitle2.setText(text);
	}
}
