/*
 * Text row that shows a ButtonRow2 label and is styled like a button: populate sets the text, and
 * updateAppearance applies the pressed background from the app's button text colour with white.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.fragment.base.ScreenCallback;
import com.lanreza.kaman_android.fragment.base.SectionedAdapter;
import com.lanreza.kaman_android.rows.base.BoundTextView;

public class ButtonRow extends BoundTextView<ButtonRow2> implements ScreenCallback {

	public ButtonRow(Context context) {
		super(context);
	}

	public ButtonRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void populate() {
		setText(row.label);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void updateAppearance() {
		// The colour comes from a fixed resource, not from row data, so this does not depend on
		// populate having run.
		SectionedAdapter.applyPressedBackground(this, getResources().getColor(R.color.KamanButtonTextColor), android.R.color.white);
	}

}
