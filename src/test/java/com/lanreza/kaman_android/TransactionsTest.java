/*
 * Credits the student's wallet on the server before the app starts. It then checks that the
 * purchase history shows the balance and every transaction, and that the gifts tab keeps only the
 * gift.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import apistub.ApiServer;

public class TransactionsTest extends AppTestBase {
	@Test
	public void historyListsTheWalletsTransactionsByType() {
		server.creditWallet(ApiServer.STUDENT_ID, 600_000); // a top-up of 60,000 toman and its 5,000 toman gift

		startApp();
		signInOnLoginScreen();
		page = openSettingsPage();
		tap("تاریخچه خریدها و پرداخت ها");

		// creditWallet applies the first gift whose minimum the amount reaches: 600,000 rial is
		// below the 10% gift's 1,000,000, so the fixed 50,000-rial gift is added.
		waitForText("موجودی حساب کاربری شما 65,000 تومان است");
		waitForText("افزایش اعتبار کیف پول");
		waitForText("هدیه افزایش اعتبار: ۵ هزار تومان هدیه برای شارژ ۵۰ هزار تومان و بیشتر");
		waitForText("ثبت نام در کمان");
		waitForText("60000 تومان");

		tap("هدیه ها");
		waitForText("شما مجموعا 5,000 تومان هدیه از نوا گرفته اید");
		assertTrue(visibleTexts(root()).contains("5000 تومان"));
		assertFalse(visibleTexts(root()).contains("افزایش اعتبار کیف پول"));
		assertFalse(visibleTexts(root()).contains("ثبت نام در کمان"));
	}
}
