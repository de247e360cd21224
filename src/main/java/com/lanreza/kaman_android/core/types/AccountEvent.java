/*
 * Outcomes of account operations, such as sign-in, profile, password, reset, number submission,
 * parent partner and avatar. Codes run from 1 to 23 with 11 unused, so from
 * FetchedSubmittedNumbers on, getValue is no longer ordinal()+1.
 */
package com.lanreza.kaman_android.core.types;

public enum AccountEvent {
	Authenticated(1),
	Failed(2),
	ProfileUpdated(3),
	ProfileUpdateFailed(4),
	PasswordUpdated(5),
	PasswordUpdateFailed(6),
	ResetPasswordRequest(7),
	ResetPasswordFailed(8),
	ResetPasswordChecked(9),
	ResetPasswordSuccess(10),
	FetchedSubmittedNumbers(12),
	CheckNumberSubmit(13),
	SubmitNumber(14),
	ParentPartnerAdded(15),
	ParentPartnerRemoved(16),
	ParentPartnerAddFailed(17),
	ParentPartnerRemoveFailed(18),
	SignedOut(19),
	SubmitNumberFailed(20),
	CheckNumberSubmitFailed(21),
	AvatarUpdated(22),
	AvatarUpdateFailed(23)
	;
	private int value;
	
	private AccountEvent(int i) {
		this.value = i;
	}
	
	public int getValue(){
		return this.value;
	}
}
