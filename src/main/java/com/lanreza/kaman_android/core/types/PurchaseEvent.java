/*
 * Outcomes of price lookups and purchase attempts, as success and failure pairs coded 1 to 4.
 */
package com.lanreza.kaman_android.core.types;

public enum PurchaseEvent {
	PriceFetched(1),
	PriceFetchFailed(2),
	Purchased(3),
	PurchaseFailed(4),
	;
	private int value;
	
	private PurchaseEvent(int i) {
		this.value = i;
	}
	
	public int getValue(){
		return this.value;
	}
}
