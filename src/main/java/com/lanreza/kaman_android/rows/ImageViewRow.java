/*
 * Image row whose populate shows the drawable resource id held in ImageRow2.value; it has no child
 * views and no appearance changes.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;

import com.lanreza.kaman_android.fragment.base.ScreenCallback;
import com.lanreza.kaman_android.rows.base.BoundImageView;

public class ImageViewRow extends BoundImageView<ImageRow2> implements ScreenCallback {
	public ImageViewRow(Context context) {
		super(context);
	}
	
	public ImageViewRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void populate() {
		this.setImageResource(row.value);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void updateAppearance() {
	}

}
