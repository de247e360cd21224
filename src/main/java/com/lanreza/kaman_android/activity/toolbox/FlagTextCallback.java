/*
 * Single-method callback that takes a text and a cancelled flag.
 */
package com.lanreza.kaman_android.activity.toolbox;

public interface FlagTextCallback {

	void onTextFlag(String text, boolean cancelled);
}
