/*
 * Handles one study map from the second list after a quality is picked. A found download that is
 * neither Finished nor Downloading is dispatched with force, and a missing one is requested with
 * the selected quality and forceCreate set.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.types.DownloadState;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelStudyMap;

class QualityInsertCallback implements DownloadLookupCallback {
    final QualityDialogListener parent;
    final ModelStudyMap studyMap;
    final String quality;

    QualityInsertCallback(QualityDialogListener parent, ModelStudyMap studyMap, String quality) {
        this.parent = parent;
        this.studyMap = studyMap;
        this.quality = quality;
    }

    @Override
    public void onFound(ModelDownload download) {
        // A forced dispatch skips the status checks in dispatchStatusChange, so this guard is what
        // leaves finished or running downloads alone.
        if (download.Status != DownloadState.Finished.getValue() &&
                download.Status != DownloadState.Downloading.getValue()) {
            parent.parent.parent.manager.dispatchStatusChange(download, true);
        }
    }

    @Override
    public void onMissing() {
        // forceCreate true makes StudyMapInfoCallback store the new quality even if a record has
        // appeared since the lookup.
        parent.parent.parent.manager.requestDownload(studyMap,
                StudyDataUtils.getStudyMapTitle(studyMap), quality, true);
    }
}
