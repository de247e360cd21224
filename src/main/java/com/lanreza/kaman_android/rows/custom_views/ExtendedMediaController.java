/*
 * Extends the platform media controller with optional quality and resize buttons whose clicks go
 * to a MediaControllerListener through the two click listener classes. setOptions chooses the
 * buttons and must be called before setAnchorView, which reads the flags and adds them. On API
 * levels below 18, show repositions the controller popup via reflection on the base class's
 * private fields.
 */
package com.lanreza.kaman_android.rows.custom_views;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;

import com.lanreza.kaman_android.R;

import java.lang.reflect.Field;

public class ExtendedMediaController extends MediaController
{
    protected boolean qualityEnabled;
    protected boolean resizeEnabled;

    public MediaControllerListener listener;

    public ExtendedMediaController(Context context)
    {
        super( context );
    }

    @Override
    public void setAnchorView( View view )
    {
        super.setAnchorView( view );

        FrameLayout.LayoutParams params;

        // The quality button sits at the left edge, vertically centered; the resize button mirrors
        // it on the right.
        if ( qualityEnabled )
        {
            params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

            View quality = createButton( R.layout.mediacontroller_quality, new QualityClickListener( this ) );
            addView( quality, params );
        }

        if ( resizeEnabled )
        {
            params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

            View resize = createButton( R.layout.mediacontroller_resize, new ResizeClickListener( this ) );
            addView( resize, params );
        }
    }

    public void setOptions( boolean showQuality, boolean showResize )
    {
        resizeEnabled = showResize;
        qualityEnabled = showQuality;
    }

    /**
     * The inflated layout must have an ImageButton root, or the cast throws; it is inflated
     * without a parent and gets its layout params from addView.
     */
    public View createButton( int iconId, View.OnClickListener listener )
    {
        ImageButton button = (ImageButton) LayoutInflater.from( getContext() ).inflate( iconId, null );
        button.setOnClickListener( listener );
        return button;
    }

    @Override
    public void show( int timeout )
    {
        super.show( timeout );

        if ( Build.VERSION.SDK_INT < 18 )
        {
            try
            {
                Field f = MediaController.class.getDeclaredField( "mAnchor" );
                f.setAccessible( true );
                View mAnchor = (View) f.get( this );

                // Force position controller at the bottom of parent
                f = MediaController.class.getDeclaredField( "mDecor" );
                f.setAccessible( true );
                View mDecor = (View) f.get( this );
                f = MediaController.class.getDeclaredField( "mDecorLayoutParams" );
                f.setAccessible( true );
                WindowManager.LayoutParams p = (WindowManager.LayoutParams) f.get( this );

                int[] location = new int[2];
                mAnchor.getLocationOnScreen( location );

                f = MediaController.class.getDeclaredField( "mWindowManager" );
                f.setAccessible( true );
                WindowManager wm = (WindowManager) f.get( this );

                // Measured against the anchor size so its measured height is known before
                // computing y.
                mDecor.measure(
                        MeasureSpec.makeMeasureSpec( mAnchor.getWidth(), MeasureSpec.AT_MOST ),
                        MeasureSpec.makeMeasureSpec( mAnchor.getHeight(), MeasureSpec.AT_MOST ) );

                int padding = 0;
                mDecor.setPadding( padding, padding, padding, padding );
                p.verticalMargin = 0;
                p.horizontalMargin = 0;

                p.width = mAnchor.getWidth();
                // TOP|LEFT gravity makes x and y offsets from the top-left corner, taken from the
                // anchor's on-screen location.
                p.gravity = Gravity.TOP | Gravity.LEFT;
                p.x = location[0];
                // Aligns the controller's bottom with the anchor's bottom: an anchor at screen y
                // 100, 400 tall, with a 60-pixel measured controller gives y 440.
                p.y = location[1] + mAnchor.getHeight() - mDecor.getMeasuredHeight();

                wm.updateViewLayout( mDecor, p );
            }
            catch (Exception e)
            {
                // Any missing field or failure leaves the position that super.show chose.
                e.printStackTrace();
            }
        }
    }
}
