/*
 * Swipeable row for one hierarchy node from a HierarchyRowData, built like BookRow with a title,
 * count badge and bookmark icon, and with row.color as the badge and pressed-background colour.
 * initViews finds the views, loads both bookmark drawables and attaches a
 * HierarchyBookmarkClickListener. populate then fills the views and enables a left-edge pull-out
 * that reveals bottomWrapper.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.types.BookMarkFlag;
import com.lanreza.kaman_android.fragment.base.SectionedAdapter;
import com.lanreza.kaman_android.rows.base.BoundBaseView;
import com.readystatesoftware.viewbadger.BadgeView;

public class HierarchyRow extends BoundBaseView<HierarchyRowData> {
	protected TextView titleView;
	protected BadgeView badgeView;

	private View bottomWrapper;

	ImageButton bookmarkButton;

	/**
	 * Both icons are loaded once in initViews and swapped in populate, so populate relies on
	 * initViews having run.
	 */
	Drawable bookmarkFullIcon;
	Drawable bookmarkEmptyIcon;
	
	
	public HierarchyRow(Context context) {
		super(context);
	}

	public HierarchyRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void initViews() {
		titleView = (TextView) this.findViewById(R.id.nc_hierarchy_row_title);
		badgeView = (BadgeView) this.findViewById(R.id.nc_hierarchy_row_badge); 
		bookmarkButton = (ImageButton) findViewById(R.id.nc_hierarchy_row_bookmark);
		
		bottomWrapper = findViewById(R.id.nc_hierarchy_row_bottom_wrapper);

		bookmarkEmptyIcon = getResources().getDrawable(R.drawable.row_bookmark_empty);
		bookmarkFullIcon = getResources().getDrawable(R.drawable.row_bookmark_full);
		
		bookmarkButton.setOnClickListener(new HierarchyBookmarkClickListener(this));
	}

	@Override
	public void updateAppearance() {
		// row.color is the pressed background colour and the badge colour.
		SectionedAdapter.applyPressedBackground(this, row.color, android.R.color.white);
	}

	@Override
	public void populate() {
		titleView.setText(row.title);
		// A badge of zero or below hides the badge with INVISIBLE, keeping its space; a positive
		// Badge shows as white digits on row.color.
		if(row.hierarchy.Badge > 0){
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBadgeBackgroundColor(row.color);
			badgeView.setText(String.format("%d",row.hierarchy.Badge));	
			badgeView.setTextColor(Color.WHITE);
		} else {
			badgeView.setVisibility(View.INVISIBLE);
		}

		// Only the BookMarked bit of the Flags bit set decides which icon shows.
		if ((row.hierarchy.Flags & BookMarkFlag.BookMarked.getValue()) != 0) {
			bookmarkButton.setImageDrawable(bookmarkFullIcon);
		} else {
			bookmarkButton.setImageDrawable(bookmarkEmptyIcon);
		}

		// Unlike BookRow, swipe is enabled for every row, whatever its bookmark state.
		super.setSwipeEnabled(true);
		super.setClickToClose(true);
		super.setTopSwipeEnabled(false);
		super.setBottomSwipeEnabled(false);
		super.setRightSwipeEnabled(false);
		super.setLeftSwipeEnabled(true);
		super.setShowMode(com.daimajia.swipe.SwipeLayout.ShowMode.PullOut);
		addDrag(com.daimajia.swipe.SwipeLayout.DragEdge.Left, bottomWrapper);
	}
}
