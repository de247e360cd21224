/*
 * A single flag, HideInLibrary, with bit value 256.
 */
package com.lanreza.kaman_android.core.types;

public enum LibraryFlag {
	HideInLibrary(256)
	;
	private int value;
	
	private LibraryFlag(int i) {
		this.value = i;
	}
	
	public int getValue(){
		return this.value;
	}

}
