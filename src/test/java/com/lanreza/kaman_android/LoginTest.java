/*
 * Drives the first login screen through the shared AppTestBase helpers in three cases: a correct
 * sign-in, a wrong password, and a sign-in with no active network. Each test starts the app fresh
 * with startApp, then checks UserSession and the texts or dialogs the screen shows.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;

import com.lanreza.kaman_android.account.screens.ProfileSettingsPage;
import com.lanreza.kaman_android.education.UserSession;

import apistub.ApiServer;

/** Job 1 from the first screen (LoginFragment): log in; a wrong password shows the server's message. */
public class LoginTest extends AppTestBase {
	@Test
	public void loginWelcomesAndShowsTheProfile() {
		startApp();
		signInOnLoginScreen();
		// A successful sign-in leaves the seeded student as the session's user.
		assertEquals(ApiServer.STUDENT_ID, UserSession.getInstance().getUser().ID);

		// the main menu's settings icon now opens the signed-in profile
		waitForText(getString(R.array.dashboard, 0));
		// page is inherited from AppTestBase, so later helpers such as root() can look inside the
		// settings screen.
		page = openSettingsPage();
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.activity_fullscreen) instanceof ProfileSettingsPage);
		assertTrue(visibleTexts(root()).contains("خوش آمدی سارا محمدی"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		startApp();
		type("شماره همراه یا پست الکترونیک", ApiServer.STUDENT_PHONE);
		type("رمز عبور", "kaman12345");
		tap("ورود");
		waitForDialog("نام کاربری یا رمز عبور اشتباه است");
		assertFalse(UserSession.getInstance().isLoggedIn());
	}

	@Test
	public void withNoNetworkAtAllSignInWarnsInsteadOfTrying() {
		startApp();
		// Setting the active network info to null makes the app see no connection at all, so the
		// sign-in should stop at a warning dialog.
		shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		type("شماره همراه یا پست الکترونیک", ApiServer.STUDENT_PHONE);
		type("رمز عبور", ApiServer.SEEDED_PASSWORD);
		tap("ورود");
		waitForDialog("به نظر میرسد اتصال به اینترنت برقرار نیست!");
	}

	/**
	 * Reads one element of a string array resource, such as entry 0 of the dashboard labels the
	 * main menu shows.
	 */
	private String getString(int array, int index) {
		return controller.get().getResources().getStringArray(array)[index];
	}
}
