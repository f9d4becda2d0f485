/*
 * A checkable list cell whose single RadioButton both shows the text and mirrors the checked state
 * held in mChecked.
 */
package com.raldara.ugpro.ui.view.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.raldara.ugpro.R;

public class CheckableItemOneText extends FrameLayout implements Checkable {
	private RadioButton mRadioButton;
	
	protected boolean mChecked;
	

	public CheckableItemOneText(Context context) {
		this(context, R.layout.checkable_item_one_text);
	}

	/**
	 * Any layout passed here must contain a RadioButton with the one_text_item_checkbox id,
	 * because every state change is forwarded to it.
	 */
	public CheckableItemOneText(Context context, int layoutResId) {
		super(context);

		LayoutInflater.from(context).inflate(layoutResId, this);
		mRadioButton = (RadioButton) findViewById(R.id.one_text_item_checkbox);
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
		// Runs even when the value is unchanged, which is what brings the button in line during
		// construction.
		mRadioButton.setChecked(mChecked);
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	public void setText(CharSequence text) {
		mRadioButton.setText(text);
	}
}
