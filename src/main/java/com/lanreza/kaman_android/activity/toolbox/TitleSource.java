/*
 * Implemented by objects that supply a text label through getLabel.
 */
package com.lanreza.kaman_android.activity.toolbox;

public interface TitleSource {
	public String getLabel();
}
