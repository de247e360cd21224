package com.lanreza.kaman_android;

import static com.lanreza.kaman_android.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;

import com.lanreza.kaman_android.account.screens.ProfileSettingsPage;
import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.activity.MainActivity;
import com.lanreza.kaman_android.education.UserSession;

import apistub.ApiServer;

/** Job 1 from the first screen (LoginFragment): log in; a wrong password shows the server's message. */
public class LoginTest extends AppTestBase {
	@Test
	public void loginWelcomesAndShowsTheProfile() {
		MainActivity app = startApp();
		type(app, "شماره همراه یا پست الکترونیک", ApiServer.STUDENT_PHONE);
		type(app, "رمز عبور", ApiServer.SEEDED_PASSWORD);
		tapRow(app, "ورود");
		waitForDialog("خوش آمدی سارا محمدی");
		pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(ApiServer.STUDENT_ID, UserSession.getInstance().getUser().ID);

		// the main menu's settings icon now opens the signed-in profile
		waitForText(getString(R.array.dashboard, 0));
		tapActionBarLeft(app);
		FullscreenActivity page = nextFullscreen(app);
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.activity_fullscreen) instanceof ProfileSettingsPage);
		assertTrue(visibleTexts(screen(page)).contains("خوش آمدی سارا محمدی"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		MainActivity app = startApp();
		type(app, "شماره همراه یا پست الکترونیک", ApiServer.STUDENT_PHONE);
		type(app, "رمز عبور", "kaman12345");
		tapRow(app, "ورود");
		waitForDialog("نام کاربری یا رمز عبور اشتباه است");
		assertFalse(UserSession.getInstance().isLoggedIn());
	}

	private String getString(int array, int index) {
		return controller.get().getResources().getStringArray(array)[index];
	}
}
