/*
 * Click handler for the three news segment buttons that stores the tapped segment as selectedIndex
 * on the model and then notifies its callback.
 */
package com.lanreza.kaman_android.rows;

import android.view.View;

import com.lanreza.kaman_android.R;

class NewsSegmentsClickListener implements View.OnClickListener {

    final NewsSegmentsRow row;

    NewsSegmentsClickListener(NewsSegmentsRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {


        // Segment 1 maps to 0 and segment 2 to 1; any other view id, not only segment 3, yields 2.
        if (v.getId() == R.id.nc_news_row_segmented_1) {
            row.row.selectedIndex = 0;
        } else {
            if (v.getId() == (R.id.nc_news_row_segmented_2)) {
                row.row.selectedIndex = 1;
            } else {
                row.row.selectedIndex = 2;
            }
        }

        // The index is written before the callback runs, so the callback reads the new selection.
        if (row.row.listener != null) {
            row.row.listener.onSegmentsAction(row,row.row);
        }
    }
}
