/*
 * Relations as power-of-two bits 1 to 16. For example, Following plus Liked gives 1 | 2 = 3.
 */
package com.lanreza.kaman_android.core.types;

public enum RelationFlag {
	Following(1),
	Liked(2),
	FriendRequested(4),
	Firend(8),
	Partner(16)
	;
	private int value;
	private RelationFlag(int i){
		this.value = i;
	}
	public int getValue(){
		return this.value;
	}
}
