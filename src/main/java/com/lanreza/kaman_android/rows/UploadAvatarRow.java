/*
 * Avatar upload row that shows the bound avatar, or a placeholder with a spinner while the avatar
 * is fetched, and sets the action button's text and enabled state from the upload state. With no
 * avatar, populate registers the row for Image events and asks MediaCache to refresh the user's
 * avatar. onEvent then installs the fetched bitmap whose title matches this user's key, and the
 * registration lasts until the view is detached.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.MediaCache;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.AvatarEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.MediaType;
import com.lanreza.kaman_android.images.ImageResult;
import com.lanreza.kaman_android.fragment.base.SectionedAdapter;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;
import com.lanreza.kaman_android.rows.custom_views.SquareImage;

public class UploadAvatarRow extends BoundLinearLayout<UploadAvatarRowData> implements ActionListener {

    protected SquareImage avatarView;
    protected Button actionButton;
    protected TextView hintView;
    protected ProgressBar spinner;
    protected String avatarKey;

    public UploadAvatarRow(Context context) {
        super(context);
    }

    public UploadAvatarRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void populate() {
        // Without a bitmap, the row listens for Image events and requests the avatar, showing the
        // cache placeholder and the spinner until onEvent delivers it; this repeats on every
        // populate that still finds no avatar.
        if (row.avatar == null) {
            ListenerRegistry.getInstance().addListener(FeatureType.Image, this);
            MediaCache.getInstance().refreshAvatar(row.user.ID);
            row.avatar = null;
            spinner.setVisibility(VISIBLE);
            avatarView.setImageBitmap(MediaCache.getInstance().getPlaceholder());
        } else {
            spinner.setVisibility(INVISIBLE);
            avatarView.setImageBitmap(row.avatar);
        }

        // The key is "u" followed by the user ID; for example, ID 42 gives "u42", and onEvent
        // accepts only avatar results whose title equals it.
        avatarKey = String.format("u%d",row.user.ID);
        // Choose and Send each enable the button with their own prompt; any other state shows the
        // sending text and disables the button.
        if (row.state == UploadAvatarState.Choose) {
            actionButton.setText(Localizer.localize("یک تصویر انتخاب کنید"));
            actionButton.setEnabled(true);
        } else {
            if (row.state == UploadAvatarState.Send) {
                actionButton.setText(Localizer.localize("ارسال این تصویر"));
                actionButton.setEnabled(true);
            } else {
                actionButton.setText(Localizer.localize("در حال ارسال"));
                actionButton.setEnabled(false);
            }
        }
    }

    @Override
    public void initViews() {
        spinner = (ProgressBar) findViewById(R.id.nc_upload_avatar_row_spinner);
        avatarView = (SquareImage) findViewById(R.id.nc_upload_avatar_row_avatar);
        hintView = (TextView) findViewById(R.id.nc_upload_avatar_row_string);
        actionButton = (Button) findViewById(R.id.nc_upload_avatar_row_button);

        actionButton.setText(Localizer.localize("یک تصویر انتخاب کنید"));
        hintView.setText(Localizer.localize("یک تصویر برای پروفایل خود انتخاب کنید"));
        // The button runs the send handler and a tap on the avatar runs the choose handler; both
        // receive this row.
        actionButton.setOnClickListener(new UploadAvatarSendClickListener(this));
        avatarView.setOnClickListener(new UploadAvatarChooseClickListener(this));

    }

    @Override
    public void updateAppearance() {
        SectionedAdapter.applyPressedBackground(
                actionButton,
                getResources().getColor(R.color.KamanButtonTextColor),
                android.R.color.white
        );
    }

    /**
     * Unregisters from Image events, so a detached row no longer receives avatar results.
     */
    @Override
    protected void onDetachedFromWindow() {
        ListenerRegistry.getInstance().removeListener(FeatureType.Image, this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onEvent(FeatureType type, int event, Object data) {
        // Only avatar-fetched events under the Image feature are handled, and for those the data
        // must be an ImageResult.
        if (type == FeatureType.Image &&
                event == AvatarEvent.AvatarFetched.getValue()) {
            ImageResult r = (ImageResult) data;

            // Results of other media types or for other users are ignored; a match stores the
            // bitmap on the model, so the next populate shows it directly and does not fetch
            // again.
            if (r.type == MediaType.Avatar && r.title.equals(avatarKey)) {
                row.avatar = r.bitmap;
                avatarView.setImageBitmap(r.bitmap);
                spinner.setVisibility(INVISIBLE);
            }

        }
    }
}
