/*
 * Disabled image row model whose int value is the only state that copyFrom carries over from
 * another instance.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class ImageRow2 extends RowHolder<ImageRow2> {

    public int value;

    public ImageRow2(int value) {
        super(0, R.layout.row_img);
        this.value = value;
        enabled = false;
    }

    @Override
    public void copyFrom(ImageRow2 object) {
        value = object.value;
    }
}
