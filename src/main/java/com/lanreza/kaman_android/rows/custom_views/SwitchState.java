package com.lanreza.kaman_android.rows.custom_views;

/**
 * States a NemoSwitch can show.
 */
public enum SwitchState
{
    On,
    Off,
    Loading
}
