/*
 * Disabled image row model holding a placeholder drawable and an image bitmap that starts as null,
 * so at first only the placeholder is set; copyFrom transfers nothing.
 */
package com.lanreza.kaman_android.rows;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class SimpleImageRowModel extends RowHolder<RowHolder> {

    public Drawable placeholder;
    public Bitmap image;


    public SimpleImageRowModel(Drawable placeholder) {
        super(0, R.layout.row_simple_image);
        enabled = false;
        this.image = null;
        this.placeholder = placeholder;
    }


    @Override
    public void copyFrom(RowHolder object) {

    }
}
