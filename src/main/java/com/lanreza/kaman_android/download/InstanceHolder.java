/*
 * Holds the single DownloadManager, created when this class first loads.
 */
package com.lanreza.kaman_android.download;

class InstanceHolder {
    public static DownloadManager instance = new DownloadManager();
}
