/*
 * Full action-bar configuration that NemoActionBar reads: for each slot a ContentType plus its
 * text or bitmap, the background and text colours, and whether the bar is visible.
 */
package com.lanreza.kaman_android.activity.toolbox;

import android.graphics.Bitmap;

import com.lanreza.kaman_android.fragment.base.ViewMode;

public interface ActionBarState {
	public ViewMode getActionBarContent();

	public String getLeftText();

	public Bitmap getLeftImage();

	/**
	 * NoChange keeps this slot as it is, and only the getter that matches the type is read.
	 */
	public ContentType getLeftType();

	public String getTitleText();

	public Bitmap getTitleImage();

	public ContentType getTitleType();

	public int getBackgroundColor();

	public int getTextColor();

	public String getRightText();

	public Bitmap getRightImage();

	public ContentType getRightType();

	public boolean isBarVisible();
}
