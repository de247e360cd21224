/*
 * Single-method callback that receives a string.
 */
package com.lanreza.kaman_android.activity.toolbox;

public interface TextCallback {
	public void onTextReceived(String string);
}
