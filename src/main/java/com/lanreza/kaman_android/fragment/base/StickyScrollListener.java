/*
 * Follows the list's scrolling for two jobs: keeping a copy of the current section header in the
 * layout's overlay, and moving and fading the fast-scroll thumb. Every event is first passed to
 * the layout's own scroll listener, and the sticky work starts only after the first scroll state
 * change. Each onScroll finds the item under the overlay's bottom edge. When that index changes,
 * the listener pins a header in place, starts a transition in which the overlay's height and
 * offset follow the incoming header, or slides the overlay off with a section's last row. Header
 * views come from the adapter's getGroupView.
 */
package com.lanreza.kaman_android.fragment.base;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

class StickyScrollListener implements AbsListView.OnScrollListener {

    final SectionListLayout owner;
    /**
     * When true, onScroll recomputes the overlay's height and offset from the row under it on
     * every event.
     */
    private boolean stickyEnabled;
    /**
     * Set once updateStickyMetrics has found non-zero heights for both the overlay view and the
     * incoming header.
     */
    private boolean stickyReady;
    /**
     * Set while the last row of a headed section, followed by a headerless one, leaves the top;
     * the overlay then tracks that row's bottom edge.
     */
    private boolean shouldPin;
    private View stickyView;

    private View prevStickyView;

    /**
     * Height of the header entering the overlay during a transition.
     */
    private int headerHeight;
    /**
     * Height of the view the overlay held when the transition started.
     */
    private int stickyHeight;
    /**
     * Item index, after removing the list's own header views, found under the overlay at the last
     * change; -1 before any.
     */
    private int lastSectionIndex;
    private int currentSection;
    /**
     * Sign gives the direction: positive when the index grew since the last change, negative when
     * it shrank. Starting from -1 makes the first change positive.
     */
    private int sectionDelta;
    /**
     * Section index recorded when a header is pinned; it is compared with currentSection to decide
     * whether to swap headers, and is -1 when nothing is recorded.
     */
    private int stickyIndex;

    private AlphaAnimation fadeAnimation;

    private boolean scrollStarted;

    StickyScrollListener(SectionListLayout owner) {
        this.owner = owner;
        lastSectionIndex = -1;
        sectionDelta = 0;
        currentSection = 0;
        stickyEnabled = false;
        stickyReady = false;
        stickyIndex = -1;

        fadeAnimation = new AlphaAnimation(1, 0);
        shouldPin = false;
        scrollStarted = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (owner.scrollListener != null) {
            owner.scrollListener.onScrollStateChanged(view, scrollState);
        }
        // Any scroll state change unlocks the sticky work; onScroll calls that arrive before it,
        // such as during the first layout, only forward the event.
        scrollStarted = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (owner.scrollListener != null) {
            owner.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (!scrollStarted) {
            return;
        }

        // Removes the list's header rows from the count. Example: with one header view, a first
        // item of 0 becomes -1, meaning the header parent is still at the top, so the overlay is
        // emptied.
        firstVisibleItem -= owner.listView.getHeaderViewsCount();

        if (firstVisibleItem < 0) {
            owner.stickyHeader.removeAllViews();
            return;
        }

        updateFastScrollThumb();

        // When the first section reaches the top with an empty overlay, its header is shown at
        // once.
        if (visibleItemCount > 0 && firstVisibleItem == 0 && owner.stickyHeader.getChildAt(0) == null) {
            updateStickyView(0); // Show the first section's header
            stickyIndex = 0;
        }

        // The result is firstVisibleItem or an item below it, or -1 when nothing is visible.
        int bottomVisibleItem = computeSectionIndex(firstVisibleItem, visibleItemCount);

        // Check if we've scrolled to a new section
        if (totalItemCount > 0 && lastSectionIndex != bottomVisibleItem) {
            sectionDelta = bottomVisibleItem - lastSectionIndex;

            // The flags look at the section holding that item and at its neighbours at
            // currentSection - 1 and currentSection + 1. Out-of-range neighbours count as
            // headerless with no rows.
            currentSection = owner.adapter.getSectionForPosition(bottomVisibleItem);
            boolean newSection = owner.adapter.isSectionHeader(bottomVisibleItem);
            boolean nextHasHeader = owner.adapter.hasGroupHeader(currentSection - 1);
            boolean prevHasHeader = owner.adapter.hasGroupHeader(currentSection + 1);
            boolean sectionHasHeader = owner.adapter.hasGroupHeader(currentSection);
            boolean lastRowInSection = owner.adapter.getPositionInSection(bottomVisibleItem) ==
                (owner.adapter.getChildrenCount(currentSection) - 1);
            boolean prevHasRows = owner.adapter.getChildrenCount(currentSection - 1) > 0;

            // True when the item is the first row of a headerless section, the section at
            // currentSection - 1 has a header, and the item is not the first visible one.
            boolean sectionEnding = owner.adapter.getPositionInSection(bottomVisibleItem) == 0 &&
                !sectionHasHeader && nextHasHeader && !(bottomVisibleItem == firstVisibleItem);
            // True when the first visible item is the last row of a headed section, the section at
            // currentSection + 1 has no header, and at least half of that row has scrolled off.
            // Example: a row 80 px high with top -40 qualifies, since 40 >= 80 / 2.
            boolean lastSectionEnding = lastRowInSection && sectionHasHeader && !prevHasHeader &&
                bottomVisibleItem == firstVisibleItem &&
                Math.abs(owner.listView.getChildAt(0).getTop()) >= owner.listView.getChildAt(0).getHeight() / 2;

            shouldPin = false;

            // Checked in order: pin a header in place, start an animated transition, slide the
            // overlay off with the row, or re-pin the current section if the recorded index
            // differs.
            if (newSection && !nextHasHeader && firstVisibleItem >= 0) {
                // When moving back (negative delta) the header of the section before is pinned
                // instead of the current one.
                pinSection(sectionDelta < 0 ? currentSection - 1 : currentSection);
            } else if ((newSection && firstVisibleItem > 0) || sectionEnding) {
                // A neighbouring section with no rows is pinned before the transition starts.
                if (!prevHasRows) {
                    pinSection(currentSection - 1);
                }
                resetSticky();
            } else if (lastSectionEnding) {
                shouldPin = true;
            } else if (stickyIndex != currentSection) {
                pinSection(currentSection);
            }

            lastSectionIndex = bottomVisibleItem;
        }

        if (stickyEnabled) {
            // Top of the item under the overlay's bottom edge, relative to the list.
            int curTop = bottomVisibleItem >= firstVisibleItem ?
                owner.listView.getChildAt(bottomVisibleItem - firstVisibleItem).getTop() : 0;
            int headerOffset = 0;

            if (!stickyReady) {
                updateStickyMetrics(bottomVisibleItem, firstVisibleItem);
            }

            if (stickyReady) {
                // Blends from the old overlay height toward the incoming header. Example moving
                // forward: stickyHeight 60, headerHeight 40 and curTop 30 give heightDelta 20,
                // adjustedCurTop 30 * 20 / 60 = 10 and headerOffset 40 + 10 = 50. Integer division
                // truncates.
                int heightDelta = (stickyHeight - headerHeight) * Integer.signum(sectionDelta);

                int adjustedCurTop = (Math.abs(curTop) * heightDelta) /
                    (sectionDelta < 0 ? headerHeight : stickyHeight);
                headerOffset =
                    (sectionDelta > 0 ? headerHeight : stickyHeight) + adjustedCurTop;
            }

            // Continuing the example, curTop - headerOffset is -20, so the overlay content scrolls
            // up by 20 px; when the item's top is at or below headerOffset the scroll is 0.
            owner.stickyHeader.scrollTo(0, -Math.min(0, curTop - headerOffset));

            if (stickyReady && headerOffset != owner.stickyHeader.getLayoutParams().height) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    (sectionDelta < 0 ? prevStickyView.getLayoutParams() : stickyView.getLayoutParams());
                // Places the tracked view so its bottom sits at headerOffset; with headerOffset 50
                // and a view measured at 60, topMargin becomes -10.
                params.topMargin = headerOffset -
                    (sectionDelta < 0 ? prevStickyView : stickyView).getMeasuredHeight();
                owner.stickyHeader.getLayoutParams().height = headerOffset;
                owner.stickyHeader.requestLayout();
            }
        }

        if (shouldPin) {
            // Fix the offset if we're at the end of the previous section
            if (stickyIndex != currentSection) {
                updateStickyView(currentSection); // Show the current section's header
                stickyIndex = currentSection + 1;
            }

            // Bottom edge of the first visible row. Scrolling by the overlay height minus that
            // value lifts the overlay with the row; for example, height 60 and bottom 40 scroll it
            // up by 20.
            int curTop = owner.listView.getChildAt(0).getHeight() + owner.listView.getChildAt(0).getTop();
            owner.stickyHeader.scrollTo(0, owner.stickyHeader.getLayoutParams().height - curTop);
        }
    }

    /**
     * Walks the visible children from the first child's top, adding heights until the running edge
     * reaches the overlay's height, and returns the index of the item covering that edge. Example:
     * first top -10, rows 50 high and an overlay of 60 give edges -10, 40 and 90, stopping after
     * two rows and returning firstVisibleItem + 1. A first child that already starts at or below
     * the edge returns firstVisibleItem.
     */
    private int computeSectionIndex(int firstVisibleItem, int visibleItemCount) {
        if (visibleItemCount == 0) {
            return -1;
        }

        int curTop = owner.listView.getChildAt(0).getTop();
        int i = 0;

        for (; i < visibleItemCount && curTop < owner.stickyHeader.getHeight(); i++) {
            curTop += owner.listView.getChildAt(i).getHeight();
        }

        return Math.max(firstVisibleItem, firstVisibleItem + i - 1);
    }

    /**
     * Turns on per-scroll interpolation and forces updateStickyMetrics to run on the next
     * onScroll. Setting stickyIndex to -1 makes the next comparison with any section differ.
     */
    private void resetSticky() {
        stickyEnabled = true;
        stickyReady = false;
        stickyIndex = -1;
    }

    /**
     * Shows the given section's header with no interpolation; a headerless or out-of-range section
     * leaves the overlay at height 0.
     */
    private void pinSection(int index) {
        stickyEnabled = false;
        updateStickyView(index);
        owner.stickyHeader.requestLayout();
        stickyIndex = index;
    }

    /**
     * Moving forward, the incoming header is the item under the overlay and is measured directly.
     * Moving back, the overlay is switched to the previous section's header, whose height becomes
     * headerHeight, and it is then scrolled by stickyHeight.
     */
    private void updateStickyMetrics(int bottomVisibleItem, int firstVisibleItem) {
        if (sectionDelta > 0) { // Next header
            this.headerHeight = bottomVisibleItem >= firstVisibleItem ?
                owner.listView.getChildAt(bottomVisibleItem - firstVisibleItem).getMeasuredHeight() : 0;
        }

        this.stickyView = owner.stickyHeader.getChildAt(0);
        this.stickyHeight = stickyView != null ? stickyView.getMeasuredHeight() : owner.stickyHeader.getHeight();

        if (sectionDelta < 0) { // Prev header
            if (stickyIndex != currentSection - 1) { // Alter the header
                updateStickyView(Math.max(0, currentSection - 1));  // Show previous section
                this.prevStickyView = owner.stickyHeader.getChildAt(0);
            }

            headerHeight = owner.stickyHeader.getChildCount() > 0 ?
                owner.stickyHeader.getChildAt(0).getMeasuredHeight() : 0;
            owner.stickyHeader.scrollTo(0, stickyHeight); // Ensure we're scrolled to the end of the header
        }

        // Any zero height leaves stickyReady false, so the next onScroll tries again.
        stickyReady = stickyView != null && stickyHeight > 0 && headerHeight > 0;
    }

    private void updateFastScrollThumb() {
        if (owner.stickyHeader == null || owner.listView == null || owner.fastScrollThumb == null) {
            return;
        }

        int verticalOffset = owner.listView.computeVerticalScrollOffset();
        int scrollRange = owner.listView.computeVerticalScrollRange();
        int scrollExtent = owner.listView.computeVerticalScrollExtent();

        owner.fastScrollThumb.setVisibility(scrollExtent < scrollRange ? View.VISIBLE : View.INVISIBLE);

        if (scrollExtent < scrollRange) {
            // Maps the scroll window onto the list's height. Example: height 1000, offset 200,
            // extent 500 and range 2000 give top padding 100 and bottom padding 1000 - 1000 * 700
            // / 2000 = 650, so the handle spans 100 to 350.
            int scrollTop = scrollRange == 0 ? owner.listView.getHeight() :
                (owner.listView.getHeight() * verticalOffset) / scrollRange;
            int scrollBottom = scrollRange == 0 ? 0 : owner.listView.getHeight() -
                ((owner.listView.getHeight() * (verticalOffset + scrollExtent)) / scrollRange);

            owner.fastScrollThumb.setPadding(0, scrollTop, 0, scrollBottom);
            // Restarted on every scroll: the thumb stays opaque for 1000 ms, then fades to
            // transparent over 2000 ms and stays that way because fill-after is set.
            fadeAnimation.reset();
            fadeAnimation.setFillBefore(true);
            fadeAnimation.setFillAfter(true);
            fadeAnimation.setStartOffset(1000);
            fadeAnimation.setDuration(2000);
            owner.fastScrollThumb.clearAnimation();
            owner.fastScrollThumb.startAnimation(fadeAnimation);
        }
    }

    private void updateStickyView(int index) {
        if (owner.stickyHeader.getChildAt(0) != null) {
            owner.stickyHeader.removeViewAt(0);
        }

        // hasGroupHeader is false for out-of-range indexes, so callers may pass neighbours of the
        // first or last section.
        if (owner.adapter.hasGroupHeader(index)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A null convertView makes the adapter inflate a new view, separate from the header
            // row shown in the list.
            View stickyHeader = owner.adapter.getGroupView(index, null, null);

            stickyHeader.setLayoutParams(params);
            // Measured at the overlay's exact width and unbounded height, so its height is known
            // before the next layout pass and can size the overlay.
            stickyHeader.measure(View.MeasureSpec.makeMeasureSpec(owner.stickyHeader.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            owner.stickyHeader.getLayoutParams().height = stickyHeader.getMeasuredHeight();
            stickyHeader.scrollTo(0, 0); // Without this, the header will scroll when adding the first time
            owner.stickyHeader.scrollTo(0, 0); // Ensure the parent is scrolled to 0 also (may have been scrolled somewhere weird)
            owner.stickyHeader.addView(stickyHeader, 0);

        } else {
            owner.stickyHeader.getLayoutParams().height = 0;
            owner.stickyHeader.scrollTo(0, 0);
        }

        // Moves the thumb to the end of the layout's children so it draws over the overlay.
        owner.fastScrollThumb.bringToFront();
    }
}
