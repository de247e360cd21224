/*
 * Media kinds, Avatar and ConversationMedia, coded 1 and 2 through getValue.
 */
package com.lanreza.kaman_android.core.types;

public enum MediaType {
	Avatar(1),
	ConversationMedia(2)
	;
	private int value;
	
	private MediaType(int i){
		this.value = i;
	}
	
	public int getValue(){
		return this.value;
	}
}
