/*
 * Shows the header of a teacher's post: the sender's name, the date from getPersianDate(), and the
 * avatar. populate takes the avatar from MediaCache and sets avatarKey. The row listens on
 * ListenerRegistry for Image events and replaces the avatar when an AvatarFetched result carries
 * that key. The row registers in initViews, registers again on attach and unregisters on detach.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.MediaCache;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.AvatarEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.images.ImageResult;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

public class TeacherPostTitleRow extends BoundLinearLayout<ConversationRow> implements ActionListener {

    private TextView nameView;
    private TextView dateView;
    private ImageView avatarView;

    private String avatarKey;

    public TeacherPostTitleRow(Context context) {
        super(context);
    }

    public TeacherPostTitleRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void populate()
    {
        // With no Sender, the name is set to an empty string, so a reused row does not keep the
        // previous name.
        if(row.conversation.Sender != null) {
            nameView.setText(row.conversation.Sender.getFullname());
        } else {
            nameView.setText("");
        }

        dateView.setText(row.conversation.getPersianDate());
        Bitmap avatarPack;

        // Whatever the cache returns is set directly. A null bitmap clears the avatar until a
        // fetch event fills it in.
        avatarPack = MediaCache.getInstance().getAvatar(row.conversation.SenderID);

        avatarView.setImageBitmap(avatarPack);

        // The key is "u" followed by the sender ID, for example "u7" for sender 7.
        avatarKey = String.format("u%d", row.conversation.SenderID);
    }

    @Override
    public void initViews()
    {
        nameView = (TextView)(this.findViewById(R.id.nc_teacher_post_title_name));
        dateView = (TextView)(findViewById(R.id.nc_teacher_post_title_date));
        avatarView = (ImageView)findViewById(R.id.nc_teacher_post_title_avatar);

        ListenerRegistry.getInstance().addListener(FeatureType.Image, this);
    }

    @Override
    public void updateAppearance() {

    }

    @Override
    public void onEvent(FeatureType featureType, int eventType, Object data) {
        if(featureType == FeatureType.Image && eventType == AvatarEvent.AvatarFetched.getValue()) {
            ImageResult imageResult = (ImageResult)data;

            // Only the key is compared here; the result's media type is not checked.
            if(imageResult.title.equals(avatarKey)) {
                avatarView.setImageBitmap(imageResult.bitmap);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps one registration even though initViews already added this
        // row.
        ListenerRegistry.getInstance().removeListener(FeatureType.Image, this);
        ListenerRegistry.getInstance().addListener(FeatureType.Image, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ListenerRegistry.getInstance().removeListener(FeatureType.Image, this);
    }
}
