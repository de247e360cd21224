package com.lanreza.kaman_android.core.dialog;

/**
 * The timestamp a reset cache starts from, as AppPreferences.getTimestamp and NetworkManager use it.
 */
public class CacheDefaults {
    public static final String RESET_TIMESTAMP = "0000-00-00 00:00:00";
}
