/*
 * Shows the body of a teacher's post: an image for media messages and localized text for all
 * others. For media, populate uses the bitmap from MediaCache if there is one; otherwise it clears
 * the image and shows a spinner. The row listens on ListenerRegistry for Image events, and a
 * ConversationMediaFetched event that carries conversation media and a matching key fills in the
 * image and hides the spinner. mediaKey links the two paths, and onMeasure sizes the row to
 * whichever child is showing.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.core.MediaCache;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.AvatarEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.MediaType;
import com.lanreza.kaman_android.images.ImageResult;
import com.lanreza.kaman_android.rows.base.BoundFrameLayout;

public class TeacherPostContentRow extends BoundFrameLayout<ConversationRow> implements ActionListener {

    private ImageView imageView;
    private TextView textView;
    private ProgressBar spinner;
    private String mediaKey;

    public TeacherPostContentRow(Context context) {
        super(context);
    }

    public TeacherPostContentRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void populate()
    {
        if(row.conversation.isMediaMessage()) {
            imageView.setVisibility(VISIBLE);
            textView.setVisibility(INVISIBLE);

            Bitmap mediaPack = MediaCache.getInstance().getConversationMedia(row.conversation.ID);

            if (mediaPack != null) {
                spinner.setVisibility(INVISIBLE);
                imageView.setImageBitmap(mediaPack);
            } else {
                // Clearing the bitmap stops a reused row from briefly showing the previous
                // conversation's image while this one loads.
                imageView.setImageBitmap(null);
                spinner.setVisibility(VISIBLE);
            }
        } else {
            imageView.setVisibility(INVISIBLE);
            textView.setVisibility(VISIBLE);
            spinner.setVisibility(INVISIBLE);

            textView.setText(Localizer.localize(row.conversation.Message));
        }

        // The key is "i" followed by the conversation ID, for example "i42" for ID 42. It is
        // compared with ImageResult.title when a fetch event arrives.
        mediaKey = String.format("i%d", row.conversation.ID);
        // The measured size depends on which child is visible, so a rebind that switches between
        // text and image needs a new layout pass.
        requestLayout();
    }

    @Override
    public void initViews()
    {
        spinner = (ProgressBar)findViewById(R.id.nc_teacher_post_content_spinner);
        textView = (TextView)findViewById(R.id.nc_teacher_post_content_text);
        imageView = (ImageView)findViewById(R.id.nc_teacher_post_content_image);
        // Registered here and again on each attach, and removed on detach. Events for other
        // conversations are filtered by mediaKey.
        ListenerRegistry.getInstance().addListener(FeatureType.Image, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding leaves the row registered once after attaching, even though
        // initViews already added it.
        ListenerRegistry.getInstance().removeListener(FeatureType.Image, this);
        ListenerRegistry.getInstance().addListener(FeatureType.Image, this);
    }

    @Override
    public void updateAppearance() {

    }

    @Override
    public void onEvent(FeatureType featureType, int eventType, Object data) {
        if(featureType == FeatureType.Image && eventType == AvatarEvent.ConversationMediaFetched.getValue()) {

            ImageResult imageResult = (ImageResult)data;

            // Both the media type and the key must match. Events for other conversations or other
            // media types are ignored.
            if(imageResult.type.getValue() == MediaType.ConversationMedia.getValue() && imageResult.title.equals(mediaKey)) {
                imageView.setImageBitmap(imageResult.bitmap);
                spinner.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the children first, then the row takes the size of the visible child. For
        // example, a text body measured at 300 by 80 makes the row 300 by 80.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(row.conversation.isMediaMessage()) {
            setMeasuredDimension(imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
        } else {
            setMeasuredDimension(textView.getMeasuredWidth(),textView.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching removes the registration, so a row that is off screen receives no Image
        // events.
        ListenerRegistry.getInstance().removeListener(FeatureType.Image, this);
    }

}
