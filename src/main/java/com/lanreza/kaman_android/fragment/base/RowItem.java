/*
 * Fragment base that stores three display slots (title, left and right), each holding text, an
 * image resource name or nothing. It also stores text and background colours and a visibility
 * flag, and serves all of these through the ActionBarState getters. The setters keep each slot's
 * text, image and type consistent and return this for chaining. Images are looked up through
 * MediaCache whenever a getter is called.
 */
package com.lanreza.kaman_android.fragment.base;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lanreza.kaman_android.activity.toolbox.ActionBarState;
import com.lanreza.kaman_android.activity.toolbox.ContentType;
import com.lanreza.kaman_android.core.MediaCache;

/**
 * Fragment base holding the title, left and right contents (text or image) shown for it by the host.
 */
public abstract class RowItem extends BaseFragment implements ActionBarState {

    /**
     * Default text colour is opaque white.
     */
    protected int textColor = Color.WHITE;

    /**
     * Defaults to 0, which as an ARGB colour is fully transparent.
     */
    protected int backgroundColor;

    protected boolean enabled = true;

    protected String titleText;
    protected String titleImage;
    /**
     * Each slot starts as NoChange until its setter runs; a setter then leaves only one of text or
     * image set, or neither with type None.
     */
    protected ContentType titleType = ContentType.NoChange;

    protected String subtitleText;
    protected String subtitleImage;
    protected ContentType subtitleType = ContentType.NoChange;

    protected String footerText;
    protected String footerImage;
    protected ContentType footerType = ContentType.NoChange;

    @Override
    public String getTitleText() {
        return titleText;
    }

    /**
     * The left slot is backed by the subtitle fields and the right slot by the footer fields.
     */
    @Override
    public String getLeftText() {
        return subtitleText;
    }

    @Override
    public String getRightText() {
        return footerText;
    }

    @Override
    public Bitmap getTitleImage() {
        // Resolves the stored name through the shared MediaCache on every call instead of keeping
        // the bitmap in this object.
        return MediaCache.getInstance().getResourceBitmap(titleImage);
    }

    @Override
    public Bitmap getLeftImage() {
        return MediaCache.getInstance().getResourceBitmap(subtitleImage);
    }

    @Override
    public Bitmap getRightImage() {
        return MediaCache.getInstance().getResourceBitmap(footerImage);
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public ContentType getTitleType() {
        return titleType;
    }

    @Override
    public ContentType getLeftType() {
        return subtitleType;
    }

    @Override
    public ContentType getRightType() {
        return footerType;
    }

    @Override
    public boolean isBarVisible() {
        // Bar visibility follows the enabled flag set by setEnabled.
        return enabled;
    }

    /**
     * Unlike the other setters, returns nothing and so cannot be chained.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public RowItem setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public RowItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * A null title clears both fields and sets None whatever imageStatus is; otherwise imageStatus
     * decides whether the string is an image name or text. Example: setTitle("logo", true) leaves
     * titleText null, titleImage "logo" and titleType Image.
     */
    public RowItem setTitle(String title, boolean imageStatus) {
        if (title == null) {
            titleType = ContentType.None;
            titleImage = null;
            titleText = null;
        } else if (imageStatus) {
            titleImage = title;
            titleText = null;
            titleType = ContentType.Image;
        } else {
            titleImage = null;
            titleText = title;
            titleType = ContentType.Text;
        }
        return this;
    }

    public RowItem setSubtitle(String sub, boolean imageStatus) {
        if (sub == null) {
            subtitleType = ContentType.None;
            subtitleImage = null;
            subtitleText = null;
        } else if (imageStatus) {
            subtitleImage = sub;
            subtitleText = null;
            subtitleType = ContentType.Image;
        } else {
            subtitleImage = null;
            subtitleText = sub;
            subtitleType = ContentType.Text;
        }
        return this;
    }

    public RowItem setFooter(String footer, boolean imageStatus) {
        if (footer == null) {
            footerType = ContentType.None;
            footerImage = null;
            footerText = null;
        } else if (imageStatus) {
            footerImage = footer;
            footerText = null;
            footerType = ContentType.Image;
        } else {
            footerImage = null;
            footerText = footer;
            footerType = ContentType.Text;
        }
        return this;
    }
}
