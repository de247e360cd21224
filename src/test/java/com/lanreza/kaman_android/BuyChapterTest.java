package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;

public class BuyChapterTest extends AppTestBase {
	@Test
	public void buysTheChapterBundleFromTheWallet() {
		server.creditWallet(ApiServer.STUDENT_ID, 100_000);

		startApp();
		signInOnLoginScreen(ApiServer.STUDENT_PHONE, ApiServer.SEEDED_PASSWORD);
		for (String row : new String[] {"کتاب‌ها", "فیزیک", "فیزیک پیش‌دانشگاهی", "فصل اول: حرکت‌شناسی", "درس دوم: حرکت با شتاب ثابت",
				"خرید مجموعه با قیمت ۵۰۰۰ تومان"})
			tap(row);

		AlertDialog confirm = waitForDialog("تایید خرید");
		assertTrue(visibleTexts(confirm.getWindow().getDecorView())
				.contains("موجودی شما 100000 ریال و قیمت محصول 50000 ریال است، خرید انجام شود؟"));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		waitForDialog("خرید انجام شد!");
		waitForText("دانلود کل مجموعه");
		assertEquals(50_000, server.balanceOf(ApiServer.STUDENT_ID));
	}

	private AlertDialog waitForDialog(String text) {
		waitUntil("a dialog with \"" + text + "\"", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
