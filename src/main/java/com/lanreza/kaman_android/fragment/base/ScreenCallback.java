package com.lanreza.kaman_android.fragment.base;

import com.lanreza.kaman_android.rows.base.RowHolder;

/**
 * Callbacks for a screen's show, hide and refresh, plus one call per bound row.
 */
public interface ScreenCallback
{
    void onShow();

    void onRowBound(RowHolder row);

    void onHide();

    void onRefresh();
}
