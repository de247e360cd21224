/*
 * Receives the partner code entered in the missing partner row.
 */
package com.lanreza.kaman_android.rows;

public interface MissingParentPartnerListener {
    void onSubmit(String partnerCode);
}
