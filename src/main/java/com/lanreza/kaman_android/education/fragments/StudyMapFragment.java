/*
 * Lists the study maps of one hierarchy or one book and routes row actions to opening,
 * downloading, deleting or purchasing. onPageShown restores the hierarchy and book saved by
 * onRestoreState, registers with ListenerRegistry, StudymapRepository and DownloadManager, and
 * starts loading; onPageHidden removes those registrations. Results then arrive through onEvent,
 * onQualitiesReady, the DownloadListener methods and the BundleCallback methods, and each one
 * updates items in itemsById or rows in section 0 and redraws attached views. A header button
 * above the list, kept by updateHeaderRow, shows ownership and triggers a whole-hierarchy download
 * or a purchase.
 */
package com.lanreza.kaman_android.education.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.MediaCache;
import com.lanreza.kaman_android.core.PendingBundle;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.flow.BundleCallback;
import com.lanreza.kaman_android.core.flow.BundleStep;
import com.lanreza.kaman_android.core.flow.StudyMapDownloadStep;
import com.lanreza.kaman_android.core.flow.StudyMapStep;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.core.types.ContentType;
import com.lanreza.kaman_android.core.types.DownloadState;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.SyncTarget;
import com.lanreza.kaman_android.core.types.VisitState;
import com.lanreza.kaman_android.education.EducationRepository;
import com.lanreza.kaman_android.education.StudymapRepository;
import com.lanreza.kaman_android.download.DownloadListener;
import com.lanreza.kaman_android.download.DownloadManager;
import com.lanreza.kaman_android.images.ContentChanges;
import com.lanreza.kaman_android.images.QualityCallback;
import com.lanreza.kaman_android.images.StudyMapChanges;
import com.lanreza.kaman_android.screens.PdfScreen;
import com.lanreza.kaman_android.screens.VideoFragment;
import com.lanreza.kaman_android.fragment.base.ModelListFragment;
import com.lanreza.kaman_android.models.ModelBook;
import com.lanreza.kaman_android.models.ModelBundle;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelHierarchy;
import com.lanreza.kaman_android.models.ModelQuality;
import com.lanreza.kaman_android.models.ModelStudyMap;
import com.lanreza.kaman_android.rows.ButtonRow;
import com.lanreza.kaman_android.rows.ButtonRow2;
import com.lanreza.kaman_android.rows.StudyMapListener;
import com.lanreza.kaman_android.rows.StudyMapRow;
import com.lanreza.kaman_android.rows.StudyMapRowModel;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StudyMapFragment extends ModelListFragment<ModelStudyMap, StudyMapRowModel> implements SwipeRefreshLayout.OnRefreshListener, DownloadListener, QualityCallback
        , TitleSource, BundleCallback, ActionListener, StudyMapListener {

    /**
     * When set, it takes precedence over book in getLabel, onPageShown, createRow and the
     * ownership checks of openStudyMap.
     */
    public ModelHierarchy hierarchy = null;
    /**
     * Used only when hierarchy is null; createRow then reads book.ID without a null check.
     */
    public ModelBook book = null;

    /**
     * True once the header view has been inflated and added to the list; onReleaseList resets it
     * so the next updateHeaderRow adds a fresh header.
     */
    protected boolean headerAdded;
    protected ButtonRow headerRow;
    /**
     * Progress dialog shown while video qualities load; onQualitiesReady and onError dismiss it
     * and set it back to null.
     */
    protected AlertDialog dialog;
    /**
     * Video whose qualities were last requested; QualitySelectListener reads it when a quality is
     * chosen, so a newer long click replaces the target of an open quality dialog.
     */
    protected ModelStudyMap pendingStudyMap;
    /**
     * Purchase step in flight; each of the three BundleCallback outcomes clears it.
     */
    BundleStep purchaseTask;

    @Override
    public String getLabel() {
        // For example, a hierarchy titled Math gives "Studymap Math", a book titled X with no
        // hierarchy gives "Studymap Lib X", and neither gives "Studymap".
        return "Studymap" + (hierarchy != null ? " " + hierarchy.Title : book != null ? " Lib " + book.Title : "");
    }

    @Override
    public void onPageShown(boolean resumed) {
        // A successful restoreTag means onRestoreState stored the pair, so both fields are
        // overwritten: hierarchy from slot 0 and book from slot 1.
        if (PendingBundle.getInstance().restoreTag("StudyFragment")) {
            Object[] items = PendingBundle.getInstance().collectItems("StudyFragment");
            hierarchy = (ModelHierarchy) items[0];
            book = (ModelBook) items[1];
        }
        // Each listener added here is removed in onPageHidden. Anything added here needs a matching
        // removal there.
        ListenerRegistry.getInstance().addListener(FeatureType.Education, this);
        StudymapRepository.getInstance().setListener(this);
        DownloadManager.getInstance().addListener(this);
        // Makes this fragment the pull-to-refresh handler, whose onRefresh re-syncs the hierarchy.
        getToolboxActivity().setRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);
        if (hierarchy != null) {
            // Local study maps load on every show, resumed or not, while the decrement and sync
            // below are gated.
            StudymapRepository.getInstance().loadStudymapsForHierarchy(hierarchy);
            // The badge decrement and the sync run only the first time the page is shown.
            if (!resumed) {
                EducationRepository.getInstance().decrementBadges(hierarchy);
                StudymapRepository.getInstance().syncHierarchy(hierarchy);
            }
            setTitle(Localizer.localize(hierarchy.Title), false);
        } else if (book != null) {
            StudymapRepository.getInstance().loadStudymapsForBook(book);
            setTitle(Localizer.localize(book.Title), false);
        }
        super.onPageShown(resumed);
        // updateHeaderRow returns true only on the call that first adds the header view, so
        // sections are refreshed only after that add.
        if (updateHeaderRow())
            refreshSections();
    }

    @Override
    public void onPageHidden() {
        // Removes this fragment from Education, but clears every Purchases listener, not only one
        // added by this fragment.
        ListenerRegistry.getInstance().removeListener(FeatureType.Education, this);
        ListenerRegistry.getInstance().clearListeners(FeatureType.Purchases);
        DownloadManager.getInstance().removeListener(this);
        StudymapRepository.getInstance().clearListener(this);
        // The media cache is emptied each time the page is hidden.
        MediaCache.getInstance().clearMediaCache();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // The addItem order here must match the index reads in onPageShown.
        PendingBundle.getInstance().beginTag("StudyFragment").addItem(hierarchy).addItem(book);
    }

    @Override
    public void onReleaseList() {
        // With headerAdded false, the next updateHeaderRow inflates and adds a new header view
        // instead of relabelling the released one.
        headerAdded = false;
        headerRow = null;
    }

    @Override
    public StudyMapRowModel createRow(ModelStudyMap item) {
        // Returns null for items that belong to a different hierarchy or book, or whose
        // PublishStatus is below environment; for example, with environment 1, an item at status 0
        // gets no row.
        StudyMapRowModel row = null;
        if (hierarchy != null) {
            if (item.HierarchyId == hierarchy.ID && item.PublishStatus >= environment) {
                // The fifth argument is true when the item is free to view or the hierarchy is
                // owned; book rows below pass only isFreeView plus an extra true flag.
                row = new StudyMapRowModel(item, backgroundColor, false, false, item.isFreeView() || hierarchy.isOwned(), this);
            }
        } else if (item.BookId == book.ID && item.PublishStatus >= environment) {
            row = new StudyMapRowModel(item, backgroundColor, false, false, item.isFreeView(), true, this);
        }
        return row;
    }

    @Override
    public void onRefresh() {
        // Only hierarchy lists re-sync; with only a book set, a pull does nothing.
        if (hierarchy != null)
            StudymapRepository.getInstance().syncHierarchy(hierarchy);
    }

    @Override
    public void setRows(ArrayList<RowHolder> rows, boolean inAnimation) {
        // Needs at least two rows: row 1 gets left swipe and the last row gets right swipe, so
        // with exactly two rows both flags land on row 1.
        if (rows.size() > 1) {
            ((StudyMapRowModel) rows.get(1)).canSwipeLeft = true;
            ((StudyMapRowModel) rows.get(rows.size() - 1)).canSwipeRight = true;
        }
    }

    /**
     * Content is openable when it is free, the hierarchy is owned, a local copy exists or the item
     * is owned, otherwise a purchase starts. White papers and exams then open only from a local
     * copy and otherwise show the offline dialog, videos open directly, and other types do
     * nothing.
     */
    protected void openStudyMap(ModelStudyMap model) {
        // open
        if (model.isFreeView() || (hierarchy != null && hierarchy.isOwned()) || (model.isLocalAvailable() || model.isOwned)) {
            if (model.Type == ContentType.WhitePaper.getValue()) {
                if (model.isLocalAvailable()) {
                    // The visit state is stored before the row is redrawn, so the attached view
                    // shows the updated state.
                    StudymapRepository.getInstance().setVisitStatus(model, VisitState.Old.getValue());
                    if (model.ViewDataSource != null && model.ViewDataSource.isAttached())
                        model.ViewDataSource.getView().refresh();
                    PdfScreen f = new PdfScreen();
                    f.studyMap = model;

                    getToolboxActivity().setItemAt(f, 0, false);
                } else
                    DialogHelper.showOfflineFileDialog(getActivity(), new OpenStudyMapCallback(this, model));
            } else if (model.Type == ContentType.Video.getValue()) {
                // Videos open without a local-availability check, unlike white papers and exams.
                VideoFragment f = new VideoFragment();
                f.video = model;
                getToolboxActivity().setItemAt(f, 0, false);
            } else if (model.Type == ContentType.Exam.getValue()) {
                if (model.isLocalAvailable()) {
                    ExamListFragment fragment = new ExamListFragment();
                    fragment.studyMap = model;
                    // The exam list takes this fragment's background and text colours.
                    fragment.setBackgroundColor(getBackgroundColor());
                    fragment.setTextColor(getTextColor());
                    getToolboxActivity().showItem(fragment);
                } else
                    DialogHelper.showOfflineFileDialog(getActivity(), new OpenStudyMapFallbackCallback(this, model));
            }
        } else
            // purchase
            startPurchase();
    }

    @Override
    public void onRowClick(RowHolder holder, View view, int itemIndex, int rowIndex) {
        // A null holder marks a click on the header button row, which has no model item.
        if (holder == null) {
            onHeaderClick();
            return;
        }
        // holder.startIndex is the key into itemsById for this row's study map.
        ModelStudyMap model = itemsById.get(holder.startIndex);
        openStudyMap(model);
    }

    @Override
    public boolean onRowLongClick(RowHolder holder, View view, int itemIndex, int rowIndex) {
        // Long click deletes a stored file after confirmation. If no file is stored and the item
        // is accessible, it starts a download step by type; if it is not accessible, it starts a
        // purchase.
        if (holder != null) {
            ModelStudyMap model = itemsById.get(holder.startIndex);
            if (model.isLocalAvailable()) {
                DialogHelper.showConfirmDialog(getActivity(), "فایل قبلا دانلود شده.", "فایل دانلود شده پاک شود؟",
                        new DeleteLocalFileListener(this, model), null);
            } else {
                if (model.isFreeView() || (hierarchy != null && hierarchy.isOwned()) || model.isOwned) {
                    if (model.Type == ContentType.WhitePaper.getValue()) {
                        // White papers and exams start a StudyMapStep with a null quality; videos
                        // first need a quality to be chosen.
                        new StudyMapStep(null, getActivity(), model, null, StudyDataUtils.getStudyMapTitle(model), false).execute(null);
                    } else if (model.Type == ContentType.Video.getValue()) {
                        // shows progress until the available qualities arrive
                        dialog = DialogHelper.showProgressDialog(getActivity());
                        // pendingStudyMap is set before loadQualities, so QualitySelectListener
                        // finds it when the quality dialog is clicked.
                        pendingStudyMap = model;
                        // Registering again routes onQualitiesReady or onError to this fragment
                        // even if another listener was set since onPageShown.
                        StudymapRepository.getInstance().setListener(this);
                        StudymapRepository.getInstance().loadQualities(pendingStudyMap);
                    } else if (model.Type == ContentType.Exam.getValue()) {
                        new StudyMapStep(null, getActivity(), model, null, StudyDataUtils.getStudyMapTitle(model), false).execute(null);
                    }
                } else
                    startPurchase();
            }
        }
        // The long click is reported as handled only for item rows; a header long click returns
        // false.
        return holder != null;
    }

    @Override
    public void onFinished(ModelDownload model) {

    }

    @Override
    public void onLocalAvailable(ModelDownload model) {
        Log.d("Nemo", "onDownloadAlreadyCompleted: " + model.Title);
        // Dialogs in these download callbacks are skipped while PendingBundle reports dirty; the
        // row-state reset below still runs.
        if (!PendingBundle.getInstance().dirty)
            DialogHelper.showAlreadyDownloadedDialog(getActivity(), new DownloadConfirmListener(this, model));
    }

    @Override
    public void onInsufficientSpace(ModelDownload model, long requiredSpace, long availableSpace) {
        Log.d("Nemo", "onDownloadHasNotEnoughFreeSpace: " + model.Title);
        if (!PendingBundle.getInstance().dirty)
            DialogHelper.showInsufficientSpaceDialog(getActivity(), availableSpace, requiredSpace);

        // Looked up by StudymapID; downloads of study maps not in this list leave nothing to
        // reset.
        ModelStudyMap item = itemsById.get(model.StudymapID);
        if (item != null) {
            // DownloadStatus goes back to None and the row is redrawn if attached, the same reset
            // used by onError and onStudyMapDeleted.
            item.DownloadStatus = DownloadState.None.getValue();
            if (item.ViewDataSource != null && item.ViewDataSource.isAttached())
                item.ViewDataSource.getView().refresh();
        }
    }

    @Override
    public void onDownloading(ModelDownload model) {
        Log.d("Nemo", "onDownloadAlreadyStarted: " + model.Title);
        if (!PendingBundle.getInstance().dirty)
            DialogHelper.showResumeDownloadDialog(getActivity(), new DownloadAlreadyStartedListener(this, model));
    }

    @Override
    public void onError(ModelDownload model, ModelError error) {
        Log.d("Nemo", "onDownloadFailed: " + error.getMessage());
        if (!PendingBundle.getInstance().dirty)
            DialogHelper.showErrorDialog(getActivity(), error);

        // Same reset as in onInsufficientSpace, done even when the error dialog was suppressed.
        ModelStudyMap item = itemsById.get(model.StudymapID);
        if (item != null) {
            item.DownloadStatus = DownloadState.None.getValue();
            if (item.ViewDataSource != null && item.ViewDataSource.isAttached())
                item.ViewDataSource.getView().refresh();
        }
    }

    @Override
    public void onQueued(ModelDownload model) {

    }

    @Override
    public void onStudyMapDeleted(int studymapId) {
        // Runs after a delete, such as one confirmed through DeleteLocalFileListener, and clears
        // the row's download state.
        ModelStudyMap item = itemsById.get(studymapId);
        if (item != null) {
            item.DownloadStatus = DownloadState.None.getValue();
            if (item.ViewDataSource != null && item.ViewDataSource.isAttached())
                item.ViewDataSource.getView().refresh();
        }
    }

    @Override
    public void onDownload(StudyMapRow row, StudyMapRowModel model) {
        // Keyed by studyMap.ID, the same key used by the download callbacks and onStudyMapDeleted.
        ModelStudyMap item = itemsById.get(model.studyMap.ID);
        new StudyMapDownloadStep(null, getActivity(), item).execute(null);
    }

    @Override
    public void onPauseDownload(StudyMapRow row, StudyMapRowModel model) {
        // Pausing goes straight to DownloadManager, and the row's state changes only through later
        // listener callbacks.
        ModelStudyMap item = itemsById.get(model.studyMap.ID);
        DownloadManager.getInstance().pauseStudyMap(item);
    }

    @Override
    public void onOpen(StudyMapRow row, StudyMapRowModel model) {
        // Unlike onDownload, this looks up by startIndex, the same key onRowClick uses.
        openStudyMap(itemsById.get(model.startIndex));
    }

    @Override
    public void onQualitiesReady(ModelQuality[] result) {
        // The progress dialog closes first; a null result then shows nothing further.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (result != null) {
            DialogHelper.showDownloadQualityDialog(getActivity(), result, new QualitySelectListener(this, result));
        }
    }

    @Override
    public void onError(ModelError error) {
        // The error path also closes the progress dialog before showing the error, so it never
        // stays open.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        DialogHelper.showErrorDialog(getActivity(), error);
    }

    @Override
    public void onBundleAcquired(ModelBundle bundle) {
        purchaseTask = null;
        // Acquiring a bundle marks everything owned, and so does a rejection as already purchased
        // (1036). A failure marks it not owned.
        refreshOwnedRows();
    }

    @Override
    public void onBundleRejected(ModelBundle bundle) {
        purchaseTask = null;
        refreshOwnedRows();
    }

    @Override
    public void onBundleFailed(ModelError error) {
        // A failure resets ownership on the hierarchy and on every row, then relabels the header.
        purchaseTask = null;
        clearOwnedRows();
    }

    /**
     * For a hierarchy list, marks the hierarchy owned and sets canBookmark and isOwned on each row
     * of section 0 from index 1, redrawing the attached rows. It then relabels the header; book
     * lists are left unchanged.
     */
    protected void refreshOwnedRows() {
        if (hierarchy != null) {
            EducationRepository.getInstance().setOwned(hierarchy, true);
            List<RowHolder> rows = getSections().get(0);
            StudyMapRowModel row;
            for (int i = 1; i < rows.size(); i++) {
                row = (StudyMapRowModel) rows.get(i);
                row.canBookmark = true;
                row.studyMap.isOwned = true;
                if (row.isAttached())
                    row.getView().refresh();
            }
            // refreshSections runs only if the header was just added; otherwise updateHeaderRow
            // has already refreshed the existing header.
            if (updateHeaderRow())
                refreshSections();
        }
    }

    /**
     * Mirror of refreshOwnedRows with false, so a failed purchase revokes bookmarking and
     * ownership on every listed row.
     */
    protected void clearOwnedRows() {
        if (hierarchy != null) {
            EducationRepository.getInstance().setOwned(hierarchy, false);
            List<RowHolder> rows = getSections().get(0);
            StudyMapRowModel row;
            for (int i = 1; i < rows.size(); i++) {
                row = (StudyMapRowModel) rows.get(i);
                row.canBookmark = false;
                row.studyMap.isOwned = false;
                if (row.isAttached())
                    row.getView().refresh();
            }
            if (updateHeaderRow())
                refreshSections();
        }
    }

    /**
     * Chooses the header label: for a hierarchy with a bundle tier, the download label if it is
     * owned and the tier's purchase label if not; otherwise the free label. The first call
     * inflates and adds the header and returns true, and later calls relabel it and return false.
     */
    protected boolean updateHeaderRow() {
        boolean addHeader = false;
        String label = "";

        if (hierarchy != null && hierarchy.isBundleTirePresent()) {
            if (hierarchy.isOwned())
                label = Localizer.localize("دانلود کل مجموعه");
            else
                label = StudyDataUtils.groupPurchaseLabel(hierarchy.Bundle.TireData.Label);

        } else
            label = Localizer.localize("استفاده از مجموعه رایگان است");

        if (!headerAdded) {
            // Inflated with attachToRoot false, because addHeaderView attaches it to the list.
            headerRow = (ButtonRow) getLayoutInflater((Bundle) null).inflate(R.layout.row_button, listLayout.getHeaderViewParent(), false);
            headerRow.initViews();
            headerRow.setRow(new ButtonRow2(0, label));
            headerRow.updateAppearance();
            listLayout.addHeaderView(headerRow);
            headerAdded = true;
            addHeader = true;
        } else {
            ((ButtonRow2) headerRow.row).label = label;
            // The label is replaced in place on the existing ButtonRow2 model before redrawing.
            headerRow.refresh();
        }
        return addHeader;
    }

    protected void startPurchase() {
        // Purchases need a hierarchy with a Bundle; book lists and hierarchies without a bundle
        // ignore the request.
        if (hierarchy != null && hierarchy.Bundle != null) {
            // Existing Purchases listeners are cleared before the new step starts.
            ListenerRegistry.getInstance().clearListeners(FeatureType.Purchases);
            purchaseTask = new BundleStep(null, getActivity(), hierarchy.Bundle);
            // The fragment is held weakly, so the running step does not keep it in memory; results
            // come back through the BundleCallback methods.
            purchaseTask.listener = new WeakReference<>(this);
            purchaseTask.execute(null);
        }
    }

    protected void onHeaderClick() {
        // An owned hierarchy downloads in full, an unowned one with a bundle tier starts a
        // purchase, and anything else does nothing.
        if (hierarchy != null) {
            if (hierarchy.isOwned())
                DownloadManager.getInstance().downloadHierarchy(getActivity(), hierarchy);

            else if (hierarchy.isBundleTirePresent())
                startPurchase();
        }
    }

    /**
     * Ends the pull-to-refresh, then sets row ownership from the hierarchy without redrawing rows.
     * refreshSections runs only when updateItems returns false.
     */
    protected void onStudyMapsChanged(List<ModelStudyMap> added, List<ModelStudyMap> updated) {
        getToolboxActivity().stopRefresh();
        updateHeaderRow();
        List<RowHolder> rows = getSections().get(0);
        if (hierarchy != null) {
            StudyMapRowModel row;
            for (int i = 1; i < rows.size(); i++) {
                row = (StudyMapRowModel) rows.get(i);
                // Ownership is copied from the hierarchy to every row, so a sync can revoke it as
                // well as grant it.
                row.canBookmark = hierarchy.isOwned();
                row.studyMap.isOwned = hierarchy.isOwned();
            }
        }
        if (!updateItems(added, updated))
            refreshSections();
    }

    @Override
    public void onEvent(FeatureType type, int id, Object result) {
        if (type == FeatureType.Education) {
            // LocalStudymap delivers a plain list that is appended with addItems, while the two
            // synced ids carry change objects.
            if (id == SyncTarget.LocalStudymap.getValue()) {
                updateHeaderRow();
                addItems((ArrayList<ModelStudyMap>) result);
            } else if (id == SyncTarget.Synced.getValue()) {
                ContentChanges changes = (ContentChanges) result;
                // Synced passes studyMapChanges as added and studyMaps as updated, and
                // SyncedStudymap below passes them in the opposite roles.
                onStudyMapsChanged(changes.studyMapChanges, changes.studyMaps);
            } else if (id == SyncTarget.SyncedStudymap.getValue()) {
                StudyMapChanges changes = (StudyMapChanges) result;
                onStudyMapsChanged(changes.studyMaps, changes.studyMapChanges);
            }
        }
    }
}
