/*
 * Receives clicks on the controller's optional quality and resize buttons.
 */
package com.lanreza.kaman_android.rows.custom_views;

public interface MediaControllerListener
{
    public void onQualityClick();

    public void onResizeClick();
}
