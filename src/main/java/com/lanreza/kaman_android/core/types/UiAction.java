/*
 * UI actions coded 1, to hide the soft keyboard, and 2, to post an analytics event.
 */
package com.lanreza.kaman_android.core.types;

public enum UiAction {
	HideSoftKeyboard(1), 
	PostAnalyticEvent(2)
	;
	
	private int value;
	
	private UiAction(int i){
		this.value = i;
	}
	
	public int getValue(){
		return this.value;
	}
}
