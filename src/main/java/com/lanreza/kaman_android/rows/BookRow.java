/*
 * Swipeable list row showing one book from a BookRowData: title, colour strip, count badge and
 * bookmark icon. initViews looks up the child views, loads both bookmark drawables and attaches a
 * BookBookmarkClickListener. populate then fills the views from row.book and configures the swipe
 * behaviour inherited from BoundBaseView through SwipeLayout setters. updateAppearance uses the
 * book colour for the pressed background.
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

public class BookRow extends BoundBaseView<BookRowData> {

	private TextView titleView;
	private View colorView;
	private BadgeView badgeView;
	private View bottomWrapper;

	ImageButton bookmarkButton;

	/**
	 * Both icons are loaded once in initViews and only swapped in populate, so populate relies on
	 * initViews having run.
	 */
	Drawable bookmarkFullIcon;
	Drawable bookmarkEmptyIcon;

	public BookRow(Context context) {
		super(context);
	}

	public BookRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.nc_book_row_title);

		colorView = findViewById(R.id.nc_book_row_color);
		
		badgeView = (BadgeView) findViewById(R.id.nc_book_row_badge); 

		bookmarkButton = (ImageButton) findViewById(R.id.nc_book_row_bookmark);
		bottomWrapper = findViewById(R.id.nc_book_row_bottom_wrapper);

		bookmarkEmptyIcon = getResources().getDrawable(R.drawable.row_bookmark_empty);
		bookmarkFullIcon = getResources().getDrawable(R.drawable.row_bookmark_full);
		
		bookmarkButton.setOnClickListener(new BookBookmarkClickListener(this));
	}

	@Override
	public void updateAppearance() {
		SectionedAdapter.applyPressedBackground(this, row.book.getColor(), android.R.color.white);
	}

	@Override
	public void populate() {
		titleView.setText(row.title);
		
		colorView.setBackgroundColor(row.book.getColor());
		
		// A badge of zero or below hides the badge; INVISIBLE keeps its space, so titles line up
		// whether or not a badge shows.
		if(row.book.Badge > 0){
			badgeView.setText(String.format("%d",row.book.Badge));
			badgeView.setTextColor(Color.WHITE);
			badgeView.setBadgeBackgroundColor(row.book.getColor());
			badgeView.setVisibility(View.VISIBLE);
		} else {
			badgeView.setVisibility(View.INVISIBLE);
		}

		// Flags is a bit set, and only the BookMarked bit picks the icon; other bits set on their
		// own leave the empty icon.
		if ((row.book.Flags & BookMarkFlag.BookMarked.getValue()) != 0) {
			bookmarkButton.setImageDrawable(bookmarkFullIcon);
		} else {
			bookmarkButton.setImageDrawable(bookmarkEmptyIcon);
		}
		
		// Rows not yet bookmarked open only by a left-edge pull-out that reveals bottomWrapper,
		// and setClickToClose lets a tap close it again.
		if (row.bookmarked == false) {
			super.setSwipeEnabled(true);
			super.setClickToClose(true);
			super.setTopSwipeEnabled(false);
			super.setBottomSwipeEnabled(false);
			super.setRightSwipeEnabled(false);
			super.setLeftSwipeEnabled(true);
			super.setShowMode(com.daimajia.swipe.SwipeLayout.ShowMode.PullOut);
			addDrag(com.daimajia.swipe.SwipeLayout.DragEdge.Left, bottomWrapper);
		}
		else {
			// Swipe is switched off explicitly so a row that an earlier populate enabled does not
			// keep that state.
			super.setSwipeEnabled(false);
		}
	}
}
