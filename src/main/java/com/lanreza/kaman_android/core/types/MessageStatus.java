/*
 * Message sync and send states coded 1 to 5, covering synced, local-only and failed sync or send.
 */
package com.lanreza.kaman_android.core.types;

public enum MessageStatus {
	Synced(1),
	Local(2),
	SyncFailed(3),
	MessageSent(4),
	MessageSentFailed(5)
	;
	private int value;
	private MessageStatus(int i){
		this.value = i;
	}
	public int getValue(){
		return this.value;
	}
}
