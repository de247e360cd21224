/*
 * Shows the user's downloads as rows in section 0 and keeps them in step with DownloadManager.
 * While the page is shown the fragment is DownloadManager's listener, asks it to load downloads,
 * and marks PendingBundle dirty. onLoaded then rebuilds every row, while onQueued, onError,
 * onInsufficientSpace and onStudyMapDeleted add or drop single rows. downloadsById mirrors the
 * rows by StudymapID, so each add and remove must update both. Row buttons send resume and pause
 * to DownloadManager and cancel to a StudyMapStep.
 */
package com.lanreza.kaman_android.account.screens;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.lanreza.kaman_android.activity.toolbox.ActionBarListener;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.PendingBundle;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.flow.StudyMapStep;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.education.ListCallback;
import com.lanreza.kaman_android.download.DownloadListener;
import com.lanreza.kaman_android.download.DownloadManager;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.rows.DownloadActionListener;
import com.lanreza.kaman_android.rows.DownloadRow;
import com.lanreza.kaman_android.rows.DownloadRowData;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadsFragment extends SectionListFragment implements DownloadListener, ListCallback<ModelDownload>, ActionBarListener, TitleSource, DownloadActionListener {
    /**
     * Keyed by StudymapID, the same number used as each row's id; it lets repeated queue events be
     * skipped and deletions by id find their download.
     */
    protected HashMap<Integer, ModelDownload> downloadsById = new HashMap<>();

    @Override
    public String getLabel() {
        return "Downloads";
    }

    @Override
    public void onPageShown(boolean resumed) {
        scrollToTopEnabled = false;

        getToolboxActivity().setActionBarListener(this);
        getToolboxActivity().updateActionBar(this, resumed);

        // Registered on each selection and removed in onPageHidden, which also clears
        // PendingBundle's dirty flag.
        DownloadManager.getInstance().setListener(this);
        DownloadManager.getInstance().addListener(this);
        DownloadManager.getInstance().loadDownloads();
        PendingBundle.getInstance().dirty = true;
    }

    @Override
    public void onPageHidden() {
        DownloadManager.getInstance().clearListener(this);
        DownloadManager.getInstance().removeListener(this);
        PendingBundle.getInstance().dirty = false;
    }

    @Override
    public void onBeforeAdapter() {
        setTitle(Localizer.localize("مدیریت دانلود ها"), false);
        setSubtitle(Localizer.localize("بازگرد"), false);
        setFooter(null, false);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    @Override
    public void onRowClick(RowHolder row, View view, int section, int index) {
    }

    @Override
    public void onLeftButtonClick(NemoActionBar actionBar) {
        // In dual pane, slot 1 is switched to ProfileSettingsPage instead of going back.
        if (this.getToolboxActivity().isTwoPane())
            this.getToolboxActivity().setItemAt(new ProfileSettingsPage(), 1, false);
        else
            this.getToolboxActivity().handleBackPress();
    }

    @Override
    public void onRightButtonClick(NemoActionBar actionBar) {
    }

    @Override
    public void onResume(DownloadRow row, DownloadRowData data) {
        DownloadManager.getInstance().start(data.download);
    }

    @Override
    public void onPause(DownloadRow row, DownloadRowData data) {
        DownloadManager.getInstance().pause(data.download);
    }

    @Override
    public void onCancel(DownloadRow row, DownloadRowData data) {
        // The row is not removed here; rows only leave the list through onLoaded or
        // removeDownloadRow.
        new StudyMapStep(null, getActivity(), data.download, false).execute(null);
    }

    @Override
    public void onLoaded(List<ModelDownload> items) {
        // Rows are replaced on each load. The row id is StudymapID, which removeDownloadRow
        // matches against startIndex.
        ArrayList<RowHolder> dataList = this.getSections().get(0);
        // The section's null header slot stays; only the rows after it are dropped.
        dataList.subList(1, dataList.size()).clear();
        this.downloadsById.clear();
        // downloadsById is cleared along with the rows, so after a load it holds only the loaded
        // items; a StudymapID repeated in items adds two rows but keeps one map entry, the last.
        for (ModelDownload download : items) {
            dataList.add(new DownloadRowData(download.StudymapID, this, download));
            this.downloadsById.put(download.StudymapID, download);
        }
        refreshSections();
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onFinished(ModelDownload download) {
    }

    @Override
    public void onLocalAvailable(ModelDownload download) {
        Log.d("Lumen", "onDownloadAlreadyCompleted: " + download.Title);
        // The dialog's buttons are wired to ResumeDownloadListener for this download.
        DialogHelper.showAlreadyDownloadedDialog(getActivity(), new ResumeDownloadListener(this, download));
    }

    @Override
    public void onInsufficientSpace(ModelDownload download, long requiredSpace, long availableSpace) {
        Log.d("Lumen", "onDownloadHasNotEnoughFreeSpace: " + download.Title);
        // The dialog takes available space before required space, the reverse of this callback's
        // parameter order.
        DialogHelper.showInsufficientSpaceDialog(getActivity(), availableSpace, requiredSpace);
        // The download's row is dropped from the list; onError does the same after its dialog.
        removeDownloadRow(download);
    }

    @Override
    public void onDownloading(ModelDownload download) {
        Log.d("Lumen", "onDownloadAlreadyStarted: " + download.Title);
        // The dialog's buttons are wired to RestartDownloadListener for this download.
        DialogHelper.showResumeDownloadDialog(getActivity(), new RestartDownloadListener(this, download));
    }

    @Override
    public void onError(ModelDownload download, ModelError error) {
        Log.d("Lumen", "onDownloadFailed: " + error.getMessage());
        DialogHelper.showErrorDialog(getActivity(), error);
        removeDownloadRow(download);
    }

    @Override
    public void onQueued(ModelDownload download) {
        // A download already listed is ignored, so a repeated queue event never adds a second row;
        // new downloads go at the end of section 0.
        if (!this.downloadsById.containsKey(download.StudymapID)) {
            ArrayList<RowHolder> dataList = this.getSections().get(0);
            dataList.add(new DownloadRowData(download.StudymapID, this, download));
            this.downloadsById.put(download.StudymapID, download);
            refreshSections();
        }
    }

    @Override
    public void onStudyMapDeleted(int studyMapId) {
        ModelDownload download = this.downloadsById.get(studyMapId);
        // Ids that are not in the map are ignored.
        if (download != null) removeDownloadRow(download);
    }

    protected void removeDownloadRow(ModelDownload download) {
        // The map check comes first, so a download that was never listed leaves the rows
        // untouched.
        if (this.downloadsById.containsKey(download.StudymapID)) {
            this.downloadsById.remove(download.StudymapID);
            ArrayList<RowHolder> dataList = this.getSections().get(0);
            for (RowHolder holder : dataList) {
                // The null check skips the section's header slot; only the first row with a
                // matching id is removed.
                if (holder != null && holder.startIndex == download.StudymapID) {
                    dataList.remove(holder);
                    // Breaking right after the removal also stops the for-each loop from going on
                    // over a list it just changed, which would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
            refreshSections();
        }
    }
}
