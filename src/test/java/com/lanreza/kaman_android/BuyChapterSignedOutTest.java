package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;

import apistub.ApiServer;

/** Buying a chapter while signed out asks to log in first; then a short balance leads to add credit for the difference. */
public class BuyChapterSignedOutTest extends ContentTestBase {
	@Test
	public void signedOutBuyerLogsInThenTopsUpTheShortfall() {
		startLaterRun();
		openLesson(ACCELERATION);
		tap("خرید مجموعه با قیمت ۵۰۰۰ تومان");

		waitForDialog("برای ادامه وارد آکادمی شوید!");
		pressDialogButton(AlertDialog.BUTTON_NEUTRAL); // "ورود"; "ثبت نام" would register
		AlertDialog credentials = waitForDialog("لطفا تمام قسمت ها را پر کنید");
		findInput(screen(credentials), "شماره همراه یا پست الکترونیک").setText(ApiServer.STUDENT_PHONE);
		findInput(screen(credentials), "رمز عبور").setText(ApiServer.SEEDED_PASSWORD);
		credentials.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		AlertDialog shortBalance = waitForDialog("موجودی شما کافی نیست!");
		assertTrue(visibleTexts(screen(shortBalance)).contains("موجودی شما 0 ریال و قیمت محصول 50000 ریال است"));
		pressDialogButton(AlertDialog.BUTTON_POSITIVE); // "افزایش موجودی حساب"

		page = nextFullscreen(controller.get());
		waitForText("انتقال به سایت بانک");
		assertEquals("50000", ((EditText) page.findViewById(R.id.nc_add_credit_value)).getText().toString());
		waitForText("5000 تومان");
		assertEquals(0, server.balanceOf(ApiServer.STUDENT_ID));
	}
}
