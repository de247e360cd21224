/*
 * Grade levels coded as distinct powers of two from 1 to 64, so they can be combined. For example,
 * Dabirestan_1 | Dabirestan_3 gives 5.
 */
package com.lanreza.kaman_android.core.types;

public enum GradeLevel {
	Dabirestan_1(1),
	Dabirestan_2(2),
	Dabirestan_3(4),
	Pish(8),
	Sheshom(16),
	Haftom(32),
	Hashtom(64),
	;
	
	int value;
	private GradeLevel(int i){
		this.value = i;
	}
	
	public int getValue(){
		return this.value;
	}
}
