/*
 * Forwards a click on the resize button to the controller's listener as onResizeClick, doing
 * nothing while none is set.
 */
package com.lanreza.kaman_android.rows.custom_views;

import android.view.View;

class ResizeClickListener implements View.OnClickListener
{
    final ExtendedMediaController controller;

    ResizeClickListener(ExtendedMediaController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick( View v )
    {
        if ( controller.listener != null )
        {
            controller.listener.onResizeClick();
        }
    }
}
