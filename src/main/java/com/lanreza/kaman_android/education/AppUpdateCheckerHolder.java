/*
 * Holds the one shared checker, created when this class is first loaded.
 */
package com.lanreza.kaman_android.education;

class AppUpdateCheckerHolder  {

    static final AppUpdateChecker instance = new AppUpdateChecker();
}
