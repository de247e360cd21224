/*
 * Pairs a bitmap with its title and media type, stored as given.
 */
package com.lanreza.kaman_android.images;

import android.graphics.Bitmap;

import com.lanreza.kaman_android.core.types.MediaType;

public class ImageResult {
    public Bitmap bitmap;
    public String title;
    public MediaType type;

    public ImageResult(Bitmap bitmap, String title, MediaType type) {
        this.bitmap = bitmap;
        this.title = title;
        this.type = type;
    }
}
