/*
 * Header showing a teacher's avatar and global message, kept current by listening for image
 * events. It registers with ListenerRegistry when its child views are looked up or a teacher is
 * set, and unregisters when detached; setTeacher fills the views, and onEvent swaps in the avatar
 * once the matching fetch finishes.
 */
package com.lanreza.kaman_android.rows.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.MediaCache;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.AvatarEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.images.ImageResult;
import com.lanreza.kaman_android.models.ModelUserTeacher;

public class TeacherProfileTitleView extends LinearLayout implements ActionListener
{
    protected TextView messageView;
    protected ImageView avatarView;

    protected ModelUserTeacher teacher;

    public TeacherProfileTitleView(Context context)
    {
        super( context );
        initViews();
    }

    public TeacherProfileTitleView(Context context, AttributeSet attrs)
    {
        super( context, attrs );
        initViews();
    }

    public void initViews()
    {
        // When built from XML the children are added after the constructor runs, so these lookups
        // can come back null; setTeacher repeats them in that case.
        messageView = (TextView) findViewById( R.id.nc_teacher_profile_title_message );
        avatarView = (ImageView) findViewById( R.id.nc_teacher_profile_title_avatar );
        ListenerRegistry.getInstance().addListener( FeatureType.Image, this );
    }

    public void loadAvatar()
    {
        Bitmap avatar = MediaCache.getInstance().getAvatar( teacher.ID );
        avatarView.setImageBitmap( avatar );
    }

    public void setTeacher( ModelUserTeacher teacher )
    {
        this.teacher = teacher;

        if ( messageView == null )
        {
            initViews();
        }
        else
        {
            // Registers again so a view reattached after onDetachedFromWindow removed it keeps
            // receiving avatar events.
            ListenerRegistry.getInstance().addListener( FeatureType.Image, this );
        }

        // Shows whatever avatar the cache holds now; a later AvatarFetched event replaces it.
        loadAvatar();

        if ( teacher.Teacher.GlobalMsg != null )
        {
            messageView.setText( LocalizationUtils.Localizer.localize( teacher.Teacher.GlobalMsg ) );
        }
        else
        {
            messageView.setText( "" );
        }
    }

    @Override
    public void onEvent( FeatureType feature, int eventType, Object eventInfo )
    {
        if ( feature == FeatureType.Image )
        {
            if ( eventType == AvatarEvent.AvatarFetched.getValue() )
            {
                ImageResult imageResult = (ImageResult) eventInfo;
                // Results are matched by title u plus the teacher ID, e.g. ID 42 expects u42, so
                // fetches for other users are ignored.
                if ( teacher != null && imageResult.title.equals( String.format( "u%d", teacher.ID ) ) )
                {
                    avatarView.setImageBitmap( imageResult.bitmap );
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        ListenerRegistry.getInstance().removeListener( FeatureType.Image, this );
    }
}
