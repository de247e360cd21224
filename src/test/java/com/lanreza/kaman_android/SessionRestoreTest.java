/*
 * Signs in once directly against the API stub with remember-me, writes the returned token id and
 * token string into the app's kaman preferences, then starts the app as a later run. The app must
 * sign in from those stored values alone, with no form, before the settings page shows the
 * profile.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanreza.kaman_android.account.screens.ProfileSettingsPage;
import com.lanreza.kaman_android.core.dialog.PasswordHasher;
import com.lanreza.kaman_android.education.UserSession;

import apistub.ApiServer;

/** Job 2: a later start signs in again with the token a remembered sign-in left in the preferences. */
public class SessionRestoreTest extends AppTestBase {
	@Test
	public void laterStartSignsInWithTheStoredToken() throws Exception {
		JsonObject token = rememberedSignIn(ApiServer.STUDENT_PHONE, ApiServer.SEEDED_PASSWORD);
		// commit writes synchronously, so the values are stored before the app starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("kaman", Context.MODE_PRIVATE).edit()
				.putInt("token_id", token.get("token_id").getAsInt()).putString("token_string", token.get("token").getAsString()).commit();

		startLaterRun();
		waitUntil("signed in again", () -> UserSession.getInstance().isLoggedIn());
		assertEquals(ApiServer.STUDENT_ID, UserSession.getInstance().getUser().ID);
		assertTrue(openSettingsPage().getSupportFragmentManager().findFragmentById(R.id.activity_fullscreen) instanceof ProfileSettingsPage);
	}

	/** The accesstoken of an earlier run's sign-in with remember-me (A1). */
	private static JsonObject rememberedSignIn(String username, String password) throws Exception {
		// The password goes through the app's own PasswordHasher, matching what the app itself
		// would send.
		String user = post("/signin", "username=" + username + "&password=" + PasswordHasher.hash(password) + "&remember-me=true");
		// Only the accesstoken object of the sign-in reply is kept, and it holds token_id and
		// token.
		return JsonParser.parseString(user).getAsJsonObject().getAsJsonObject("accesstoken");
	}
}
