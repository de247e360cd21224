package com.lanreza.kaman_android.rows.custom_views;

import android.view.View;

import com.lanreza.kaman_android.core.types.DownloadState;

/**
 * Routes a tap on the details view by the download state it shows: a running download is paused,
 * a paused or queued one is resumed, and any other state opens the study map. Nothing happens when
 * mapListener is null.
 */
class StudyMapClickListener implements View.OnClickListener
{
    final StudyMapDetails details;

    StudyMapClickListener(StudyMapDetails details)
    {
        this.details = details;
    }

    @Override
    public void onClick( View v )
    {
        if ( details.mapListener == null )
        {
            return;
        }

        if ( details.downloadStatus == DownloadState.Downloading.getValue() )
        {
            details.mapListener.onPauseClicked();
        }
        else if ( details.downloadStatus == DownloadState.Paused.getValue() || details.downloadStatus == DownloadState.Queued.getValue() )
        {
            details.mapListener.onDownloadClicked();
        }
        else
        {
            details.mapListener.onOpenClicked();
        }
    }
}
