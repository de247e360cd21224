/*
 * Defines a single callback that receives a news segments row together with its model.
 */
package com.lanreza.kaman_android.rows.base;

import com.lanreza.kaman_android.rows.NewsSegmentsModel;
import com.lanreza.kaman_android.rows.NewsSegmentsRow;

public interface NewsSegmentsCallback {
    void onSegmentsAction(NewsSegmentsRow row, NewsSegmentsModel model);
}
