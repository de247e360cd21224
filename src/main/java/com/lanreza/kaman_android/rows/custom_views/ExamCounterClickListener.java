/*
 * Forwards a click on an exam counter to its select listener with the counter and its bound
 * question, doing nothing while no listener is set.
 */
package com.lanreza.kaman_android.rows.custom_views;

import android.view.View;

class ExamCounterClickListener implements View.OnClickListener
{
    final ExamCounterView counterView;

    ExamCounterClickListener(ExamCounterView counterView)
    {
        this.counterView = counterView;
    }

    @Override
    public void onClick( View view )
    {
        if ( counterView.selectListener != null )
        {
            counterView.selectListener.onSelect( counterView, counterView.question );
        }
    }
}
