/*
 * Called on a switch change with the row, its model and the toggle view; returns a boolean.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.rows.custom_views.NemoSwitch;

public interface SwitchListener {
    boolean onSwitchChanged(SwitchRow row, SwitchRowModel object, NemoSwitch toggle);
}
