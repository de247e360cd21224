package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.lanreza.kaman_android.education.UserSession;

import apistub.ApiServer;

/** A signed-in student's year picked on the books list becomes their profile's year on the server. */
public class ProfileYearFromBooksTest extends AppTestBase {
	@Test
	public void yearPickedOnBooksListIsSavedToProfile() {
		startLaterRun();
		UserSession.getInstance().signIn(ApiServer.STUDENT_PHONE, ApiServer.SEEDED_PASSWORD);
		waitUntil("sign-in", () -> UserSession.getInstance().isLoggedIn());
		tapRow("کتاب‌ها");
		tapRow("سال تحصیلی");
		Dialog picker = ShadowDialog.getLatestDialog();
		((NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class)).setValue(5); // سوم دبیرستان
		((AlertDialog) picker).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		waitForText("سوم دبیرستان");
		waitUntil("the year on the server", () -> Integer.valueOf(4).equals(
				((Map<?, ?>) server.profile(ApiServer.STUDENT_ID).get("student")).get("study_year")));
		assertEquals(1, ((Map<?, ?>) server.profile(ApiServer.STUDENT_ID).get("student")).get("study_field"));
	}

	/** Rows drop taps that come within a second of the last one. */
	private void tapRow(String text) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tap(text);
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
