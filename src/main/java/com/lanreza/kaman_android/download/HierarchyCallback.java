/*
 * Handles the hierarchy size response that downloadHierarchy requested, closing and clearing the
 * manager's progress dialog on either outcome. On success, the returned study maps are synced into
 * the repository, whose result StudyMapsCallback turns into a quality dialog. An error only closes
 * the dialog and tells no listener.
 */
package com.lanreza.kaman_android.download;

import android.app.Activity;

import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.education.StudymapRepository;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelHierarchyDownload;

class HierarchyCallback implements ResponseListener<ModelHierarchyDownload> {

    final DownloadManager manager;
    /**
     * The activity is kept so the quality dialog can be shown on it later.
     */
    final Activity activity;
    HierarchyCallback(DownloadManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onSuccess(ModelHierarchyDownload hierarchyDownload) {
        if (manager.progressDialog != null) {
            manager.progressDialog.dismiss();
            manager.progressDialog = null;
        }

        StudymapRepository.getInstance().syncStudymaps(hierarchyDownload.StudyMaps,
                              new StudyMapsCallback(this, hierarchyDownload));
    }

    @Override
    public void onError(ModelError error) {
        if (manager.progressDialog != null) {
            manager.progressDialog.dismiss();
            manager.progressDialog = null;
        }
    }
}
