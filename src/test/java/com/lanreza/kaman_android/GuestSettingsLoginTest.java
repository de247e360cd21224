package com.lanreza.kaman_android;

import static com.lanreza.kaman_android.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lanreza.kaman_android.account.screens.GuestSettingsPage;
import com.lanreza.kaman_android.account.screens.ProfileSettingsPage;
import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.activity.MainActivity;
import com.lanreza.kaman_android.education.UserSession;

import apistub.ApiServer;

/** Job 1 from the settings page of a guest: log in with e-mail and password, ending on the profile page. */
public class GuestSettingsLoginTest extends AppTestBase {
	@Test
	public void loginFromGuestSettingsOpensTheProfile() {
		MainActivity app = startLaterRun();
		tapActionBarLeft(app);
		FullscreenActivity page = nextFullscreen(app);
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.activity_fullscreen) instanceof GuestSettingsPage);

		type(page, "شماره همراه یا پست الکترونیک", "sara@kaman.example");
		type(page, "رمز عبور", ApiServer.SEEDED_PASSWORD);
		tapRow(page, "ورود");
		waitForDialog("خوش آمدی سارا محمدی");
		idle();
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.activity_fullscreen) instanceof ProfileSettingsPage);
		assertEquals(ApiServer.STUDENT_ID, UserSession.getInstance().getUser().ID);
		assertTrue(visibleTexts(screen(page)).contains("خروج از این نام کاربری"));
	}
}
