/*
 * Wraps a StudyMapRow in a swipeable container whose hidden bottom panel holds a bookmark button.
 * Finding views, binding and appearance are passed on to the inner StudyMapRow. This class picks
 * the bookmark icon from the study map's flag bits and enables a left-edge swipe only for rows
 * that are not highlighted. Bookmark taps go to a StudyMapBookmarkClickListener built around this
 * row.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.types.BookMarkFlag;
import com.lanreza.kaman_android.rows.base.BoundBaseView;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class StudyMapSwipeRow extends BoundBaseView<StudyMapRowModel> {

    protected StudyMapRow studyMapRow;

    ImageButton bookmarkButton;

    Drawable bookmarkEmptyDrawable;
    Drawable bookmarkFullDrawable;
    private View bottomWrapper;

    public StudyMapSwipeRow(Context context) {
        super(context);
    }
    public StudyMapSwipeRow(Context context, AttributeSet attrs) { super(context, attrs);
    }

    @Override
    public void setRow(RowHolder holder)
    {
        // Both this view and the inner row receive the same holder, so they show the same model.
        super.setRow(holder);
        studyMapRow.setRow(holder);
    }

    /**
     * Left empty because the inner StudyMapRow fills its own views when its setRow is called.
     */
    @Override
    public void populate()
    {
    }

    @Override
    public void initViews()
    {
        studyMapRow = (StudyMapRow)findViewById(R.id.nc_studymap_swipe_studymap);
        bookmarkButton = (ImageButton) findViewById(R.id.nc_studymap_swipe_row_bookmark);
        bottomWrapper = findViewById(R.id.nc_studymap_swipe_row_bottom_wrapper);

        // Both icons are loaded once here, and updateAppearance swaps between them on each update.
        bookmarkEmptyDrawable = getResources().getDrawable(R.drawable.row_bookmark_empty);
        bookmarkFullDrawable = getResources().getDrawable(R.drawable.row_bookmark_full);

        bookmarkButton.setOnClickListener(new StudyMapBookmarkClickListener(this));

        // The inner row's child views have to be looked up before it is bound, because it cannot
        // run its own lookup through setRow.
        studyMapRow.initViews();
    }

    @Override
    public void updateAppearance() {
        studyMapRow.updateAppearance();

        // Tests only the bookmark bit of Flags. Any other bits set in Flags do not affect the
        // icon.
        if ((row.studyMap.Flags & (BookMarkFlag.BookMarked.getValue())) != 0) {
            bookmarkButton.setImageDrawable(bookmarkFullDrawable);
        } else {
            bookmarkButton.setImageDrawable(bookmarkEmptyDrawable);
        }

        // Highlighted rows cannot be swiped at all. Other rows open only from the left edge and
        // close again when tapped.
        if (!row.highlighted) {
            setSwipeEnabled(true);
            setClickToClose(true);
            setTopSwipeEnabled(false);
            setBottomSwipeEnabled(false);
            setRightSwipeEnabled(false);
            setLeftSwipeEnabled(true);
            setShowMode(com.daimajia.swipe.SwipeLayout.ShowMode.PullOut);

            // The bottom wrapper is revealed by swiping from the left edge.
            addDrag(com.daimajia.swipe.SwipeLayout.DragEdge.Left, bottomWrapper);

        } else {
            setSwipeEnabled(false);
        }
    }

}
