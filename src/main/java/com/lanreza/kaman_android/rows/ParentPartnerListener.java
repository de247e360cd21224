/*
 * Notified when the parent partner row is tapped; carries no data.
 */
package com.lanreza.kaman_android.rows;

public interface ParentPartnerListener {
    void onPartnerClicked();
}
