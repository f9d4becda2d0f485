/*
 * A checkable list cell with two text lines and a RadioButton. The checked flag lives in mChecked,
 * and each setChecked call copies it onto the button.
 */
package com.raldara.ugpro.ui.view.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raldara.ugpro.R;

public class CheckableItemTwoTexts extends FrameLayout implements Checkable {

	protected final TextView mTitle1;
	protected final TextView mTitle2;
	protected boolean mChecked;
	protected final RadioButton mCheckbox;

	public CheckableItemTwoTexts(Context context) {
		this(context, R.layout.checkable_item_two_texts);
	}

	/**
	 * A custom layout must define both text ids and the two_texts_item_checkbox RadioButton,
	 * because the final fields are looked up by those ids.
	 */
	public CheckableItemTwoTexts(Context context, int layoutResId) {
		super(context);

		LayoutInflater.from(context).inflate(layoutResId, this);
		mChecked = false;
		mTitle1 = (TextView) findViewById(R.id.two_texts_item_text1);
		mTitle2 = (TextView) findViewById(R.id.two_texts_item_text2);
		mCheckbox = (RadioButton) findViewById(R.id.two_texts_item_checkbox);
		setChecked(false);
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean b) {
		if (mChecked != b) {
			mChecked = b;
		}
		// Pushed on every call, including the constructor's setChecked(false), so the button
		// matches mChecked from the start.
		mCheckbox.setChecked(mChecked);
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	public void setText1(CharSequence text) {
		mTitle1.setText(text);
	}

	public void setText2(CharSequence text) {
		mTitle2.setText(text);
	}
}
