package com.lanreza.kaman_android.rows.custom_views;

/**
 * Clicks on a StudyMapDetails view, named after the action the shown download state offers.
 */
public interface StudyMapListener
{
    public void onDownloadClicked();

    public void onPauseClicked();

    public void onOpenClicked();
}
