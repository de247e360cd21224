/*
 * Forwards the video screen's action bar to its VideoFragment. The left button refreshes the
 * toolbox content, the right one starts the quality lookup, and the bar's content mode comes from
 * the fragment.
 */
package com.lanreza.kaman_android.screens;

import com.lanreza.kaman_android.activity.toolbox.ActionBarListener;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.education.StudymapRepository;
import com.lanreza.kaman_android.fragment.base.ViewMode;

class VideoActionBarListener implements ActionBarListener {

    final VideoFragment owner;

    VideoActionBarListener(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftButtonClick(NemoActionBar actionBar) {
        owner.getToolbox().refreshContent();
    }

    @Override
    public void onRightButtonClick(NemoActionBar actionBar) {
        // The progress dialog is stored on the fragment, which dismisses it in onQualitiesReady or
        // onError. The fragment is registered before the load starts so that those callbacks reach
        // it.
        owner.progressDialog = DialogHelper.showProgressDialog(owner.getActivity());
        StudymapRepository.getInstance().setListener(owner);
        StudymapRepository.getInstance().loadQualities(owner.video);
    }

    @Override
    public ViewMode getActionBarContent() {
        return owner.getActionBarContent();
    }
}
