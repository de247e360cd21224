/*
 * Credits the student's wallet on the API stub before the app starts. It then checks that the
 * profile page opened from the settings icon shows the greeting, the phone number, the balance and
 * the top-up entry.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lanreza.kaman_android.account.screens.ProfileSettingsPage;

import apistub.ApiServer;

public class ProfilePageTest extends AppTestBase {
	@Test
	public void settingsIconShowsProfileAndWalletBalance() {
		server.creditWallet(ApiServer.STUDENT_ID, 125000);
		startLaterRun();
		signInAsStudent();

		page = openSettingsPage();
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.activity_fullscreen) instanceof ProfileSettingsPage);
		// The 125000 credited on the stub is shown divided by ten, as 12,500 toman.
		waitForText("12,500  تومان");
		assertTrue(visibleTexts(root()).contains("خوش آمدی سارا محمدی"));
		assertTrue(visibleTexts(root()).contains(ApiServer.STUDENT_PHONE));
		assertTrue(visibleTexts(root()).contains("افزایش موجودی حساب"));

		// the back button closes the page
		tapActionBarLeft();
		assertTrue(page.isFinishing());
	}
}
