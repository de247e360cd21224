package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;

import com.lanreza.kaman_android.education.UserSession;

import apistub.ApiServer;

/**
 * Job 1 from the purchase flow: a signed-out user opens a paid study map, chooses to log in and
 * logs in in the AuthStep dialog; the purchase then goes on as that user (their price and balance).
 */
public class PurchaseLoginTest extends ContentTestBase {
	@Test
	public void loginInThePurchaseFlowGoesOnWithThePurchase() {
		startLaterRun();
		openLesson(ACCELERATION);
		tap("جزوه حرکت با شتاب ثابت");
		waitForDialog("برای ادامه وارد آکادمی شوید!");
		pressDialogButton(AlertDialog.BUTTON_NEUTRAL);

		View credentials = screen(shownDialog());
		findInput(credentials, "شماره همراه یا پست الکترونیک").setText(ApiServer.STUDENT_PHONE);
		findInput(credentials, "رمز عبور").setText(ApiServer.SEEDED_PASSWORD);
		pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		waitForDialog("موجودی شما کافی نیست!");
		assertEquals(ApiServer.STUDENT_ID, UserSession.getInstance().getUser().ID);
	}
}
