// Stand-in for Android-ViewBadger's BadgeView (not served by any registry): a TextView with a
// rounded coloured background, with only the members the app uses.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class BadgeView extends TextView {
	private final GradientDrawable background = new GradientDrawable();

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		background.setCornerRadius(16);
		setBadgeBackgroundColor(Color.RED);
		setTextColor(Color.WHITE);
		setBackground(background);
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
		invalidate();
	}
}
