/*
 * Signs in and keeps the access token from AppPreferences, then signs out from the profile page.
 * It checks the guest settings page, the ended session and the cleared stored token, and finally
 * that the server refuses the old token.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lanreza.kaman_android.account.screens.GuestSettingsPage;
import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.models.ModelAccessToken;

/** Job 11: sign out from the profile page, back to the guest settings; the server ends the session and its token. */
public class SignOutTest extends AppTestBase {
	@Test
	public void signOutReturnsToGuestSettings() throws Exception {
		startLaterRun();
		signInAsStudent();
		// The token is read before signing out, because sign-out clears it from the preferences.
		ModelAccessToken token = AppPreferences.getInstance().getAccessToken();

		page = openSettingsPage();
		tap("خروج از این نام کاربری");
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.activity_fullscreen) instanceof GuestSettingsPage);
		waitForText("ثبت نام رایگان در ExampleApp");
		assertFalse(UserSession.getInstance().isLoggedIn());
		assertNull(AppPreferences.getInstance().getAccessToken());
		waitUntil("token revoked", () -> {
			try {
				// Signing in with the old token id and token must get an error reply once the
				// server has revoked it. An IOException fails the test at once instead of being
				// retried.
				return post("/signin", "token_id=" + token.TokenID + "&token=" + token.Token).startsWith("{\"error\":");
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		});
	}
}
