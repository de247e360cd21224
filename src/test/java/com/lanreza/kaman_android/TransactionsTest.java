package com.lanreza.kaman_android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import com.lanreza.kaman_android.activity.FullscreenActivity;

import apistub.ApiServer;

public class TransactionsTest extends AppTestBase {
	private Activity shown;

	@Override
	protected View root() {
		return shown != null ? shown.getWindow().getDecorView() : super.root();
	}

	@Test
	public void historyListsTheWalletsTransactionsByType() {
		server.creditWallet(ApiServer.STUDENT_ID, 600_000); // a top-up of 60,000 toman and its 5,000 toman gift

		startApp();
		signInOnLoginScreen(ApiServer.STUDENT_PHONE, ApiServer.SEEDED_PASSWORD);
		tapSettingsIcon();
		shown = startNextActivity(controller.get(), FullscreenActivity.class).get();
		tap("تاریخچه خریدها و پرداخت ها");

		waitForText("موجودی حساب کاربری شما 65,000 تومان است");
		waitForText("افزایش اعتبار کیف پول");
		waitForText("هدیه افزایش اعتبار: ۵ هزار تومان هدیه برای شارژ ۵۰ هزار تومان و بیشتر");
		waitForText("ثبت نام در کمان");
		waitForText("60000 تومان");

		findText(root(), "هدیه ها").performClick();
		idle();
		waitForText("شما مجموعا 5,000 تومان هدیه از نوا گرفته اید");
		assertTrue(visibleTexts(root()).contains("5000 تومان"));
		assertFalse(visibleTexts(root()).contains("افزایش اعتبار کیف پول"));
		assertFalse(visibleTexts(root()).contains("ثبت نام در کمان"));
	}
}
