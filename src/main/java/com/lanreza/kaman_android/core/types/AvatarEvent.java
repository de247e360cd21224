/*
 * Results of avatar and conversation media fetches, with integer codes 1 to 3 from getValue.
 */
package com.lanreza.kaman_android.core.types;

public enum AvatarEvent {
	AvatarFetched(1),
	ConversationMediaFetched(2),
	AvatarFetchFailed(3)
	;
	private int value;
	
	private AvatarEvent(int i){
		this.value = i;
	}
	
	public int getValue(){
		return this.value;
	}
}
