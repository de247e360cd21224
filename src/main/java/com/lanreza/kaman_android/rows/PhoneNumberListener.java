/*
 * Receives the phone number of a submitted phone status row when tapped.
 */
package com.lanreza.kaman_android.rows;

public interface PhoneNumberListener {
    void onPhoneNumberClicked(String phoneNumber);
}
