package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.PairListCallback;
import com.lanreza.kaman_android.core.types.BookMarkFlag;
import com.lanreza.kaman_android.core.types.DownloadState;
import com.lanreza.kaman_android.models.ModelBook;
import com.lanreza.kaman_android.models.ModelContainerRoot;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelHierarchy;
import com.lanreza.kaman_android.models.ModelQuality;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.lang.ref.WeakReference;

/**
 * Repository to handle data interactions with studymap library
 */
public class StudymapRepository {

    private Object activeRequest;
    protected WeakReference<com.lanreza.kaman_android.images.QualityCallback> listener;

    /**
     * Get the singleton instance
     * @return Singleton instance
     */
    public synchronized static StudymapRepository getInstance() {
        return StudymapRepositoryHolder.instance;
    }

    /**
     * Create a new studymap repository
     */
    StudymapRepository () {

    }

    /**
     * Store a listener for callback within this controller
     * @param cb listener to save    */
    public void setListener(com.lanreza.kaman_android.images.QualityCallback cb) {
        this.listener = new WeakReference<>(cb);
    }

    /**
     * Clears the currently listening controller
     * @param cb listener to delete if it is active
     */
    public void clearListener(com.lanreza.kaman_android.images.QualityCallback cb) {
        if (this.listener == null) {
            return;
        }

        //only clear it if it's the active listener
        if (this.listener.get() == cb) {
            this.listener = null;
        }
    }

    /**
     * Cancel any active requests
     *
     * @param request New request to replace active one
     */
    private void replaceRequest (Object request) {
        if (this.activeRequest != null) {
            NetworkManager.getInstance().cancelRequests(activeRequest);
        }

        this.activeRequest = request;
    }

    /**
     * Perform an update from the server of a single hierarchy node
     * @param hierarchy Cached hierarchy node to sync
     */
    public void syncHierarchy (ModelHierarchy hierarchy) {
        if (hierarchy.Timestamp == null){
            hierarchy.Timestamp = "0";
        }

        String url = String.format("/hierarchy/%d/timestamp/%s", hierarchy.ID, hierarchy.Timestamp);
        Object token = NetworkManager.getInstance().getWithListener(url, ModelContainerRoot.class, null, new HierarchyTimestampCallback(this, hierarchy));
        replaceRequest(token);
    }



    /**
     * Store new studymap data into the database asynchronously
     * @param data Studymaps to store
     * @param cb Callback for when the storage is completed
     */
    public void syncStudymaps(ModelStudyMap[] data, PairListCallback<ModelStudyMap> cb) {
        DatabaseManager.getInstance().upsertAllAsync("studymap", null, data, new StudymapSyncCallback(this, cb));
    }

    /**
     * Load cached studymaps for a hierarchy node asynchronously
     * @param hierarchy Hierarchy node to load cached studymaps for
     */
    public void loadStudymapsForHierarchy (final ModelHierarchy hierarchy) {
        String query = String.format("SELECT studymap.id," +
                "studymap.title," +
                "studymap.zorder," +
                "studymap.hierarchy_id," +
                "studymap.book_id," +
                "studymap.abstract," +
                "studymap.type," +
                "studymap.free_view," +
                "studymap.localpath," +
                "studymap.flags," +
                "studymap.visit_status," +
                "downloads.status as download_status," +
                "downloads.studymap_id," +
                "studymap.publish_status," +
                "hierarchy.is_owned " +
                "FROM studymap " +
                "LEFT JOIN downloads ON studymap.id = downloads.studymap_id " +
                "LEFT JOIN hierarchy ON hierarchy.id = studymap.hierarchy_id " +
                "WHERE studymap.hierarchy_id = %d " +
                "ORDER BY studymap.zorder",
                hierarchy.ID);
        DatabaseManager.getInstance().queryListAsync(query, new ModelStudyMap(), new LocalStudymapHierarchyCallback(this));
    }

    /**
     * Load cached studymaps for a book asynchronously
     * @param book Book to load studymap library for
     */
    public void loadStudymapsForBook (final ModelBook book) {
        String query = String.format("SELECT studymap.id," +
                        "studymap.title," +
                        "studymap.zorder," +
                        "studymap.hierarchy_id," +
                        "studymap.book_id," +
                        "studymap.abstract," +
                        "studymap.type," +
                        "studymap.free_view," +
                        "studymap.localpath," +
                        "studymap.flags," +
                        "studymap.visit_status," +
                        "downloads.status as download_status," +
                        "downloads.studymap_id," +
                        "studymap.publish_status " +
                        "FROM studymap " +
                        "LEFT JOIN downloads ON studymap.id = downloads.studymap_id " +
                        "WHERE studymap.book_id = %d " +
                        "ORDER BY studymap.zorder",
                book.ID);
        DatabaseManager.getInstance().queryListAsync(query, new ModelStudyMap(), new LocalStudymapBookCallback(this));
    }

    /**
     * Load the set of available qualities for a studymap
     * @param map Studymap to load qualities for
     */
    public void loadQualities (ModelStudyMap map) {
        String url = String.format("/video/%d/download/all/size", map.ID);
        Object token = NetworkManager.getInstance().getWithoutParams(url, ModelQuality[].class, new QualityCallback(this));
        replaceRequest(token);
    }


    /**
     * Update our localpath record for a studymap download
     * @param map Studymap to update download for
     * @param data Download record to merge into studymap
     */
    public void updateLocalPath(ModelStudyMap map, ModelDownload data) {
        String query;
        //check for a valid download record
        if (data != null && data.isLocalAvailable()) {
            //set as downloaded
            map.LocalPath = data.LocalPath;
            map.DownloadStatus = DownloadState.Finished.getValue();
            //double any quotes so the path can't break out of the quoted value
            String escapedPath = map.LocalPath == null ? null : map.LocalPath.replace("\"", "\"\"");
            query = String.format("UPDATE studymap SET localpath = \"%s\" WHERE id = %d", escapedPath, map.ID);
        } else {
            //clear download status
            map.LocalPath = null;
            map.DownloadStatus = DownloadState.None.getValue();
            query = String.format("UPDATE studymap SET localpath = NULL WHERE id = %d", map.ID);
        }
        DatabaseManager.getInstance().executeSqlAsync(query);
    }

    /**
     * Update the local path to play in the background
     * @param druid ID of studymap to set path for
     * @param path Path to local media file
     */
    public void updateLocalPathById (int druid, String path) {
        String query;
        if (path != null) {
            //double any quotes so the path can't break out of the quoted value
            query = String.format("UPDATE studymap SET localpath =\"%s\" WHERE id = %d", path.replace("\"", "\"\""), druid);
        } else {
            query = String.format("UPDATE studymap SET localpath = NULL WHERE id = %d", druid);
        }
        DatabaseManager.getInstance().executeSqlAsync(query);
    }

    /**
     * Set the visit status of a studymap
     * @param map Studymap to update visit status for
     * @param status New visit status for studymap
     */
    public void setVisitStatus(ModelStudyMap map, int status) {
        //set the visit status
        map.VisitStatus = status;
        //save record to database asynchronously
        String query = String.format("UPDATE studymap SET visit_status = %d WHERE id = %d",  status, map.ID);
        DatabaseManager.getInstance().executeSqlAsync(query);
    }

    /**
     * Update the local record for studymap bookmarked status
     * @param map Studymap record to update bookmarked status on
     * @param flag New value for bookmarked status
     */
    public void setBookmarked (ModelStudyMap map, boolean flag) {

        //set the bookmark status
        if (flag) {
            map.Flags |= BookMarkFlag.BookMarked.getValue();
        } else {
            map.Flags &= ~BookMarkFlag.BookMarked.getValue();
        }

        //save record to database asynchronously
        String query = String.format("UPDATE studymap SET flags = %d WHERE id = %d", map.Flags, map.ID);
        DatabaseManager.getInstance().executeSqlAsync(query);
    }
}
