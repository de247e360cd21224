package com.lanreza.kaman_android.core.dialog;

// Timestamp of this build
public class BuildInfo
{
    /**
     * Static and not final, so it can be reassigned at run time.
     */
    public static String buildDate = "2016-01-12 12:29:37";
}
