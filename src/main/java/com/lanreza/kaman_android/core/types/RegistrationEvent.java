/*
 * Registration outcomes: Registered maps to 1 and RegisterFailed maps to 2.
 */
package com.lanreza.kaman_android.core.types;

public enum RegistrationEvent {
	Registered(1),
	RegisterFailed(2)
	;
	private int value;
	
	private RegistrationEvent(int i){
		this.value = i;
	}
	
	public int getValue(){
		return this.value;
	}
}
