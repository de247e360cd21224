/*
 * Three exercise kinds with integer codes 1 to 3 from getValue.
 */
package com.lanreza.kaman_android.core.types;

public enum ExerciseType {
	Azmayeshi(1),
	Tamrin(2),
	Tashrihi(3)
	;
	int value;
	private ExerciseType(int i) {
		this.value = i;
	}
	public int getValue(){
		return this.value;
	}
}
