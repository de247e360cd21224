package com.lanreza.kaman_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanreza.kaman_android.account.screens.ProfileSettingsPage;
import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.education.UserSession;

import apistub.ApiServer;

public class ProfilePageTest extends AppTestBase {
	@Test
	public void settingsIconShowsProfileAndWalletBalance() {
		server.creditWallet(ApiServer.STUDENT_ID, 125000);
		startLaterRun();
		UserSession.getInstance().signIn(ApiServer.STUDENT_PHONE, ApiServer.SEEDED_PASSWORD);
		waitUntil("sign-in", () -> UserSession.getInstance().isLoggedIn());

		// the settings icon is the main action bar's left image
		((ViewGroup) find(root(), NemoActionBar.class)).getChildAt(1).performClick();
		idle();
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		FullscreenActivity page = Robolectric.buildActivity(FullscreenActivity.class, started).setup().get();
		idle();
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.activity_fullscreen) instanceof ProfileSettingsPage);
		View screen = page.getWindow().getDecorView();
		waitUntil("balance", () -> findText(screen, "12,500  تومان") != null);
		assertTrue(visibleTexts(screen).contains("خوش آمدی سارا محمدی"));
		assertTrue(visibleTexts(screen).contains(ApiServer.STUDENT_PHONE));
		assertTrue(visibleTexts(screen).contains("افزایش موجودی حساب"));

		// the back button closes the page
		((ViewGroup) find(screen, NemoActionBar.class)).getChildAt(4).performClick();
		idle();
		assertTrue(page.isFinishing());
	}

	private static View find(View view, Class<?> type) {
		if (type.isInstance(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
