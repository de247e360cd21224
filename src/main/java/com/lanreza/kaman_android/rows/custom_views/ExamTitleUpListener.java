/*
 * Calls the title listener's primary action when a touch on the view is released, skipping it
 * while the listener is null.
 */
package com.lanreza.kaman_android.rows.custom_views;

import android.view.MotionEvent;
import android.view.View;

class ExamTitleUpListener implements View.OnTouchListener
{
    final ExamTitleView titleView;
    final ExamTitleListener listener;

    ExamTitleUpListener(ExamTitleView titleView, ExamTitleListener listener)
    {
        this.titleView = titleView;
        this.listener = listener;
    }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        if ( event.getAction() == MotionEvent.ACTION_UP )
        {
            if ( listener != null )
            {
                listener.onPrimaryAction();
            }
        }

        // Not consuming the event lets the view's own touch handling run as well.
        return false;
    }
}
