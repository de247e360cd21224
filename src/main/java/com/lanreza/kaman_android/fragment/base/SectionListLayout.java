/*
 * Builds a RelativeLayout around a SectionListView with four parts: a footer strip pinned to the
 * bottom, the list filling the space above it, a sticky-header overlay at the top and a
 * fast-scroll thumb on the right edge. Children added later draw on top, so the overlay and thumb
 * cover the list rows. The list's click, long-click and scroll listeners read this layout's
 * adapter and scrollListener fields when events arrive, so setAdapter and setOnScrollListener can
 * be called after construction.
 */
package com.lanreza.kaman_android.fragment.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanreza.kaman_android.R;

public class SectionListLayout extends RelativeLayout {

    SectionListView listView;
    RelativeLayout stickyHeader;
    private LinearLayout headerViewParent;
    private LinearLayout footerViewParent;

    FrameLayout fastScrollThumb;

    /**
     * Read by the click, long-click and scroll listeners at event time; null until setAdapter
     * runs.
     */
    BaseSectionAdapter adapter;
    /**
     * Not registered on the list itself; StickyScrollListener passes each scroll event to it
     * first.
     */
    AbsListView.OnScrollListener scrollListener;

    public SectionListLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    private void initViews(Context context, AttributeSet attrs) {

        listView = new SectionListView(this, getContext(), attrs);
        footerViewParent = new LinearLayout(getContext());

        // Ids are needed because the list's ABOVE rule refers to the footer strip by id.
        listView.setId(R.id.list_view_self_id);
        footerViewParent.setId(R.id.list_view_header);

        listView.setItemsCanFocus(true);

        RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        footerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerViewParent.setLayoutParams(footerLayoutParams);
        // The footer strip is a child of this layout rather than of the list, so footers stay
        // fixed below the list and do not scroll.
        addView(footerViewParent);

        // Set up the list view
        RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        listLayoutParams.addRule(RelativeLayout.ABOVE, footerViewParent.getId());

        listView.setLayoutParams(listLayoutParams);
        listView.setOnScrollListener(new StickyScrollListener(this));
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new ThrottledItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickForwarder(this));
        // Default divider is opaque light grey and one pixel high; setDivider replaces both.
        listView.setDivider(new ColorDrawable(0xFFCCCCCC));
        listView.setDividerHeight(1);
        addView(listView);


        // Add in the header and footer views
        // Header
        headerViewParent = new LinearLayout(getContext());
        // This parent lives inside the list as a header row, so it needs AbsListView params and
        // scrolls with the rows, unlike the footer strip.
        android.widget.AbsListView.LayoutParams headerViewParentParams = new AbsListView.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerViewParent.setLayoutParams(headerViewParentParams);
        listView.addHeaderView(headerViewParent);


        // Sticky header
        stickyHeader = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        stickyHeader.setLayoutParams(headerLayoutParams);
        stickyHeader.setGravity(Gravity.BOTTOM);
        // Added after the list so the overlay draws over the rows; StickyScrollListener fills it
        // with a copy of the current section header.
        addView(stickyHeader);


        // Fast scroll thumb
        Drawable drawable = getResources().getDrawable(R.drawable.scrollbar_handle_holo_light);
        fastScrollThumb = new FrameLayout(getContext());
        // Thumb width is the handle drawable's natural width and it spans the full height;
        // StickyScrollListener sets its top and bottom padding to place the stretched handle.
        LayoutParams layoutParams = new LayoutParams(drawable.getIntrinsicWidth(),
            RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = (int) dpToPx(2);
        fastScrollThumb.setLayoutParams(layoutParams);
        ImageView backHandle = new ImageView(context);
        backHandle.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));
        backHandle.setImageDrawable(drawable);
        backHandle.setScaleType(ImageView.ScaleType.FIT_XY);

        fastScrollThumb.addView(backHandle);
        // Stays hidden until a scroll finds content taller than the visible area.
        fastScrollThumb.setVisibility(View.INVISIBLE);
        addView(fastScrollThumb);
    }

    public void setDivider(Drawable divider, int dividerHeight) {
        listView.setDivider(divider);
        listView.setDividerHeight(dividerHeight);
    }

    public void setAdapter(BaseSectionAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void enableStackFromBottom() {
        // Transcript mode keeps the list scrolled to the end as rows are added, and rows fill from
        // the bottom when they do not fill the screen.
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setStackFromBottom(true);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public LinearLayout getHeaderViewParent() {
        return headerViewParent;
    }

    public LinearLayout getFooterViewParent() {
        return footerViewParent;
    }

    public void addHeaderView(View header) {
        headerViewParent.addView(header);
        // The header parent is a list row, so the list itself must lay out again; a footer lives
        // in this layout, so addFooterView relays out this view instead.
        listView.requestLayout();
    }

    public void addFooterView(View footer) {
        footerViewParent.addView(footer);
        requestLayout();
    }

    /**
     * Replaces whatever the list's header parent holds with header (nothing for null) and gives
     * the header parent the given height in pixels.
     */
    public void setHeaderView(View header, int height) {
        headerViewParent.removeAllViews();
        if (header != null) {
            headerViewParent.addView(header);
        }
        // getLayoutParams is non-null here because initViews set it; a height of 0 collapses the
        // header row.
        headerViewParent.getLayoutParams().height = height;
        listView.requestLayout();
    }

    private float dpToPx(float dp) {
        // Example: 2 dp at a display density of 2.0 gives 4.0 px, so the thumb's right margin
        // becomes 4 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources()
            .getDisplayMetrics());
    }

}
