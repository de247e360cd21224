/*
 * Services an activity offers to its screens: back-stack navigation, pull-to-refresh control,
 * action-bar updates and listeners, menu state and callback registration. KamanCoreActivity
 * implements it and gets getAppComponent by casting the Application.
 */
package com.lanreza.kaman_android.activity.toolbox;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import com.lanreza.kaman_android.core.ConnectionState;
import com.lanreza.kaman_android.fragment.base.BaseFragment;

public interface ToolboxHost {

	public TrackingHost getAppComponent();

	public void handleBackPress();

	/**
	 * FragmentManager's popBackStack(name, flags): flags 0 pops one entry, -1 with no name all of them.
	 */
	public void popBackStack(int flags, String name);

	public boolean isTwoPane();

	public void stopRefresh();

	public boolean hasPendingItems();

	public boolean hasBackStack();

	public void unbindMessageService();

	public void setRefreshEnabled(boolean b);

	/**
	 * KamanCoreActivity keeps this listener only weakly; pass null to clear it.
	 */
	public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener);

	/**
	 * Consulted first on every back press, and returning true consumes the press.
	 */
	public void setBackInterceptor(BackPressInterceptor listener);

	public void setItemAt(BaseFragment fragment, int index, boolean replace);

	public void refreshContent();

	public void showItemAtWithCallback(BaseFragment fragment, int index, IntentCallback callback);

	public void setItemFlag(BaseFragment fragment, boolean animated);

	public void showItem(BaseFragment fragment);

	public void handleResult(int resultCode, Intent data);

	public void setItemsCallback(ItemsCallback callback);

	public void setTextCallback(TextCallback callback);

	public void bindMessageService(ActionBarCallback callback, String topic);

	public void popBackStackTo(String name);

	public void setActionBarListener(ActionBarListener listener);

	/**
	 * KamanCoreActivity passes the boolean to NemoActionBar as its forward flag, which chooses the
	 * reversed title animations; it does not decide whether the update animates.
	 */
	public void updateActionBar(ActionBarState newState, boolean animated);

	public boolean isMenuOpen();

	public void openMenu();

	public void closeMenu();

	public ConnectionState getConnectionState();
}
