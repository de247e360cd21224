/*
 * Requests a study map download or reports an existing download's status, gated by login unless
 * the study map is free to view. One constructor takes a study map with its title and quality, the
 * other takes a download and copies its title and quality; execute acts on whichever was given. A
 * logged-out user on non-free content is sent through a PurchaseFlowStep that calls back here
 * after sign-in.
 */
package com.lanreza.kaman_android.core.flow;

import android.content.Context;

import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.download.DownloadManager;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelStudyMap;

public class StudyMapStep extends FlowStep
{
    protected ModelStudyMap studyMap;
    protected ModelDownload download;
    protected String quality;
    protected String title;
    protected boolean shouldDownload;

    public StudyMapStep(FlowStep previous, Context context, ModelStudyMap studyMap, String quality, String title, boolean shouldDownload)
    {
        super(previous, context);

        this.quality = quality;
        this.studyMap = studyMap;
        this.title = title;
        this.shouldDownload = shouldDownload;
    }

    /**
     * Leaves studyMap null, so a logged-out user always goes through the purchase flow before the
     * status is dispatched.
     */
    public StudyMapStep(FlowStep previous, Context context, ModelDownload download, boolean shouldDownload)
    {
        super(previous, context);

        this.download = download;
        this.quality = this.download.Quality;
        this.title = this.download.Title;
        this.shouldDownload = shouldDownload;
    }

    @Override
    public void execute(FlowStep sender)
    {
        if (!UserSession.getInstance().isLoggedIn() && (studyMap == null || !studyMap.isFreeView()))
        {
            next = new PurchaseFlowStep(this, context);
            next.execute(null);
        }
        else if (studyMap != null)
            DownloadManager.getInstance().requestDownload(studyMap, title, quality, shouldDownload);
        else
            DownloadManager.getInstance().dispatchStatus(download);
    }

    @Override
    public void rollback(FlowStep sender)
    {
        next = null;
        previous = null;
    }
}
