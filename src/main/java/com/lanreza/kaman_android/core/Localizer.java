package com.lanreza.kaman_android.core;

/**
 * Same localizer as LocalizationUtils.Localizer (its static members are inherited), for the
 * callers that import it from the core package.
 */
public class Localizer extends LocalizationUtils.Localizer {
}
