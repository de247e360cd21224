/*
 * Binder that carries the DownloadService references given at construction to clients bound to
 * that service.
 */
package com.lanreza.kaman_android.core;

import android.os.Binder;

public class DownloadBinder extends Binder {
    final DownloadService owner;
    protected DownloadService service;

    public DownloadBinder(DownloadService o, DownloadService service) {
        this.owner = o;
        this.service = service;
    }
}
