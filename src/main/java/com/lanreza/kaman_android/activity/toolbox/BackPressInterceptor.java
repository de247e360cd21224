/*
 * Lets a screen claim back presses before KamanCoreActivity handles them.
 */
package com.lanreza.kaman_android.activity.toolbox;

public interface BackPressInterceptor
{
	public boolean shouldInterceptBack();
}
