/*
 * Shows one study map as a row, with a title and optional subtitle on the left and a
 * StudyMapDetails view pinned to the right edge, sized and placed by hand in onMeasure and
 * onLayout. setRow drops the DownloadManager listener for the previous study map ID before
 * switching models, and populate registers for the new ID, so download events update only the map
 * currently shown. Download callbacks push state and progress into the details view; a finished
 * download first records the local path through StudymapRepository and then rebinds the details.
 * Taps in the details view come back through StudyMapListener and go to the row model's listener
 * when it has one.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.download.DownloadManager;
import com.lanreza.kaman_android.download.StudyMapDownloadListener;
import com.lanreza.kaman_android.core.types.DownloadState;
import com.lanreza.kaman_android.education.StudymapRepository;
import com.lanreza.kaman_android.fragment.base.SectionedAdapter;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.rows.base.BoundViewGroup;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.StudyMapDetails;
import com.lanreza.kaman_android.rows.custom_views.StudyMapListener;

/**
 * Acts as a DownloadManager listener for its study map and as the click listener of its own
 * details view.
 */
public class StudyMapRow extends BoundViewGroup<StudyMapRowModel> implements StudyMapDownloadListener, StudyMapListener {

    /**
     * The width and minimum height of this view come from its RowLayoutParams, not from its
     * content.
     */
    protected StudyMapDetails detailsView;
    protected TextView titleView;
    protected TextView subtitleView;

    /**
     * Every child ends up with RowLayoutParams, because checkLayoutParams accepts nothing else,
     * and onMeasure and onLayout rely on that when they cast.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return defaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return newLayoutParams(attrs);
    }

    public StudyMapRow(Context context) {
        super(context);
    }
    public StudyMapRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRow(RowHolder holder)
    {
        // On the first bind there is no previous model. On a rebind the old ID is unregistered so
        // that downloads for the map shown before no longer reach this row.
        if(row != null) {
            DownloadManager.getInstance().removeStudyMapListener(row.studyMap.ID, this);
        }

        row = (StudyMapRowModel) holder;
        refresh();
    }

    @Override
    public void initViews()
    {
        // Setting mapListener routes the details view's download, pause and open taps to the
        // on...Clicked methods below.
        detailsView = (StudyMapDetails)findViewById(R.id.nc_studymap_details);
        detailsView.mapListener = this;
        titleView = (TextView)(this.findViewById(R.id.nc_studymap_title));
        subtitleView = (TextView)(this.findViewById(R.id.nc_studymap_subtitle));
    }

    @Override
    public void updateAppearance() {
        // The pressed state uses the model's own color over a white background.
        SectionedAdapter.applyPressedBackground(this, row.color, android.R.color.white);
    }

    @Override
    public void populate()
    {
        titleView.setText(row.title);
        subtitleView.setText(row.summary);
        detailsView.bind(row);

        // Registered here and again on each attach, and removed in setRow and
        // onDetachedFromWindow, so at most one study map ID is tied to this row at a time.
        DownloadManager.getInstance().addStudyMapListener(row.studyMap.ID, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Title and subtitle share the width left of the details view; the row is at least as tall as the details view.
        RowLayoutParams titleLp = (RowLayoutParams)titleView.getLayoutParams();
        RowLayoutParams subtitleLp = (RowLayoutParams)subtitleView.getLayoutParams();
        RowLayoutParams detailsLp = (RowLayoutParams)detailsView.getLayoutParams();

        // The details view's declared height is the row's minimum height, and its declared width
        // is reserved on the right. For example, a row 400 wide with details 100 wide and title
        // margins of 8 and 8 gives the title an exact width of 284.
        int listWid = MeasureSpec.getSize(widthMeasureSpec);
        int listHgt = detailsLp.height;
        int detailsWid = detailsLp.width;

        // A height spec of 0 is UNSPECIFIED mode, so the title reports its natural wrapped height.
        titleView.measure(MeasureSpec.makeMeasureSpec( listWid - detailsWid - titleLp.leftMargin - titleLp.rightMargin, MeasureSpec.EXACTLY), 0);
        int titleHgt = titleView.getMeasuredHeight() + titleLp.bottomMargin + titleLp.topMargin;
        int subtitleHgt = 0;

        // An empty subtitle is not measured and adds no height. onLayout uses the same test to
        // skip placing it.
        if(!subtitleView.getText().equals("")) {
            subtitleView.measure(MeasureSpec.makeMeasureSpec(listWid - detailsWid - subtitleLp.leftMargin - subtitleLp.rightMargin, MeasureSpec.EXACTLY), 0);
            subtitleHgt = subtitleView.getMeasuredHeight() + subtitleLp.bottomMargin + subtitleLp.topMargin;
        }

        // If the texts are shorter than the details view, the title is measured again with the
        // spare height. For example, with details 120, title 40 and subtitle 30, the title becomes
        // 120 minus 30 minus its margins. Otherwise the row grows to the text height, and the
        // details view is stretched to match.
        if(subtitleHgt + titleHgt < listHgt) {
            detailsView.measure( MeasureSpec.makeMeasureSpec(detailsWid, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(listHgt, MeasureSpec.EXACTLY));
            titleView.measure(MeasureSpec.makeMeasureSpec(listWid - detailsWid - titleLp.leftMargin - titleLp.rightMargin, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(listHgt - subtitleHgt - titleLp.bottomMargin - titleLp.topMargin, MeasureSpec.EXACTLY));

        } else {
            listHgt = subtitleHgt + titleHgt;
            detailsView.measure( MeasureSpec.makeMeasureSpec(detailsWid, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(listHgt, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(listWid, listHgt);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Content bounds are in this view's own coordinates, so the width is right minus left,
        // less the padding.
        int contentLeft = this.getPaddingLeft();
        int contentRight = right - left - this.getPaddingRight();
        int contentTop = this.getPaddingTop();
        int contentBottom = bottom - top - this.getPaddingBottom();

        int detailsWid = detailsView.getMeasuredWidth();

        // The details view fills the full content height at the right edge, whatever height it was
        // measured at.
        detailsView.layout(contentRight - detailsWid, contentTop,contentRight, contentBottom);

        RowLayoutParams titleLp = (RowLayoutParams)titleView.getLayoutParams();
        titleView.layout(contentLeft + titleLp.leftMargin, contentTop + titleLp.topMargin, contentRight - detailsWid -  titleLp.rightMargin, contentTop + titleLp.topMargin + titleView.getMeasuredHeight());

        if(!subtitleView.getText().equals("")) {
            RowLayoutParams subtitleLp = (RowLayoutParams)subtitleView.getLayoutParams();

            // The subtitle starts just below the title's bottom margin and reaches down to the
            // content bottom, less its own bottom margin.
            contentTop += titleLp.topMargin + titleView.getMeasuredHeight() + titleLp.bottomMargin;
            
            subtitleView.layout(contentLeft + subtitleLp.leftMargin, contentTop, contentRight - detailsWid - subtitleLp.rightMargin, contentBottom - subtitleLp.bottomMargin);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Re-registers after a detach removed the listener. The null check covers an attach that
        // happens before any model has been bound.
        if (row != null)
            DownloadManager.getInstance().addStudyMapListener(row.studyMap.ID, this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        DownloadManager.getInstance().removeStudyMapListener(row.studyMap.ID, this);
    }

    @Override
    public void onQueued(ModelDownload download) {
        // Each download state callback only changes the details view's status; none of them
        // touches the model.
        detailsView.setDownloadStatus(DownloadState.Queued);
    }
    @Override
    public void onDownloading(ModelDownload download) {
        detailsView.setDownloadStatus(DownloadState.Downloading);
    }
    @Override
    public void onPaused(ModelDownload download) {
        detailsView.setDownloadStatus(DownloadState.Paused);
    }
    @Override
    public void onFinished(ModelDownload download) {
        // The local path is recorded before bind, so the rebind reflects the downloaded map.
        StudymapRepository.getInstance().updateLocalPath(row.studyMap, download);
        detailsView.bind(row);
    }
    @Override
    public void onProgress(ModelDownload download, float progress) {
        detailsView.setDownloadProgress(progress);

    }
    @Override
    public void onError(ModelDownload download, ModelError error) {
        // A failed download resets the status to None, the same as never downloaded.
        detailsView.setDownloadStatus(DownloadState.None);
    }

    @Override
    public void onDownloadClicked() {
        // Taps are dropped silently when the model has no listener; the same holds for pause and
        // open.
        if(row.listener != null) {
            row.listener.onDownload(this, row);
        }
    }

    @Override
    public void onPauseClicked() {
        if(row.listener != null) {
            row.listener.onPauseDownload(this, row);
        }
    }

    @Override
    public void onOpenClicked() {
        if(row.listener != null) {
            row.listener.onOpen(this, row);
        }
    }

    /**
     * Used by generateLayoutParams(AttributeSet) so that children inflated from XML get
     * RowLayoutParams with their margins read from attributes.
     */
    public RowLayoutParams newLayoutParams(AttributeSet attrs)
    {
        return new RowLayoutParams(getContext(), attrs);
    }

    protected RowLayoutParams defaultLayoutParams()
    {
        // Children added without params fill the parent in both directions.
        return new RowLayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params)
    {
        // Converts params of any other type into RowLayoutParams so the casts in onMeasure and
        // onLayout hold.
        return new RowLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params)
    {
        return params instanceof RowLayoutParams;
    }
}
