/*
 * A single bookmark flag whose getValue returns the integer 1.
 */
package com.lanreza.kaman_android.core.types;

public enum BookMarkFlag {
	BookMarked(1)
	;
	private int value;
	
	private BookMarkFlag(int i) {
		this.value = i;
	}
	
	public int getValue(){
		return this.value;
	}

}
