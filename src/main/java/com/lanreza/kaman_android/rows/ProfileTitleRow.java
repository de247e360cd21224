/*
 * Renders the profile header: a welcome line with the user's full name, a green balance badge, a
 * blue phone badge, fixed details text, and the avatar with a spinner while it loads. Name and
 * phone come from the UserSession singleton, while the badge label and the avatar come from the
 * bound model. When the model has no avatar yet, populate registers for Image events and shows the
 * cached avatar. onEvent then takes an AvatarFetched result whose title matches the "u" plus user
 * ID key, stores it in the model and hides the spinner. Once row.avatar is set, later calls to
 * populate reuse it without going back to the cache.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.joanzapata.iconify.Iconify;
import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.core.MediaCache;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.AvatarEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.MediaType;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.images.ImageResult;
import com.lanreza.kaman_android.rows.base.BoundLinearLayout;
import com.lanreza.kaman_android.rows.custom_views.SquareImage;
import com.readystatesoftware.viewbadger.BadgeView;

public class ProfileTitleRow extends BoundLinearLayout<ProfileTitleModel> implements ActionListener
{
    //<editor-fold desc="members">
    private TextView titleView;
    private TextView balanceView;
    private BadgeView balanceBadge;
    private BadgeView phoneBadge;
    private TextView detailsView;
    private SquareImage avatarView;
    /**
     * Holds "u" plus the user ID, compared with each fetched avatar's title.
     */
    private String avatarKey;
    private ProgressBar spinnerView;
    //</editor-fold>

    //<editor-fold desc="ctor">
    public ProfileTitleRow(Context context)
    {
        super(context);
    }

    public ProfileTitleRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    //</editor-fold>

    //<editor-fold desc="override">
    @Override
    public void populate()
    {
        // Expects UserSession to hold a user, because getUser's result is used directly here and
        // for the phone badge.
        titleView.setText(Localizer.localize("خوش آمدی " + UserSession.getInstance().getUser().getFullName()));

        balanceBadge.setVisibility(View.VISIBLE);
        // Both badges are recolored on every populate: the balance badge with rgb(88, 168, 61) and
        // the phone badge with rgb(61, 141, 168), each with white text.
        balanceBadge.setBadgeBackgroundColor(Color.rgb(88, 168, 61));
        balanceBadge.setTextColor(Color.WHITE);

        phoneBadge.setVisibility(View.VISIBLE);
        phoneBadge.setBadgeBackgroundColor(Color.rgb(61, 141, 168));
        phoneBadge.setTextColor(Color.WHITE);

        // Iconify.compute turns icon tokens in label into icon glyphs before display.
        balanceBadge.setText(Iconify.compute(getContext(), row.label, balanceBadge), TextView.BufferType.NORMAL);
        phoneBadge.setText(UserSession.getInstance().getUser().PhoneNumber);

        // For user ID 42 the key is "u42", the same form MessageRow uses for avatar keys.
        avatarKey = String.format("u%d", row.user.ID);

        // row.avatar keeps the real avatar in the model, so once it is loaded it is shown directly
        // and the cache is not read again.
        if (row.avatar == null)
        {
            // Registering before the cache read means a fetch that completes just after the read
            // still reaches onEvent.
            ListenerRegistry.getInstance().addListener(FeatureType.Image, this);
            Bitmap bitmap = MediaCache.getInstance().getAvatar(row.user.ID);

            // A placeholder means the real avatar is not cached yet. row.avatar stays null so the
            // next populate checks again, and the spinner stays visible until onEvent arrives.
            if (MediaCache.getInstance().isPlaceholder(bitmap))
            {
                row.avatar = null;
                spinnerView.setVisibility(VISIBLE);
            } else
            {
                row.avatar = bitmap;
                spinnerView.setVisibility(INVISIBLE);
            }

            // In the placeholder case the placeholder bitmap itself is drawn alongside the
            // spinner.
            avatarView.setImageBitmap(bitmap);
        } else
        {
            spinnerView.setVisibility(INVISIBLE);
            avatarView.setImageBitmap(row.avatar);
        }
    }

    @Override
    public void initViews()
    {
        titleView = (TextView) findViewById(R.id.nc_profile_row_title);
        balanceBadge = (BadgeView) findViewById(R.id.nc_profile_row_balance);
        detailsView = (TextView) findViewById(R.id.nc_profile_row_details);
        avatarView = (SquareImage) findViewById(R.id.nc_profile_row_avatar);
        balanceView = (TextView) findViewById(R.id.nc_profile_row_balance_string);
        phoneBadge = (BadgeView) findViewById(R.id.nc_profile_row_phone);
        spinnerView = (ProgressBar) findViewById(R.id.nc_profile_row_spinner);

        balanceView.setText(Localizer.localize("موجودی شما "));

        detailsView.setText(Localizer.localize("شما با افزایش موجودی حسابتان علاوه بر هدیه ای که از کمان دریافت خواهید " +
                "کرد، می توانید به راحتی محتوای آموزشی مورد نظرتان را خریداری کرده و با دانلود آنها بدون نیاز به " +
                "اینترنت به مدت نامحدود آن ها را در اختیار داشته باشید. "));

        // Tapping the avatar goes to a ProfileTitleClickListener built with this row.
        avatarView.setOnClickListener(new ProfileTitleClickListener(this));
    }

    @Override
    public void updateAppearance()
    {
    }

    @Override
    public void onEvent(FeatureType feature, int eventType, Object data)
    {
        // Only avatar fetches are handled here, and every other Image event is ignored.
        if (feature == FeatureType.Image && eventType == AvatarEvent.AvatarFetched.getValue())
        {
            ImageResult imageResult = (ImageResult) data;
            if (imageResult.type == MediaType.Avatar)
            {
                if (imageResult.title.equals(avatarKey))
                {
                    // Storing the bitmap in the model means a later populate, for example after
                    // scrolling back, takes the row.avatar branch and skips the spinner.
                    row.avatar = imageResult.bitmap;
                    avatarView.setImageBitmap(imageResult.bitmap);
                    spinnerView.setVisibility(INVISIBLE);
                }
            }
        }
    }
    //</editor-fold>
}
