package com.lanreza.kaman_android.rows.custom_views;

/**
 * Notified when a NemoSwitch is clicked. Returning true means the click was handled and the switch
 * does not toggle itself.
 */
public interface SwitchClickListener
{
    public boolean onSwitchClick( NemoSwitch nemoSwitch );
}
