/*
 * Changes the signed-in student's password on the profile page: a wrong current password is
 * refused by the server, then the seeded one succeeds.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;

import apistub.ApiServer;

public class ChangePasswordTest extends AppTestBase {
	@Test
	public void wrongOldPasswordIsRefusedThenRightOneChangesIt() {
		startLaterRun();
		signInAsStudent();
		page = openSettingsPage();
		tap("تغییر رمز عبور");
		type("رمز عبور فعلی", "kaman9999");
		type("رمز عبور جدید", "sara5678");
		type("تکرار رمز جدید", "sara5678");
		tap("تغییر رمز عبور");
		waitForDialog("رمز عبور فعلی اشتباه است");
		// The refused attempt must leave the stored password as seeded.
		assertTrue(server.hasPassword(ApiServer.STUDENT_ID, ApiServer.SEEDED_PASSWORD));

		// Only the current-password field is retyped after closing the error, so the new-password
		// entries carry over.
		pressDialogButton(AlertDialog.BUTTON_NEUTRAL);
		type("رمز عبور فعلی", ApiServer.SEEDED_PASSWORD);
		tap("تغییر رمز عبور");
		waitForDialog("رمزعبور تغییر کرد. لطفا دوباره با رمز جدید وارد شوید!");
		assertTrue(server.hasPassword(ApiServer.STUDENT_ID, "sara5678"));
		assertFalse(server.hasPassword(ApiServer.STUDENT_ID, ApiServer.SEEDED_PASSWORD));
	}
}
