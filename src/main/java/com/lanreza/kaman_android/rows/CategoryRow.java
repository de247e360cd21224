/*
 * Row for one category from a CategoryRow2, where the title, a side strip and a count badge all
 * follow row.category. initViews must find the three views before populate fills them, and
 * updateAppearance reuses the category colour for the pressed background.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.fragment.base.SectionedAdapter;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;
import com.readystatesoftware.viewbadger.BadgeView;

public class CategoryRow extends BoundLinearLayout<CategoryRow2> {

	protected TextView titleView;
	protected View sideColorView;
	protected BadgeView badgeView;
	
	public CategoryRow(Context context) {
		super(context);
	}

	public CategoryRow(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	public void populate() {
		titleView.setText(row.category.title);
		sideColorView.setBackgroundColor(row.category.color);

		// A count of zero or less hides the badge with INVISIBLE, keeping its space; a count of 3
		// shows "3" in white on the category colour.
		if(row.count > 0){
			badgeView.setText(String.format("%d",row.count));
			badgeView.setTextColor(Color.WHITE);
			badgeView.setBadgeBackgroundColor(row.category.color);
			badgeView.setVisibility(View.VISIBLE);
		} else {
			badgeView.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void initViews() {
		titleView = (TextView)this.findViewById(R.id.nc_category_row_title);
		sideColorView = this.findViewById(R.id.nc_category_row_side_color);
		badgeView = (BadgeView) this.findViewById(R.id.nc_category_row_badge); 
	}

	@Override
	public void updateAppearance() {
		SectionedAdapter.applyPressedBackground(this, row.category.color, android.R.color.white);
	}
}
