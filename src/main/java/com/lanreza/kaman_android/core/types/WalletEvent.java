/*
 * Outcomes of wallet fetches coded 1 to 8, covering balance, banks, transactions, purchases and
 * charges, with separate failure codes.
 */
package com.lanreza.kaman_android.core.types;

public enum WalletEvent {
	BalanceFetched(1),
	BalanceFetchFailed(2),
	BanksFetched(3),
	BankFetchedError(4),
	FetchedTransactions(5),
	FetchedPurchases(6),
	FetchedCharges(7),
	FetchFailed(8)
	;
	private int value;
	private WalletEvent(int i){
		this.value = i;
	}
	public int getValue(){
		return this.value;
	}

}
