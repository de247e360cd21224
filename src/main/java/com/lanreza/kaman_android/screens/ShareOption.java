/*
 * Fixed integer ids for share-screen actions; getValue returns the number that rows use to
 * identify which action was clicked.
 */
package com.lanreza.kaman_android.screens;

public enum ShareOption {
	ShareInstagram(1),
	ShareNumber(2),
	ShareTelegram(3),
	Register(4),
	Login(5),
	OpenInstagram(6);
	
	public int getValue() {
		return value;
	}

	private int value;
	
	private ShareOption(int value) {
		this.value = value;
	}

}
