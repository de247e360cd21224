package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class TitleRow2 extends RowHolder<TitleRow2> {
    public String title = null;
    public String subtitle = null;
    public int imageId;

    public TitleRow2(String title, String subtitle, int imageId) {
        // Every title row passes 0 as its ID.
        super(0, R.layout.row_title);
        this.title = title;
        this.subtitle = subtitle;
        this.imageId = imageId;
        this.enabled = false;
    }

    /**
     * copyFrom copies nothing, so title, subtitle and imageId keep the values given at
     * construction.
     */
    @Override
    public void copyFrom(TitleRow2 m) {
    }
}
