/*
 * Receives the two lists from the repository's sync of the hierarchy's study maps and opens the
 * quality dialog on the activity held by HierarchyCallback. Once a quality is picked, the first
 * list goes to QualityUpdateCallback lookups and the second to QualityInsertCallback.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.core.PairListCallback;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.models.ModelHierarchyDownload;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.util.ArrayList;

class StudyMapsCallback implements PairListCallback<ModelStudyMap> {

    final HierarchyCallback parent;
    final ModelHierarchyDownload download;

    StudyMapsCallback(HierarchyCallback parent, ModelHierarchyDownload download) {
        this.parent = parent;
        this.download = download;
    }
    @Override
    public void onListsLoaded(ArrayList<ModelStudyMap> newItems, ArrayList<ModelStudyMap> insertedItem) {

        DialogHelper.showDownloadQualityDialog(parent.activity, download.Qualities,
                new  QualityDialogListener(this, newItems, insertedItem));
    }
}
