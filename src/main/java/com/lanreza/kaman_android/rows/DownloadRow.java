/*
 * Shows one download from a DownloadRowData and keeps itself current by registering as a
 * StudyMapDownloadListener with the DownloadManager singleton under the download's StudymapID.
 * populate paints the state read from download.Status and registers. Later state changes arrive
 * through the on… callbacks, which update the same views directly without touching the row data.
 * setRow, onAttachedToWindow and onDetachedFromWindow add or remove that registration as the bound
 * download and window attachment change. Button clicks go to DownloadActionClickListener and
 * DownloadCancelClickListener.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.core.types.DownloadState;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.download.DownloadManager;
import com.lanreza.kaman_android.download.StudyMapDownloadListener;

public class DownloadRow extends BoundLinearLayout<DownloadRowData> implements StudyMapDownloadListener {
	private TextView titleView;
	private TextView statusView;
	
	private ImageView pauseResumeButton;
	private ImageView restartButton;
	
	private ProgressBar progressBar;
	
	public DownloadRow(Context context) {
		super(context);
	}

	public DownloadRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setRow(RowHolder row){
		// stop listening for the previously bound download
		if (this.row != null) {
			DownloadManager.getInstance().removeStudyMapListener(this.row.download.StudymapID, this);
		}

		this.row = (DownloadRowData) row;
		refresh();
	}

	@Override
	public void populate() {
		titleView.setText(this.row.download.Title);

		// Status is compared with each DownloadState's numeric value, and a status matching none
		// of the four leaves the views as they were. The Paused and Queued branches do not touch
		// progressBar, so it keeps its previous visibility.
		if(this.row.download.Status == DownloadState.Downloading.getValue()){
			statusView.setText(Localizer.localize("در حال دانلود"));
			progressBar.setVisibility(View.VISIBLE);
			pauseResumeButton.setVisibility(View.VISIBLE);
			pauseResumeButton.setImageResource(R.drawable.smt_pause);
		} else if(this.row.download.Status == DownloadState.Paused.getValue()){
			statusView.setText(Localizer.localize("متوقف شده"));
			pauseResumeButton.setVisibility(View.VISIBLE);
			pauseResumeButton.setImageResource(R.drawable.smt_resume);
		} else if(this.row.download.Status == DownloadState.Queued.getValue()){
			statusView.setText(Localizer.localize("در صف دانلود"));
			pauseResumeButton.setVisibility(View.INVISIBLE);
		} else if(this.row.download.Status == DownloadState.Finished.getValue()){
			statusView.setText(Localizer.localize("اتمام دانلود"));
			progressBar.setVisibility(View.INVISIBLE);
			pauseResumeButton.setVisibility(View.INVISIBLE);
		}
		
		// Registers for this download's callbacks; setRow and onDetachedFromWindow remove the
		// registration again.
		DownloadManager.getInstance().addStudyMapListener(this.row.download.StudymapID, this);
	}

	@Override
	public void initViews() {
		titleView = (TextView)this.findViewById(R.id.nc_download_row_title);
		statusView = (TextView)this.findViewById(R.id.nc_download_row_status);

		progressBar = (ProgressBar)this.findViewById(R.id.nc_download_progress);
		
		pauseResumeButton = (ImageView)this.findViewById(R.id.nc_download_row_pause_resume);
		restartButton = (ImageView)this.findViewById(R.id.nc_download_row_restart);
		
		pauseResumeButton.setOnClickListener(new DownloadActionClickListener(this));
		restartButton.setOnClickListener(new DownloadCancelClickListener(this));
	}

	@Override
	public void updateAppearance() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.row != null) {
			DownloadManager.getInstance().addStudyMapListener(this.row.download.StudymapID, this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (this.row != null) {
			DownloadManager.getInstance().removeStudyMapListener(this.row.download.StudymapID, this);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * The queued state gets no visual update here; it only shows when populate reads Status.
	 */
	@Override
	public void onQueued(ModelDownload md) {
	}

	@Override
	public void onDownloading(ModelDownload md) {
		pauseResumeButton.setVisibility(View.VISIBLE);
		pauseResumeButton.setImageResource(R.drawable.smt_pause);
		statusView.setText(Localizer.localize("در حال دانلود"));
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPaused(ModelDownload md) {
		pauseResumeButton.setVisibility(View.VISIBLE);
		pauseResumeButton.setImageResource(R.drawable.smt_resume);
		statusView.setText(Localizer.localize("متوقف شده"));
	}

	@Override
	public void onFinished(ModelDownload md) {
		statusView.setText(Localizer.localize("اتمام دانلود"));
		pauseResumeButton.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onProgress(ModelDownload md, float value) {
		// Scales by 100 and truncates, e.g. 0.426 sets progress 42; a ProgressBar's default
		// maximum is 100.
		progressBar.setProgress((int) (value*100));
	}

	@Override
	public void onError(ModelDownload md, ModelError me) {
		// Only the status text changes; the buttons and progress bar keep their last state.
		statusView.setText(Localizer.localize("خطایی رخ داده!"));
	}
}
