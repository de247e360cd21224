/*
 * Starts or resumes a study map download once access is allowed. Access needs a login unless the
 * study map is marked free to view; without it a PurchaseFlowStep is chained, which calls execute
 * here again after sign-in.
 */
package com.lanreza.kaman_android.core.flow;

import android.content.Context;

import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.download.DownloadManager;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelStudyMap;

public class StudyMapDownloadStep extends FlowStep
{
    protected ModelStudyMap studyMap;
    protected ModelDownload download;

    public StudyMapDownloadStep(FlowStep previous, Context context, ModelStudyMap studyMap)
    {
        super(previous, context);
        this.studyMap = studyMap;
    }

    @Override
    public void execute(FlowStep flowStep)
    {
        // A null study map is treated as not free.
        if (!UserSession.getInstance().isLoggedIn() && (studyMap == null || !studyMap.isFreeView()))
        {
            next = new PurchaseFlowStep(this, context);
            next.execute(null);
        }
        else if (download != null)
            DownloadManager.getInstance().start(download);
        else
            DownloadManager.getInstance().resumeStudyMap(studyMap);
    }

    @Override
    public void rollback(FlowStep flowStep)
    {
        next = null;
        previous = null;
    }
}
