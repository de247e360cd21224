/*
 * Text label row that shows LabelRow2.text on each populate and has no child views or styling of
 * its own.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;

import com.lanreza.kaman_android.rows.base.BoundTextLabel;

public class LabelRow extends BoundTextLabel<LabelRow2> {
	
	public LabelRow(Context context) {
		super(context);
	}

	public LabelRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void populate() {
		setText(row.text);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void updateAppearance() {
	}
	
}
