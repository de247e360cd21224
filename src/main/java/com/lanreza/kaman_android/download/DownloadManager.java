/*
 * Coordinates study-map downloads through one shared instance. Each public request (request,
 * pause, resume, delete) first resolves a ModelDownload through findDownload, which checks the
 * in-memory downloads map before querying the downloads table, and then hands it to a lookup
 * callback. Running work is a DownloadTask submitted to a pool of five threads. The task reports
 * back through the DownloadTaskListener methods, which store the new status and post listener
 * notifications to the main-looper handler. Listeners are held as weak references, either per
 * study map or for all downloads. Only the first init call creates the maps, lists, executor and
 * handler, so every other method needs init to have run.
 */
package com.lanreza.kaman_android.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.IdentityWeakReference;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.StorageManager;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.types.DownloadState;
import com.lanreza.kaman_android.education.StudymapRepository;
import com.lanreza.kaman_android.education.WeakListenerHolder;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelDownloadSize;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelHierarchy;
import com.lanreza.kaman_android.models.ModelHierarchyDownload;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager extends WeakListenerHolder<ModelDownload> implements DownloadTaskListener {

    /**
     * Progress dialog shown while downloadHierarchy waits for the size response; HierarchyCallback
     * dismisses it and sets this back to null.
     */
    protected AlertDialog progressDialog;
    /**
     * Per-study-map listeners keyed by study map ID; a list is created the first time a listener
     * registers for that ID.
     */
    protected HashMap<Integer, ArrayList<IdentityWeakReference<StudyMapDownloadListener>>> studyMapListeners;
    protected ArrayList<IdentityWeakReference<DownloadListener>> downloadListeners;
    /**
     * Cache of download objects keyed by study map ID. Holding one object per study map lets pause
     * and cancel reach the Downloader and Future that start attached to it.
     */
    protected HashMap<Integer, ModelDownload> downloads;

    /**
     * Work queue backing the executor; cancelTask removes a task from it directly when the
     * download has no Future.
     */
    protected LinkedBlockingQueue<Runnable> queue;
    /**
     * Used as both core and maximum pool size, and read only when init builds the executor, so
     * changing it later does not resize the pool.
     */
    protected int maxConcurrent = 5;
    protected ExecutorService executor;
    protected Context context;
    /**
     * Bound to the main looper; the task callbacks post their listener notifications through it.
     */
    protected Handler handler;

    /**
     * Package-private so that InstanceHolder's field is the usual way to get an instance.
     */
    DownloadManager() {}

    /**
     * Returns the instance made when InstanceHolder is loaded; init still has to be called on it
     * before use.
     */
    public static synchronized DownloadManager getInstance() {
        return InstanceHolder.instance;
    }

    // Doubles embedded quotes so a value stays inside its double-quoted SQL literal
    static String escapeSql(String value) {
        return value == null ? null : value.replace("\"", "\"\"");
    }

    /******************************************* INIT *************************************************************************/
    public void init(Context context) {
        // Only the first call builds the state. The new executor has no tasks, so no stored row
        // can really be downloading; such rows are rewritten to Paused.
        if (this.context == null) {
            this.context = context;
            this.studyMapListeners = new HashMap<Integer, ArrayList<IdentityWeakReference<StudyMapDownloadListener>>>();
            this.downloadListeners = new ArrayList<IdentityWeakReference<DownloadListener>>();
            this.downloads = new HashMap<Integer, ModelDownload>();
            this.handler = new Handler(Looper.getMainLooper());

            queue = new LinkedBlockingQueue<Runnable>();
            executor = new ThreadPoolExecutor(maxConcurrent, maxConcurrent, 30, TimeUnit.SECONDS, queue);

            DatabaseManager.getInstance().executeSqlAsync(String.format("UPDATE downloads SET status = %d WHERE status = %d", DownloadState.Paused.getValue(), DownloadState.Downloading.getValue()));
        }
        else {
            // Later calls only swap the context and keep the listeners, cached downloads and
            // running tasks.
            this.context = context;
        }
    }

    /**
     * The list for the study map is created on first use. A listener whose wrapper already equals
     * one in the list is not added a second time.
     */
    public void addStudyMapListener(int studymapId, StudyMapDownloadListener listener) {
        ArrayList<IdentityWeakReference<StudyMapDownloadListener>> list;
        if (studyMapListeners.containsKey(studymapId)) {
            list = studyMapListeners.get(studymapId);
        }
        else {
            list = new ArrayList<IdentityWeakReference<StudyMapDownloadListener>>();
            studyMapListeners.put(studymapId, list);
        }

        if (!list.contains(new IdentityWeakReference<StudyMapDownloadListener>(listener))) {
            list.add(new IdentityWeakReference<StudyMapDownloadListener>(listener));
        }
    }

    /**
     * Does nothing when no listener has ever registered for this ID.
     */
    public void removeStudyMapListener(int studymapId, StudyMapDownloadListener listener) {
        if (studyMapListeners.containsKey(studymapId)) {
            studyMapListeners.get(studymapId).remove(new IdentityWeakReference<StudyMapDownloadListener>(listener));
        }
    }

    /**
     * Registers a listener for every download's events; duplicates are skipped using the wrapper's
     * equality.
     */
    public void addListener(DownloadListener listener) {
        if (!downloadListeners.contains(new IdentityWeakReference<DownloadListener>(listener))) {
            downloadListeners.add(new IdentityWeakReference<DownloadListener>(listener));
        }
    }

    public void removeListener(DownloadListener listener) {
        if (downloadListeners.contains(new IdentityWeakReference<DownloadListener>(listener))) {
            downloadListeners.remove(new IdentityWeakReference<DownloadListener>(listener));
        }
    }

    /**
     * Reads every row asynchronously. LoadDownloadsCallback merges the rows into the cache and
     * passes the list to the listener held by WeakListenerHolder.
     */
    public void loadDownloads() {
        DatabaseManager.getInstance().queryListAsync("Select * from downloads;", new ModelDownload(),
                new LoadDownloadsCallback(this));
    }

    /**
     * With forceCreate true, StudyMapInfoCallback stores the new title and quality and dispatches
     * the download even when it is already local or downloading.
     */
    public void requestDownload(ModelStudyMap studyMap, String title, String quality, boolean forceCreate) {
        findDownload(studyMap.ID, new StudyMapInfoCallback(this, forceCreate, quality, title, studyMap));
    }

    public void downloadHierarchy(Activity context, ModelHierarchy hierarchy) {

        // An earlier dialog is dismissed first, so only one dialog is held in progressDialog at a
        // time.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = DialogHelper.showProgressDialog(context);
        // For example, hierarchy ID 12 requests /hierarchy/12/download/all/size.
        String method = String.format("/hierarchy/%d/download/all/size", hierarchy.ID);
        NetworkManager.getInstance().getWithoutParams(method, ModelHierarchyDownload.class,
                new HierarchyCallback(this, context));
    }

    public void pauseStudyMap(ModelStudyMap studyMap) {
        findDownload(studyMap.ID, new PauseCallback(this));
    }

    public void resumeStudyMap(ModelStudyMap studyMap) {
        findDownload(studyMap.ID, new ResumeCallback(this));
    }

    /**
     * The local file, the row's paths and status, and the repository's local path are cleared
     * first. The lookup then cancels any task through DeleteCallback and notifies listeners
     * whether or not a record was found.
     */
    public void deleteStudyMap(ModelStudyMap studyMap) {
        StorageManager.getInstance().deleteLocalFile(studyMap.LocalPath, studyMap.Type);
        clearState(studyMap.ID);
        StudymapRepository.getInstance().updateLocalPath(studyMap, null);
        findDownload(studyMap.ID, new DeleteCallback(this, studyMap));
    }

    /**
     * Keeps the in-memory resume filename and the row's resume_path in step; a null path writes
     * SQL NULL instead of a quoted string.
     */
    public void setResumePath(ModelDownload download, String path) {
        String sql;
        if (path != null) {
            download.ResumeFilename = path;
            sql = String.format("UPDATE downloads SET resume_path = \"%s\" WHERE studymap_id = %s",
                    escapeSql(path), download.StudymapID);
        }
        else {
            download.ResumeFilename = null;
            sql = String.format("UPDATE downloads SET resume_path = NULL WHERE studymap_id = %d",
                    download.StudymapID);
        }

        DatabaseManager.getInstance().executeSqlAsync(sql);
    }

    /**
     * The object is updated before the SQL is queued, so code reading download.Status sees the new
     * value at once while the row is written asynchronously.
     */
    public void setStatus(ModelDownload download, DownloadState status) {
        download.Status = status.getValue();
        String sql = String.format("UPDATE downloads SET status = %d WHERE studymap_id = %d",
                status.getValue(), download.StudymapID);

        DatabaseManager.getInstance().executeSqlAsync(sql);
    }

    /**
     * Non-forced dispatch: a Downloading or Finished download only notifies listeners, and any
     * other status is queued again.
     */
    public void dispatchStatus(ModelDownload download) {
        dispatchStatusChange(download, false);
    }

    /**
     * With force true, both early branches are skipped, so the download is queued and size-checked
     * whatever its status. Example: a Finished download with force false only reports
     * onLocalAvailable; with force true it is marked Queued and its size is fetched again.
     */
    public void dispatchStatusChange(ModelDownload download, boolean force) {
        if (download.Status == DownloadState.Downloading.getValue() && !force) {
            for (IdentityWeakReference<DownloadListener> next : downloadListeners) {
                if (next != null && next.get() != null) {
                    next.get().onDownloading(download);
                }
            }
        }
        else if (download.Status == DownloadState.Finished.getValue() && !force) {
            for (IdentityWeakReference<DownloadListener> next : downloadListeners) {
                if (next != null && next.get() != null) {
                    next.get().onLocalAvailable(download);
                }
            }
        }
        else {
            // The download is marked Queued and both listener sets are told before the size check,
            // which decides whether a task actually starts.
            setStatus(download, DownloadState.Queued);
            ArrayList<IdentityWeakReference<StudyMapDownloadListener>> list = studyMapListeners.get(download.StudymapID);
            if (list != null) {
                for (IdentityWeakReference<StudyMapDownloadListener> next : list) {
                    if (next != null && next.get() != null) {
                        next.get().onQueued(download);
                    }
                }
            }

            for (IdentityWeakReference<DownloadListener> next : downloadListeners) {
                if (next != null && next.get() != null) {
                    next.get().onQueued(download);
                }
            }

            // SizeCheckCallback submits the task only if the reported size fits the free space.
            NetworkManager.getInstance().getWithoutParams(download.getDownloadSizeMethod(),
                    ModelDownloadSize.class, new SizeCheckCallback(this, download));
        }
    }

    public void pause(ModelDownload download) {
        // Status and onPaused are sent only when cancelTask reports a cancelled Future. A task
        // with no Future, or no task at all, leaves the status unchanged.
        if (cancelTask(download)) {
            setStatus(download, DownloadState.Paused);
            ArrayList<IdentityWeakReference<StudyMapDownloadListener>> list = studyMapListeners.get(download.StudymapID);
            if (list != null) {
                for (IdentityWeakReference<StudyMapDownloadListener> next : list) {
                    if (next != null && next.get() != null) {
                        next.get().onPaused(download);
                    }
                }
            }
        }
    }

    public void start(ModelDownload download) {
        // The old task is cancelled before its Downloader and Future references are overwritten
        // below. Unlike dispatchStatusChange, this path starts the task without a size check.
        cancelTask(download);
        setStatus(download, DownloadState.Queued);
        ArrayList<IdentityWeakReference<StudyMapDownloadListener>> list = studyMapListeners.get(download.StudymapID);
        if (list != null) {
            for (IdentityWeakReference<StudyMapDownloadListener> next : list) {
                if (next != null && next.get() != null) {
                    next.get().onQueued(download);
                }
            }
        }

        // The task registers itself as the download's Downloader
        new DownloadTask(download, this);
        // The returned Future is what cancelTask later uses to interrupt the running task.
        download.Future = executor.submit(download.Downloader);
    }

    /**
     * Cancels the task, drops the cache entry and removes any resume file; the database row is not
     * changed here.
     */
    public void delete(ModelDownload download) {
        cancelTask(download);
        downloads.remove(download.StudymapID);

        if (download.isResumeAvailable()) {
            File resumeFile = StorageManager.getInstance().getResumeFile(download);
            resumeFile.delete();
        }

        download.ResumeFilename = null;
        download.LocalPath = null;
    }

    /**
     * Resets the row to status None with no file or resume path but keeps the row, so a later
     * lookup finds and reuses it.
     */
    protected void clearState(int studymapId) {
        String sql = String.format("UPDATE downloads SET file_path=NULL,resume_path=NULL,status=%d WHERE studymap_id = %d",
                DownloadState.None.getValue(), studymapId);
        DatabaseManager.getInstance().executeSqlAsync(sql);
    }

    /**
     * The row is inserted asynchronously, but the object is cached at once, so a findDownload
     * straight after finds it in memory without waiting for the insert.
     */
    protected ModelDownload createDownload(ModelStudyMap studyMap, String title, String quality) {
        ModelDownload newItem = new ModelDownload(studyMap, title, quality);
        DatabaseManager.getInstance().insertAsync(newItem);
        downloads.put(studyMap.ID, newItem);
        return newItem;
    }

    /**
     * A cached object is handed over synchronously on the caller's thread. Otherwise the row is
     * queried, and ResumeLookupCallback caches it before calling back, so later lookups get the
     * same object.
     */
    protected void findDownload(int studymapId, DownloadLookupCallback callback) {
        if (downloads.containsKey(studymapId)) {
            callback.onFound(downloads.get(studymapId));
        }
        else {
            DatabaseManager.getInstance().queryFirstAsync(String.format(
                    "SELECT * FROM downloads WHERE studymap_id = %d", studymapId),
                    new ModelDownload(),
                    new ResumeLookupCallback(this,studymapId, callback));
        }
    }

    /**
     * Returns true only when a Future existed and cancel(true) succeeded. Without a Future, the
     * task is taken out of the executor queue and false is returned. Downloader and Future are
     * cleared in both cases.
     */
    protected boolean cancelTask(ModelDownload download) {
        boolean result = false;
        if (download.Downloader != null) {
            if (download.Future != null) {
                result = download.Future.cancel(true);
            }
            else {
                queue.remove(download.Downloader);
            }

            download.Downloader = null;
            download.Future = null;
        }

        return result;
    }

    @Override
    public void onError(ModelDownload download, ModelError error) {
        // A task error resets the status to None; the listener calls run later on the main looper.
        setStatus(download, DownloadState.None);
        handler.post(new NotifyErrorTask(this, download, error));
    }

    @Override
    public void onStart(ModelDownload download) {
        // The status is stored at once, and only the per-study-map listeners are told, through the
        // posted task.
        setStatus(download, DownloadState.Downloading);
        handler.post(new NotifyDownloadingTask(this, download));
    }

    @Override
    public void onComplete(ModelDownload download) {
        // Finished is stored before StorageManager.completeDownload runs. Only when it returns
        // true are the repository path and file_path updated and onFinished posted; otherwise
        // listeners get an error.
        setStatus(download, DownloadState.Finished);
        if (StorageManager.getInstance().completeDownload(download)) {
            StudymapRepository.getInstance().updateLocalPathById(download.StudymapID, download.LocalPath);
            // This statement passes its values as bind arguments instead of formatting them into
            // the SQL.
            DatabaseManager.getInstance().executeSqlAsync("UPDATE downloads SET file_path = ? WHERE studymap_id = ?",
                    new Object[] {download.LocalPath, download.StudymapID});
            handler.post(new NotifyFinishedTask(this, download));
        }
        else {
            handler.post(new NotifyFailedTask(this, download));
        }
    }

    @Override
    public void onProgress(ModelDownload download, float progress) {
        // The status is written only when it differs, so a stream of progress calls queues a
        // single UPDATE rather than one per call.
        if (download.Status != DownloadState.Downloading.getValue()) {
            setStatus(download, DownloadState.Downloading);
        }

        handler.post(new NotifyProgressTask(this, download, progress));
    }

    @Override
    public void onEtagReceived(ModelDownload download, String etag) {
        // The ETag is kept on the object and in the row; escapeSql doubles any embedded double
        // quotes inside the quoted literal.
        download.ETag = etag;
        String sql = String.format("UPDATE downloads SET etag=\"%s\" WHERE studymap_id = %d", escapeSql(etag), download.StudymapID);
        DatabaseManager.getInstance().executeSqlAsync(sql);
    }
}
