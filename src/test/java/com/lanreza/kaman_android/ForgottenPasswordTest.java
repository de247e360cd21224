/*
 * Requests a recovery code for the student's phone and types the code the stub server last issued.
 * Then sets a new password, typed twice. Checks the confirmation dialog and that the server now
 * holds the new password for the student.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;

import org.junit.Test;

import apistub.ApiServer;

public class ForgottenPasswordTest extends AppTestBase {
	@Test
	public void codeFromTheServerLetsTheUserSetANewPassword() {
		startApp(); // first run: the login screen
		tap("رمز عبور را فراموش کردم");
		page = nextFullscreen(controller.get());

		type("شماره همراه یا پست الکترونیک که با آن ثبت نام کرده اید", ApiServer.STUDENT_PHONE);
		// an e-mail address can be typed too: the field takes text, not a phone keypad
		assertEquals(InputType.TYPE_CLASS_TEXT,
				findInput(root(), "شماره همراه یا پست الکترونیک که با آن ثبت نام کرده اید").getInputType() & InputType.TYPE_MASK_CLASS);
		tap("ارسال کد بازبابی");
		// The code field appears only after the server answers the request, so the test waits for
		// it before typing.
		waitUntil("the code field", () -> findInput(root(), "کد ارسال شده را وارد کنید") != null);
		type("کد ارسال شده را وارد کنید", server.lastVerificationCode());
		tap("بررسی کد");
		type("رمز عبور", "sara5678");
		type("تکرار رمز عبور", "sara5678");
		tap("تغییر رمز عبور");

		waitForDialog("رمزعبور تغییر کرد. لطفا دوباره با رمز جدید وارد شوید!");
		assertTrue(server.hasPassword(ApiServer.STUDENT_ID, "sara5678"));
	}
}
