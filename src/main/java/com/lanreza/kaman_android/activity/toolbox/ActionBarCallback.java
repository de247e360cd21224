/*
 * Callback for a selected text, a selected record given as a ConnectionState, and cleared text.
 */
package com.lanreza.kaman_android.activity.toolbox;

import com.lanreza.kaman_android.core.ConnectionState;

public interface ActionBarCallback {
	public void onTextSelected(String text);

	public void onRecordSelected(ConnectionState result);

	public void onTextCleared(String currentText);

}
