package com.lanreza.kaman_android.education;

/**
 * One final UserSession, created when this class is initialized.
 */
class AuthSessionHolder {

    static final UserSession session = new UserSession();
}
