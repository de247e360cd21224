/*
 * Model for the news segment row, holding the selected segment index (starting at 0, set to 0
 * through 2 by its click handler) and the callback notified on each tap; copyFrom copies both.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.NewsSegmentsCallback;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class NewsSegmentsModel extends RowHolder<NewsSegmentsModel> {


    public int selectedIndex;
    public NewsSegmentsCallback listener;

    public NewsSegmentsModel(NewsSegmentsCallback listener) {
        super(0, R.layout.row_news_segments);
        selectedIndex = 0;
        this.listener = listener;
    }

    @Override
    public void copyFrom(NewsSegmentsModel object) {
        listener = object.listener;
        selectedIndex = object.selectedIndex;
    }
}
