/*
 * Message attributes as power-of-two bits 1 to 32. For example, Private plus Seen gives 1 | 32 =
 * 33.
 */
package com.lanreza.kaman_android.core.types;

public enum MessageFlags {
	Private(1),
	Image(2),
	Deleted(4),
	Global(8),
	Room(16),
	Seen(32)
	;
	
	private int value;
	private MessageFlags(int i){
		this.value = i;
	}
	
	public int getValue() {
		return this.value;
	}
}
