/*
 * Runs when the user picks a quality in the dialog opened by StudyMapsCallback. The clicked index
 * selects a quality key from the hierarchy response. Each study map in the first list is then
 * looked up with a QualityUpdateCallback and each in the second with a QualityInsertCallback,
 * which queue or create its download.
 */
package com.lanreza.kaman_android.download;

import android.content.DialogInterface;

import com.lanreza.kaman_android.models.ModelStudyMap;

import java.util.ArrayList;

class QualityDialogListener implements DialogInterface.OnClickListener {

    final StudyMapsCallback parent;
    final ArrayList studyMaps;
    final ArrayList extraStudyMaps;

    QualityDialogListener(StudyMapsCallback parent, ArrayList studyMaps, ArrayList extraStudyMaps) {
        this.parent = parent;
        this.studyMaps = studyMaps;
        this.extraStudyMaps = extraStudyMaps;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String selectedQuality = parent.download.Qualities[i].QualityKey;
        for (ModelStudyMap next : (ArrayList<ModelStudyMap>) studyMaps) {
            parent.parent.manager.findDownload(next.ID, new QualityUpdateCallback(this, next, selectedQuality));
        }

        for (ModelStudyMap next : (ArrayList<ModelStudyMap>) extraStudyMaps) {
            parent.parent.manager.findDownload(next.ID, new QualityInsertCallback(this, next, selectedQuality));
        }
    }
}
