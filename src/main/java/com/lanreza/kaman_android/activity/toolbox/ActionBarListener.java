package com.lanreza.kaman_android.activity.toolbox;

import com.lanreza.kaman_android.fragment.base.ViewMode;

/**
 * NemoActionBar sends left-slot clicks to onLeftButtonClick and right-slot clicks to
 * onRightButtonClick.
 */
public interface ActionBarListener {

	public void onLeftButtonClick(NemoActionBar actionBar);

	public void onRightButtonClick(NemoActionBar actionBar);

	public ViewMode getActionBarContent();

}
