/*
 * Action passed to the offline-file dialog when a white paper is not stored locally. When
 * triggered, it opens the study map through StudyDataUtils with the fragment's activity.
 */
package com.lanreza.kaman_android.education.fragments;

import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.dialog.ActionCallback;
import com.lanreza.kaman_android.models.ModelStudyMap;

class OpenStudyMapCallback implements ActionCallback {

    final StudyMapFragment fragment;
    final ModelStudyMap map;

    OpenStudyMapCallback(StudyMapFragment fragment, ModelStudyMap map) {
        this.fragment = fragment;
        this.map = map;
    }

    @Override
    public void onAction() {
        // getActivity is read when the action runs, not when the callback is built, so it uses
        // whatever activity the fragment has at that moment.
        StudyDataUtils.openStudyMap(fragment.getActivity(), map, "");
    }
}
