package com.lanreza.kaman_android.core;

/**
 * Prepares Persian UI text for display.
 */
public class LocalizationUtils {

    public static String localize(String text) {
        return Localizer.localize(text);
    }

    public static class Localizer {
        /**
         * Marks a platform older than SDK 11 that cannot shape Arabic script itself;
         * AppPreferences clears it on SDK 11 and later.
         */
        public static boolean legacyMode = true;

        /**
         * The platform shapes and orders Persian text itself, so the text is returned as is;
         * digits and Iconify tokens such as "{fa-heart}" pass through unchanged.
         */
        public static String localize(String text) {
            return text;
        }
    }
}
