package com.lanreza.kaman_android.activity.toolbox;

import com.lanreza.kaman_android.fragment.base.ViewMode;

/**
 * NemoActionBar sends left-slot clicks to onActionBarShown and right-slot clicks to
 * onActionBarHidden.
 */
public interface ActionBarListener {

	public void onActionBarShown(NemoActionBar actionBar);

	public void onActionBarHidden(NemoActionBar actionBar);

	public ViewMode getActionBarContent();

}
