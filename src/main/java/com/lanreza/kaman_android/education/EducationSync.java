package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.dialog.CacheDefaults;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.core.events.ResponseProcessor;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.PublishState;
import com.lanreza.kaman_android.core.types.SyncTarget;
import com.lanreza.kaman_android.images.ContentChanges;
import com.lanreza.kaman_android.models.ModelBook;
import com.lanreza.kaman_android.models.ModelEducation;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelHierarchy;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Response processor for education updates
 */
class EducationSync implements ResponseProcessor<ModelEducation>, ResponseListener<ModelEducation> {
    final EducationRepository owner;
    ContentChanges pending;
    boolean needsReload;

    /**
     * @param repo Owner repository
     */
    EducationSync(EducationRepository repo){
        this.owner = repo;
        this.pending = new ContentChanges();
        this.needsReload = false;
    }

    /**
     * Process all of our education items, reconstruct cached hierarchy statistics
     * @param container Education updates
     * @return Unmodified education from server
     */
    @Override
    public ModelEducation process(ModelEducation container) {

        //create our out parameters
        ArrayList<ModelBook> bookUpdates = new ArrayList<>();
        ArrayList<ModelBook> allBooks = new ArrayList<>();
        ArrayList<ModelHierarchy> hierarchyUpdates = new ArrayList<>();
        ArrayList<ModelHierarchy> allHierarchies = new ArrayList<>();
        ArrayList<ModelStudyMap> studymapUpdates = new ArrayList<>();
        ArrayList<ModelStudyMap> allStudymaps = new ArrayList<>();

        //store the server updates in their tables
        DatabaseManager.getInstance().upsertAllBlocking("books", null, container.Books, bookUpdates, allBooks);
        DatabaseManager.getInstance().upsertAllBlocking("hierarchy", null, container.Hierarchies, hierarchyUpdates, allHierarchies);
        DatabaseManager.getInstance().upsertAllBlocking("studymap", null, container.Studymaps, studymapUpdates, allStudymaps);

        if (container.HierarchyPath.length > 0) {
            //save the library path
            DatabaseManager.getInstance().insertAllAsync(container.HierarchyPath);
        }

        //check if we've got our entire library or not
        String query = "SELECT " +
                "(SELECT count(*) FROM books) " +
                "+ (SELECT count(*) FROM hierarchy) " +
                "+ (SELECT count(*) FROM studymap) as total";
        int newCount = DatabaseManager.getInstance().queryIntBlocking(query, "total");
        if (newCount < container.TotalContentCount) {
            //we're missing some content, so skip any further steps and fetch everything again
            owner.cacheVersion = "0000-00-00 00:00:00";
            owner.fetching = false;
            needsReload = true;
        } else {
            //only adjust the book badges incrementally when no full reset is pending
            if (owner.cacheVersion.equals("0000-00-00 00:00:00") || owner.cacheVersion.equals(CacheDefaults.RESET_TIMESTAMP)) {
                //full reset pending, the badge totals are not adjusted here
            } else {
                //this is an incremental update, just process the updates themselves and go
                ArrayList<ModelHierarchy> syncHierarchies = new ArrayList<>(hierarchyUpdates.size() + allHierarchies.size());
                syncHierarchies.addAll(hierarchyUpdates);
                syncHierarchies.addAll(allHierarchies);
                ArrayList<ModelStudyMap> syncStudyMaps = new ArrayList<>(studymapUpdates.size() + allStudymaps.size());
                syncStudyMaps.addAll(studymapUpdates);
                syncStudyMaps.addAll(allStudymaps);
                ArrayList<ModelBook> syncBooks = new ArrayList<>(bookUpdates.size() + allBooks.size());
                syncBooks.addAll(bookUpdates);
                syncBooks.addAll(allBooks);
                ArrayList<String> adjustments = new ArrayList<>();
                ArrayList<ModelHierarchy> syncRoots = owner.buildHierarchyTree(syncHierarchies, syncStudyMaps, 0, adjustments);
                for (ModelBook book : syncBooks) {
                    int badgeDelta = 0;
                    for (ModelHierarchy root : syncRoots) {
                        if (book.ID == root.BookId && root.PublishStatus == PublishState.Published.getValue()) {
                            book.Badge += root.Badge;
                            badgeDelta += root.Badge;
                        }
                    }
                    String update = String.format(Locale.US, "UPDATE books SET badge = badge + %d where id = %d", badgeDelta, book.ID);
                    adjustments.add(update);
                }

                for (String statement : adjustments) {
                    DatabaseManager.getInstance().executeSqlBlocking(statement);
                }
            }

            //pull in our pending updates to their own fields for later processing
            pending.bookChanges = bookUpdates;
            pending.hierarchyChanges = hierarchyUpdates;
            pending.studyMapChanges = studymapUpdates;
            pending.books = allBooks;
            pending.hierarchies = allHierarchies;
            pending.studyMaps = allStudymaps;
        }

        return container;
    }

    /**
     * Save the sync time and broadcast the changes, or fetch again if content was missing
     */
    @Override
    public void onComplete() {
        //mark the time we saved
        //then pass along our extracted data for further processing
        if (!needsReload) {

            owner.fetching = false;
            owner.setCacheVersion(NetworkManager.getInstance().lastSyncTime);

            if (pending.bookChanges.size() > 0 || pending.studyMapChanges.size() > 0 || pending.hierarchyChanges.size() > 0) {
                AppPreferences.getInstance().showToast("نرم افزار کمان به روز شد!");
            }

            ListenerRegistry.getInstance().notifyListeners(FeatureType.Education, SyncTarget.Synced.getValue(), pending);
        } else {
            owner.fetchEducation();
        }
    }

    @Override
    public void onSuccess(ModelEducation response) {
    }

    /**
     * A failed sync (e.g. server unreachable) stores nothing: free the repository for a later sync
     * and report a sync without changes, so the lists stay as they were and the refresh ends
     */
    @Override
    public void onError(ModelError error) {
        owner.fetching = false;
        pending.bookChanges = pending.books = new ArrayList<>();
        ListenerRegistry.getInstance().notifyListeners(FeatureType.Education, SyncTarget.Synced.getValue(), pending);
    }
}
