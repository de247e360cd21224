/*
 * Content kinds coded 0 to 2, starting at zero unlike most sibling enums.
 */
package com.lanreza.kaman_android.core.types;

public enum ContentType {
	WhitePaper(0),
	Exam(1),
	Video(2)
	;
	
	int value;
	private ContentType(int i) {
		this.value = i;
	}
	public int getValue(){
		return this.value;
	}
}
