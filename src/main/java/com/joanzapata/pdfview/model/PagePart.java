/*
 * Holds one rendered bitmap piece of a document page, with its page number, grid index, offsets,
 * bounds rectangle, visibility flag and version number. The constructor fixes every field except
 * version, which setVersion can replace.
 */
package com.joanzapata.pdfview.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class PagePart {

	private int gridIndex;

	private float offsetX;

	private float offsetY;

	private int page;

	private RectF bounds;

	private Bitmap bitmap;

	private boolean visible;

	private int version;

	public PagePart(int page, int gridIndex, Bitmap bitmap, float offsetX, float offsetY, RectF bounds, boolean visible,
			int version) {
		this.page = page;
		this.gridIndex = gridIndex;
		this.bitmap = bitmap;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.bounds = bounds;
		this.visible = visible;
		this.version = version;
	}

	public int getVersion() {
		return version;
	}

	public int getGridIndex() {
		return gridIndex;
	}

	public int getPage() {
		return page;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public RectF getBounds() {
		return bounds;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Equality covers page, grid index, both offsets and all four bound edges, and ignores bitmap,
	 * visibility and version. Both parts must have non-null bounds, because their edges are read
	 * directly.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof PagePart) {
			PagePart other = (PagePart) o;
			return other.getGridIndex() == this.gridIndex && other.getPage() == this.page
					&& other.getOffsetX() == this.offsetX && other.getOffsetY() == this.offsetY
					&& other.getBounds().left == this.bounds.left && other.getBounds().right == this.bounds.right
					&& other.getBounds().top == this.bounds.top && other.getBounds().bottom == this.bounds.bottom;
		} else {
			return false;
		}
	}

}
