/*
 * Opens the settings page as a guest after a later start, then logs in with e-mail and the seeded
 * password. Once the welcome dialog shows, checks that the full-screen slot now holds the profile
 * page, that the session user is the student, and that the log-out entry is shown.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lanreza.kaman_android.account.screens.GuestSettingsPage;
import com.lanreza.kaman_android.account.screens.ProfileSettingsPage;
import com.lanreza.kaman_android.education.UserSession;

import apistub.ApiServer;

/** Job 1 from the settings page of a guest: log in with e-mail and password, ending on the profile page. */
public class GuestSettingsLoginTest extends AppTestBase {
	@Test
	public void loginFromGuestSettingsOpensTheProfile() {
		startLaterRun();
		page = openSettingsPage();
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.activity_fullscreen) instanceof GuestSettingsPage);

		type("شماره همراه یا پست الکترونیک", "sara@kaman.example");
		type("رمز عبور", ApiServer.SEEDED_PASSWORD);
		tap("ورود");
		waitForDialog("خوش آمدی سارا محمدی");
		// Runs any work still queued after the dialog showed before the page in the slot is
		// checked.
		idle();
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.activity_fullscreen) instanceof ProfileSettingsPage);
		assertEquals(ApiServer.STUDENT_ID, UserSession.getInstance().getUser().ID);
		assertTrue(visibleTexts(root()).contains("خروج از این نام کاربری"));
	}
}
