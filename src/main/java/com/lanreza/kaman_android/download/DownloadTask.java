/*
 * Downloads one ModelDownload's file on whatever thread calls run, and can resume from a partial
 * file. If a resume file exists, bytes are appended and a Range header asks for the rest, with
 * If-Range when an ETag is known. A 200 reply means the whole file is coming, so partial data is
 * discarded and writing restarts in a new file; a 206 continues the append. The listener receives
 * start, ETag, progress, completion and errors. An interrupt seen at a checkpoint makes run return
 * with no further callback.
 */
package com.lanreza.kaman_android.download;

import android.util.Log;

import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.StorageManager;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelError;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTask implements Runnable {
    /**
     * Receives every outcome of run; onStart always comes first.
     */
    private DownloadTaskListener listener;

	public ModelDownload download;

	public DownloadTask(ModelDownload download, DownloadTaskListener listener){
		this.download = download;
		this.listener = listener;

		// Links the download back to the task that serves it.
		download.Downloader = this;
	}

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        Thread currentThread = Thread.currentThread();
        // The thread is renamed for the duration of the download and its old name is restored in
        // finally.
        String oldname = currentThread.getName();
        HttpURLConnection urlConnection = null;
        OutputStream os = null;
        InputStream is = null;

        try {
            currentThread.setName("Downloading-" + download.StudymapID);

            listener.onStart(download);

            String url = NetworkManager.getInstance().buildUrl(download.getDownloadMethod());
            URL targetUrl = new URL(url);
            urlConnection = NetworkManager.getInstance().openConnection(targetUrl);
            urlConnection.setConnectTimeout(60000);
            urlConnection.setReadTimeout(60000);

            long bytesDownloaded = 0;
            File file;

            // The resume file is looked up only when the download has resume data. Otherwise a new
            // file is created and its name recorded, so a later attempt can resume from it.
            if (download.isResumeAvailable() &&
                    (file = StorageManager.getInstance().getResumeFile(download)).exists()) {
                bytesDownloaded = file.length();
                os = new FileOutputStream(file, true);

            } else {
                file = StorageManager.getInstance().newDownloadFile();
                DownloadManager.getInstance().setResumePath(download, file.getName());
                os = new FileOutputStream(file, false);
            }

            if (bytesDownloaded > 0) {
                if (download.ETag != null) {
                    urlConnection.setRequestProperty("If-Range", download.ETag);
                }

                // With 1000 bytes on disk the header is "bytes=1000-", which asks for everything
                // from offset 1000 to the end.
                urlConnection.setRequestProperty("Range", String.format("bytes=%d-", bytesDownloaded));
            }

            // Thread.interrupted clears the flag; returning here skips all callbacks while finally
            // still closes the stream.
            if (Thread.interrupted()) {
                return;
            }

            urlConnection.connect();

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // A 200 reply to a range request means the server sent the full body, so the
                // partial file is deleted and counting restarts at 0.
                if (bytesDownloaded > 0) {
                    os.close();
                    if (file.exists()) {
                        file.delete();
                    }

                    file = StorageManager.getInstance().newDownloadFile();
                    DownloadManager.getInstance().setResumePath(download, file.getName());
                    os = new FileOutputStream(file, false);
                    bytesDownloaded = 0;
                }
            } else if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                // Server continues from the requested range
            } else {
                // Any other status ends the attempt without deleting the resume file.
                listener.onError(download, new ModelError("Invalid Response Code [" + urlConnection.getResponseCode() + "]",
                                                    0,
                                                    "Internal Error"));
                return;
            }

            String etag = urlConnection.getHeaderField("Etag");
            if (etag != null) {
                listener.onEtagReceived(download, etag);
            }

            int length = urlConnection.getContentLength();
            // For a 206 reply, Content-Length covers only the remaining bytes, so the bytes
            // already on disk are added. With 1000 on disk and a header of 4000, the total is
            // 5000; an unknown length gives -1 and no progress is reported.
            long contentLength = length < 0 ? -1 : length + bytesDownloaded;
            long downloadedPerSecond = 0;

            is = new BufferedInputStream(urlConnection.getInputStream());
            OutputStream bos = new BufferedOutputStream(os);

            // Initial progress reflects resumed bytes, for example 1000 / 5000 = 0.2.
            if (contentLength >= 0) listener.onProgress(download, (float)bytesDownloaded / contentLength);

            if (Thread.interrupted()) {
                return;
            }

            byte[] data = new byte[8192];
            int count;

            while (true) {
                count = is.read(data);

                if (count < 0) {
                    break;
                }

                if (Thread.interrupted()) {
                    return;
                }

                downloadedPerSecond += count;
                bytesDownloaded += count;
                bos.write(data, 0, count);

                if (contentLength >= 0) listener.onProgress(download, (float)bytesDownloaded / contentLength);
            }

            bos.close();
            os.close();

            is.close();

            // When the length is known, completion requires the exact expected byte count. On any
            // mismatch the resume file is deleted so the next attempt starts from zero.
            if (contentLength < 0 || bytesDownloaded == contentLength) {
                listener.onComplete(download);
            } else {
                listener.onError(download, new ModelError("Downloaded file size is unexpected!", 0, "Internal Error"));
                clearResumeFile();
            }

        } catch (MalformedURLException e) {
            Log.e("Nemo", "MalformedURLException: " + e.getLocalizedMessage());
            listener.onError(download, new ModelError(e.getLocalizedMessage(),
					0,
					"Internal Error"));
            clearResumeFile();
        } catch (IOException e) {
            Log.e("Nemo", "IOException: " + e.getLocalizedMessage());
            if ("timeout".equals(e.getLocalizedMessage())) {
                listener.onError(download, new ModelError("ارتباط با سرور قطع شد. دسترسی به اینترنت را چک کنید",
						0,
						"خطای داخلی"));
            } else {
                listener.onError(download, new ModelError(e.getLocalizedMessage(),
						0,
						"Internal Error"));
            }

            clearResumeFile();
        } finally {
            // Runs on every exit, including early returns; closeQuietly swallows close failures so
            // cleanup continues.
            closeQuietly(is);
            closeQuietly(os);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            currentThread.setName(oldname);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

	/**
	 * Deletes the partial file and forgets its name only when resume data exists, so the next run
	 * starts a new file.
	 */
	protected void clearResumeFile() {
		if (download.isResumeAvailable()) {
			File file = StorageManager.getInstance().getResumeFile(download);
			file.delete();
			download.ResumeFilename = null;
		}
	}
}
