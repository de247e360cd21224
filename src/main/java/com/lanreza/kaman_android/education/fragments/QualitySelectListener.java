/*
 * Handles a click in the video quality dialog shown by StudyMapFragment.onQualitiesReady. The
 * clicked index picks a quality key, and a StudyMapStep is started for the fragment's pending
 * study map with that key.
 */
package com.lanreza.kaman_android.education.fragments;

import android.content.DialogInterface;

import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.flow.StudyMapStep;
import com.lanreza.kaman_android.models.ModelQuality;

class QualitySelectListener implements DialogInterface.OnClickListener {

    final ModelQuality[] qualities;
    final StudyMapFragment fragment;

    QualitySelectListener(StudyMapFragment fragment, ModelQuality[] qualities) {
        this.fragment = fragment;
        this.qualities = qualities;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes qualities directly, so the dialog items are expected in array order;
        // pendingStudyMap was set in onRowLongClick before the qualities were requested.
        new StudyMapStep(null, fragment.getActivity(), fragment.pendingStudyMap, qualities[which].QualityKey, StudyDataUtils.getStudyMapTitle(fragment.pendingStudyMap), false).execute(null);
    }
}
