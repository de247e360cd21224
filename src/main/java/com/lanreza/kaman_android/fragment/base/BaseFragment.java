/*
 * Fragment base that holds a view mode and saves it in the instance state bundle as an int under
 * "Pos".
 */
package com.lanreza.kaman_android.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment that keeps its view mode in the saved instance state.
 */
public class BaseFragment extends Fragment
{
    protected ViewMode viewMode;

    protected boolean stateRestored = false;

    public void setViewMode(ViewMode viewMode)
    {
        this.viewMode = viewMode;
    }

    public ViewMode getActionBarContent()
    {
        return viewMode;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Store the current view mode in the bundle
        if (viewMode != null)
            bundle.putInt("Pos", viewMode.getValue());
    }

    /**
     * Marks state as restored even when the bundle is null. A bundle lacking "Pos" yields 0 from
     * getInt, which fromValue maps to Details.
     */
    protected void restoreState(Bundle savedInstanceState)
    {
        stateRestored = true;
        if (savedInstanceState != null) {
            viewMode = ViewMode.fromValue(savedInstanceState.getInt("Pos"));
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
