/*
 * Base FragmentActivity that offers its screens a host API. It relays action-bar button clicks to
 * a registered listener and drives a pull-to-refresh spinner through a weakly held refresh
 * listener. It settles a back press by first asking an interceptor, then popping the fragment back
 * stack, then finishing or confirming the exit. onCreate must run first, because it fetches the
 * fragment manager, the input method manager and the two-pane flag that the other methods read.
 * The swipeRefresh and actionBar fields are not assigned here, and several methods skip their work
 * while those fields are null.
 */
package com.lanreza.kaman_android.activity.toolbox;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.dialog.DialogHelper;

import java.lang.ref.WeakReference;

public abstract class KamanCoreActivity extends FragmentActivity implements
		FragmentManager.OnBackStackChangedListener, SwipeRefreshLayout.OnRefreshListener, ToolboxHost,
		ActionBarListener {

	protected WeakReference<SwipeRefreshLayout.OnRefreshListener> refreshListener;
	protected SwipeRefreshLayout swipeRefresh;
	protected NemoActionBar actionBar;
	protected FragmentManager fragmentManager;
	protected InputMethodManager inputMethodManager;
	protected BackPressInterceptor backInterceptor;
	protected ActionBarListener actionBarListener;
	protected boolean twoPane;
	/**
	 * When true, back on an empty back stack finishes at once; when false, an exit dialog asks
	 * first.
	 */
	protected boolean finishOnBack = true;
	/**
	 * Whether the options menu is showing, kept by onMenuOpened and onPanelClosed.
	 */
	protected boolean menuOpen;

	/**
	 * Needs a focused view for its window token, so it does nothing when nothing has focus.
	 * HIDE_NOT_ALWAYS leaves a keyboard on screen if the user opened it explicitly.
	 */
	protected void hideKeyboard() {
		View focusedView = getCurrentFocus();

		if (focusedView != null)
			inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * isAcceptingText reports whether the served view is accepting text input, and that is taken
	 * here as the keyboard being shown.
	 */
	protected boolean isKeyboardShown() {
		return inputMethodManager.isAcceptingText();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Resolved from resources, so the value follows the current configuration's qualifiers.
		twoPane = getResources().getBoolean(R.bool.has_two_panes);
		fragmentManager = getSupportFragmentManager();
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Ignored until actionBar is set. The boolean reaches NemoActionBar as its forward flag, which
	 * chooses the reversed title fade animations.
	 */
	@Override
	public void updateActionBar(ActionBarState state, boolean forward) {
		if (actionBar != null)
			actionBar.updateWithState(state, forward);
	}

	@Override
	public void setActionBarListener(ActionBarListener listener) {
		this.actionBarListener = listener;
	}

	/**
	 * Relayed to the listener registered by setActionBarListener; when there is none, the click is
	 * dropped.
	 */
	@Override
	public void onLeftButtonClick(NemoActionBar actionBar) {
		if (actionBarListener != null)
			actionBarListener.onLeftButtonClick(actionBar);
	}

	@Override
	public void onRightButtonClick(NemoActionBar actionBar) {
		if (actionBarListener != null)
			actionBarListener.onRightButtonClick(actionBar);
	}

	@Override
	public void unbindMessageService() {
	}

	@Override
	public void stopRefresh() {
		if (swipeRefresh != null)
			swipeRefresh.setRefreshing(false);
	}

	/**
	 * Held through a WeakReference so that registering does not keep the listener reachable; null
	 * clears it.
	 */
	@Override
	public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
		if (listener != null)
			this.refreshListener = new WeakReference<SwipeRefreshLayout.OnRefreshListener>(listener);
		else
			this.refreshListener = null;
	}

	@Override
	public void setRefreshEnabled(boolean enabled) {
		if (swipeRefresh != null)
			swipeRefresh.setEnabled(enabled);
	}

	/**
	 * A listener that was cleared or garbage collected counts as absent, and the spinner stops at
	 * once. Otherwise ending the spinner is left to the listener, for example through stopRefresh.
	 */
	@Override
	public void onRefresh() {
		// If no one wants to interfere then stop refreshing.. nothing has
		// happened

		if (refreshListener != null && refreshListener.get() != null)
			refreshListener.get().onRefresh();
		else
			swipeRefresh.setRefreshing(false);
	}

	/**
	 * Any back-stack change cancels a running refresh, but only while refreshing is enabled.
	 */
	@Override
	public void onBackStackChanged() {
		if (swipeRefresh != null)
			if (swipeRefresh.isRefreshing() && swipeRefresh.isEnabled())
				swipeRefresh.setRefreshing(false);
	}

	/**
	 * Order of checks: an interceptor that returns true consumes the press. Otherwise a non-empty
	 * back stack pops one entry, and an empty one finishes or shows the exit dialog, depending on
	 * finishOnBack.
	 */
	@Override
	public void onBackPressed() {
		if (backInterceptor != null && backInterceptor.shouldInterceptBack())
			return;

		if (fragmentManager.getBackStackEntryCount() == 0) {
			if (finishOnBack)
				finish();
			else
				DialogHelper.showExitDialog(this, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// BUTTON2 is the negative button, so only that button keeps the activity
						// open; the other buttons finish it.
						if (which != DialogInterface.BUTTON2)
							finish();
					}
				});
		} else
			fragmentManager.popBackStack();
	}

	/**
	 * The arguments reach FragmentManager in swapped order, name first and then flags.
	 */
	@Override
	public void popBackStack(int flags, String name) {
		fragmentManager.popBackStack(name, flags);
	}

	@Override
	public boolean hasBackStack() {
		return fragmentManager.getBackStackEntryCount() > 0;
	}

	@Override
	public boolean isTwoPane() {
		return twoPane;
	}

	@Override
	public void setBackInterceptor(BackPressInterceptor listener) {
		this.backInterceptor = listener;
	}

	/**
	 * Takes the same path as the system back key, interceptor included.
	 */
	@Override
	public void handleBackPress() {
		onBackPressed();
	}

	@Override
	public void setItemsCallback(ItemsCallback callback) {
	}

	@Override
	public void setTextCallback(TextCallback callback) {
	}

	@Override
	public void bindMessageService(ActionBarCallback callback, String topic) {
	}

	/**
	 * Flags 0 pops the entries above the named one and leaves it on top.
	 */
	@Override
	public void popBackStackTo(String name) {
		fragmentManager.popBackStack(name, 0);
	}

	@Override
	public boolean isMenuOpen() {
		return menuOpen;
	}

	@Override
	public void openMenu() {
		openOptionsMenu();
	}

	@Override
	public void closeMenu() {
		closeOptionsMenu();
	}

	/**
	 * featureId is not checked, so any panel opening or closing toggles menuOpen.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		menuOpen = true;
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		menuOpen = false;
		super.onPanelClosed(featureId, menu);
	}

	/**
	 * The Application must implement TrackingHost, or the cast throws ClassCastException.
	 */
	@Override
	public TrackingHost getAppComponent() {
		return (TrackingHost)getApplication();
	}

}
