package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.education.UserSession;

import apistub.ApiServer;

public class EditProfileTest extends AppTestBase {
	@Test
	public void editedNameAndYearAreSavedAndShown() {
		View page = openProfilePage();
		tapIn(page, "تغییر مشخصات");
		((TextView) findText(page, "سارا")).setText("نگار");
		tapIn(page, "سال تحصیلی");
		Dialog picker = ShadowDialog.getLatestDialog();
		((NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class)).setValue(5); // سوم دبیرستان
		((AlertDialog) picker).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		waitForIn(page, "سوم دبیرستان");
		barButton(page, 5).performClick(); // ثبت

		waitUntil("the saved message", () -> "تغییرات ثبت شد!".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
		Map<String, Object> saved = server.profile(ApiServer.STUDENT_ID);
		assertEquals("نگار", saved.get("firstname"));
		assertEquals(4, ((Map<?, ?>) saved.get("student")).get("study_year"));
		waitForIn(page, "خوش آمدی نگار محمدی"); // back on the profile page
	}

	private View openProfilePage() {
		startLaterRun();
		UserSession.getInstance().signIn(ApiServer.STUDENT_PHONE, ApiServer.SEEDED_PASSWORD);
		waitUntil("sign-in", () -> UserSession.getInstance().isLoggedIn());
		barButton(root(), 1).performClick(); // the settings icon
		idle();
		FullscreenActivity page = Robolectric.buildActivity(FullscreenActivity.class,
				shadowOf(controller.get()).getNextStartedActivity()).setup().get();
		idle();
		return page.getWindow().getDecorView();
	}

	private static View barButton(View screen, int child) {
		return ((ViewGroup) find(screen, NemoActionBar.class)).getChildAt(child);
	}

	private static void waitForIn(View screen, String text) {
		waitUntil("\"" + text + "\" on screen", () -> findText(screen, text) != null);
	}

	private static void tapIn(View screen, String text) {
		waitForIn(screen, text);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lists take one tap a second
		View view = findText(screen, text);
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof android.widget.AdapterView))
			view = (View) view.getParent();
		if (view.getParent() instanceof android.widget.ListView) {
			android.widget.ListView list = (android.widget.ListView) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else
			view.performClick();
		idle();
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
