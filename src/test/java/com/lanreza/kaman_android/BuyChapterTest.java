/*
 * Funds the student's wallet on the API replacement, buys the lesson's bundle through the app's
 * confirm dialog, and checks that the server charged the price.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;

import apistub.ApiServer;

public class BuyChapterTest extends ContentTestBase {
	@Test
	public void buysTheChapterBundleFromTheWallet() {
		server.creditWallet(ApiServer.STUDENT_ID, 100_000);

		startApp();
		signInOnLoginScreen();
		openLesson(ACCELERATION);
		tap("خرید مجموعه با قیمت ۵۰۰۰ تومان");

		AlertDialog confirm = waitForDialog("تایید خرید");
		assertTrue(visibleTexts(screen(confirm)).contains("موجودی شما 100000 ریال و قیمت محصول 50000 ریال است، خرید انجام شود؟"));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		waitForDialog("خرید انجام شد!");
		waitForText("دانلود کل مجموعه");
		// 100,000 credited minus the 50,000-rial price (5000 toman on the button) leaves 50,000.
		assertEquals(50_000, server.balanceOf(ApiServer.STUDENT_ID));
	}
}
