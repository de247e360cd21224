/*
 * A final class that declares no members.
 */
package com.lanreza.kaman_android;

public final class AppHolder {
}
