/*
 * Renders one chat message in a conversation list and keeps its avatar and media image current as
 * fetches complete. populate chooses text or media, shows a spinner while the message is sending
 * or a status image otherwise, sets the sender name and the cached avatar, then records the keys
 * for the sender and the message. onEvent listens for Image events from the shared
 * ListenerRegistry and swaps in a fetched bitmap only when its title matches one of those keys.
 * This stops a recycled row from taking an image meant for another message.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.MediaCache;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.AvatarEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.MediaType;
import com.lanreza.kaman_android.images.ImageResult;
import com.lanreza.kaman_android.models.ModelConversation;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;

public class MessageRow extends BoundLinearLayout<ConversationRow> implements ActionListener
{
    private TextView textView;
    private ImageView statusView;
    private ImageView avatarView;
    private ImageView mediaView;
    private ProgressBar progressBar;
    private TextView senderView;

    /**
     * Holds "u" plus the SenderID, matched against AvatarFetched titles. It is null until the
     * first populate.
     */
    private String avatarKey;
    /**
     * Holds "i" plus the conversation ID, matched against ConversationMediaFetched titles.
     */
    private String mediaKey;

    //<editor-fold desc="ctors">
    public MessageRow(Context context)
    {
        super(context);
    }

    public MessageRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    //</editor-fold>

    @Override
    public void populate()
    {
        // Media messages hide the text and show the cached image. The cast assumes conversation is
        // a ModelConversation and throws ClassCastException otherwise.
        if(row.conversation.isMediaMessage())
        {
            Bitmap bitmap = MediaCache.getInstance().getConversationMedia(((ModelConversation) row.conversation).ID);
            mediaView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            if(bitmap != null)
            {
                mediaView.setImageBitmap(bitmap);
            }
            else
            {
                // Clearing the bitmap when the cache has nothing stops a reused row from showing
                // the previous message's picture until onEvent delivers this one.
                mediaView.setImageBitmap(null);
            }
        }
        else
        {
            textView.setText(row.message);
            mediaView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
        }

        // While the message is sending, the progress bar takes the status icon's place. Both are
        // set INVISIBLE rather than GONE, so the bubble keeps its size.
        if (row.conversation.isSending)
        {
            statusView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            statusView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);

            Bitmap bitmap = null;
            String resource;
            // Failed takes priority over seen, and seen over a plain tick, so a failed message
            // shows speech_failed even when isSeen would return true.
            if (row.conversation.isFailed)
            {
                resource = "speech_failed";
            }
            else if (row.conversation.isSeen())
            {
                resource = "speech_double_tick";
            }
            else
            {
                resource = "speech_tick";
            }

            bitmap = MediaCache.getInstance().getResourceBitmap(resource);

            statusView.setImageBitmap(bitmap);
        }

        // Own messages clear the sender label, so a recycled row does not keep another sender's
        // name.
        if (!row.conversation.isMyMessage())
        {
            senderView.setText(row.sender);
        }
        else
        {
            senderView.setText("");
        }

        // Shows whatever the cache returns now. A later AvatarFetched event with the matching key
        // replaces it.
        Bitmap bitmap = MediaCache.getInstance().getAvatar(row.conversation.SenderID);
        avatarView.setImageBitmap(bitmap);

        // The keys are rebuilt on every populate. For example, SenderID 42 and ID 7 give "u42" and
        // "i7", so events for the row's previous content no longer match.
        avatarKey = String.format("u%d", row.conversation.SenderID);
        mediaKey = String.format("i%d", ((ModelConversation) row.conversation).ID);

        // Swapping between text and image content can change the row's size, so a new layout is
        // requested.
        requestLayout();
    }

    @Override
    public void initViews()
    {
        textView = (TextView) findViewById(R.id.nc_message_row_text);
        statusView = (ImageView) findViewById(R.id.nc_message_row_status);
        avatarView = (ImageView) findViewById(R.id.nc_message_row_avatar);
        progressBar = (ProgressBar) findViewById(R.id.nc_message_row_progress);
        senderView = (TextView) findViewById(R.id.nc_message_row_sender);
        mediaView = (ImageView) findViewById(R.id.nc_message_row_media);

        // Registered here and again on each attach, and removed in onDetachedFromWindow.
        ListenerRegistry.getInstance().addListener(FeatureType.Image, this);
    }

    @Override
    public void updateAppearance()
    {
    }

    @Override
    public void onEvent(FeatureType feature, int eventType, Object data)
    {
        if (feature == FeatureType.Image)
        {
            // eventType arrives as a plain int, so it is compared against each AvatarEvent through
            // getValue.
            if (eventType == AvatarEvent.AvatarFetched.getValue())
            {
                ImageResult imageResult = (ImageResult) data;
                // Avatar results must also have type Avatar, while media results below are matched
                // by title alone.
                if (imageResult.type == MediaType.Avatar)
                {
                    if (imageResult.title.equals(avatarKey))
                    {
                        avatarView.setImageBitmap(imageResult.bitmap);
                    }
                }
            }
            else if (eventType == AvatarEvent.ConversationMediaFetched.getValue())
            {
                ImageResult imageResult = (ImageResult) data;
                if (imageResult.title.equals(mediaKey))
                {
                    mediaView.setImageBitmap(imageResult.bitmap);
                    // The fetched image can differ in size from the empty view, so the row is laid
                    // out again.
                    requestLayout();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Removing first means the add in initViews and this add leave one registration, not two.
        ListenerRegistry.getInstance().removeListener(FeatureType.Image, this);
        ListenerRegistry.getInstance().addListener(FeatureType.Image, this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        ListenerRegistry.getInstance().removeListener(FeatureType.Image, this);
    }
}
