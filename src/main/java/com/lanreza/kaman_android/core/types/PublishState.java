/*
 * Publication states coded 0 (UnPublished), 1 (Sandbox) and 2 (Published).
 */
package com.lanreza.kaman_android.core.types;

public enum PublishState {
	UnPublished(0),
	Sandbox(1),
	Published(2)
	;
	private int value;
	private PublishState(int i) {
		this.value = i;
	}
	public int getValue(){
		return this.value;
	}
}
