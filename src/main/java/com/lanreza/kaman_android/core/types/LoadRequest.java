/*
 * Load request kinds coded 1 to 5, then Local at 8, so codes 6 and 7 are skipped.
 */
package com.lanreza.kaman_android.core.types;

public enum LoadRequest {
	Synced(1),
	Details(2),
	Badge(3),
	ToggleFollow(4),
	ToggleLike(5),
	Local(8)
	;
	private int value;
	
	private LoadRequest(int i) {
		this.value = i;
	}
	
	public int getValue(){
		return this.value;
	}
}
