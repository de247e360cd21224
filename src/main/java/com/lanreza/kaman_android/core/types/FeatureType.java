/*
 * App feature areas, each mapped to an integer code from 1 to 11 in declaration order and read
 * through getValue.
 */
package com.lanreza.kaman_android.core.types;

public enum FeatureType {
		
	Education(1),
	News(2),
	Conversation(3),
	Image(4),
	Notification(5),
	Teachers(6),
	Authentication(7),
	Registration(8),
	Purchases(9),
	Transactions(10),
	Application(11)
	;
	
	private int value;
	
	private FeatureType(int i) {
		this.value = i;
	}
	
	public int getValue(){
		return this.value;
	}

}
