package com.lanreza.kaman_android;

import static com.lanreza.kaman_android.AccountScreens.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lanreza.kaman_android.account.screens.GuestSettingsPage;
import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.activity.MainActivity;
import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.models.ModelAccessToken;

import apistub.ApiServer;

/** Job 11: sign out from the profile page, back to the guest settings; the server ends the session and its token. */
public class SignOutTest extends AppTestBase {
	@Test
	public void signOutReturnsToGuestSettings() throws Exception {
		MainActivity app = startLaterRun();
		UserSession.getInstance().signIn(ApiServer.STUDENT_PHONE, ApiServer.SEEDED_PASSWORD);
		waitUntil("signed in", () -> UserSession.getInstance().isLoggedIn());
		ModelAccessToken token = AppPreferences.getInstance().getAccessToken();

		tapActionBarLeft(app);
		FullscreenActivity page = nextFullscreen(app);
		tapRow(page, "خروج از این نام کاربری");
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.activity_fullscreen) instanceof GuestSettingsPage);
		waitUntil("guest settings shown", () -> findText(screen(page), "ثبت نام رایگان در ExampleApp") != null);
		assertFalse(UserSession.getInstance().isLoggedIn());
		assertNull(AppPreferences.getInstance().getAccessToken());
		waitUntil("token revoked", () -> {
			try {
				return post("/signin", "token_id=" + token.TokenID + "&token=" + token.Token).startsWith("{\"error\":");
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		});
	}
}
