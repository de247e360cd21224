package com.lanreza.kaman_android.fragment.base;

import com.lanreza.kaman_android.rows.base.RowHolder;

/**
 * Contract of a row view: SectionedAdapter calls initViews, setRow and updateAppearance, and a row
 * holder calls refresh on its attached view.
 */
public interface ScreenCallback
{
    void setRow(RowHolder row);

    void refresh();

    void initViews();

    void updateAppearance();
}
