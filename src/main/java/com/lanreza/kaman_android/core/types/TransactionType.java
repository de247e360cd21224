/*
 * Wallet transaction kinds coded 1 to 5, covering balance increases and decreases, NoneConsumable,
 * Registration and gift balance increases.
 */
package com.lanreza.kaman_android.core.types;

public enum TransactionType {
	IncreaseBalance(1),
	DecreaseBalance(2),
	NoneConsumable(3),
	Registration(4),
	GiftIncreaseBalance(5)
	;
	private int value;
	private TransactionType(int i){
		this.value = i;
	}
	public int getValue(){
		return this.value;
	}
}
