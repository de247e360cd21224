/*
 * Visit states coded 0 (New) through 3 (Old), in declaration order.
 */
package com.lanreza.kaman_android.core.types;

public enum VisitState {
	New(0),
	Unvisited(1),
	Visited(2),
	Old(3)	
	;
	int value;
	private VisitState(int i){
		this.value = i;
	}
	public int getValue(){
		return this.value;
	}
}
