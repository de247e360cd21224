/*
 * Sources of a count, with getValue codes 0 to 2 that match ordinal().
 */
package com.lanreza.kaman_android.core.types;

public enum CountSource {
	Synced(0),
	Local(1),
	LocalCount(2)
	;
	private int value;
	private CountSource(int i){
		this.value = i;
	}
	public int getValue(){
		return this.value;
	}
}
