/*
 * Forwards a click on the quality button to the controller's listener as onQualityClick, doing
 * nothing while none is set.
 */
package com.lanreza.kaman_android.rows.custom_views;

import android.view.View;

class QualityClickListener implements View.OnClickListener
{
    final ExtendedMediaController controller;

    QualityClickListener(ExtendedMediaController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick( View v )
    {
        if ( controller.listener != null )
        {
            controller.listener.onQualityClick();
        }
    }
}
