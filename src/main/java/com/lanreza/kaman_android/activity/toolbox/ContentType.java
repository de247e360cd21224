/*
 * Kinds of action-bar slot content; NoChange keeps the slot's present content.
 */
package com.lanreza.kaman_android.activity.toolbox;

public enum ContentType {
	None,
	Text,
	Image,
	NoChange
}
