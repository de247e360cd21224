/*
 * Action passed to the offline-file dialog on the exam branch of StudyMapFragment.openStudyMap.
 * When triggered, it opens the study map through StudyDataUtils with the fragment's current
 * activity.
 */
package com.lanreza.kaman_android.education.fragments;

import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.dialog.ActionCallback;
import com.lanreza.kaman_android.models.ModelStudyMap;

class OpenStudyMapFallbackCallback implements ActionCallback {

    final StudyMapFragment fragment;
    final ModelStudyMap map;

    OpenStudyMapFallbackCallback(StudyMapFragment fragment, ModelStudyMap map) {
        this.fragment = fragment;
        this.map = map;
    }

    @Override
    public void onAction() {
        // The arguments match OpenStudyMapCallback exactly, so both offline branches end in the
        // same call.
        StudyDataUtils.openStudyMap(fragment.getActivity(), map, "");
    }
}
