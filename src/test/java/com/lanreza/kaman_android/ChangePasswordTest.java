package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.education.UserSession;

import apistub.ApiServer;

public class ChangePasswordTest extends AppTestBase {
	@Test
	public void wrongOldPasswordIsRefusedThenRightOneChangesIt() {
		View screen = openProfilePage();
		tapIn(screen, "تغییر رمز عبور");
		field(screen, "رمز عبور فعلی").setText("kaman9999");
		field(screen, "رمز عبور جدید").setText("sara5678");
		field(screen, "تکرار رمز جدید").setText("sara5678");
		tapIn(screen, "تغییر رمز عبور");
		assertEquals("رمز عبور فعلی اشتباه است", awaitMessage(null));
		assertTrue(server.hasPassword(ApiServer.STUDENT_ID, ApiServer.SEEDED_PASSWORD));

		Dialog refused = ShadowDialog.getLatestDialog();
		((AlertDialog) refused).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		field(screen, "رمز عبور فعلی").setText(ApiServer.SEEDED_PASSWORD);
		tapIn(screen, "تغییر رمز عبور");
		assertEquals("رمزعبور تغییر کرد. لطفا دوباره با رمز جدید وارد شوید!", awaitMessage(refused));
		assertTrue(server.hasPassword(ApiServer.STUDENT_ID, "sara5678"));
		assertFalse(server.hasPassword(ApiServer.STUDENT_ID, ApiServer.SEEDED_PASSWORD));
	}

	/** The message of the next dialog that shows one (the progress dialog has none). */
	private static String awaitMessage(Dialog before) {
		String[] message = new String[1];
		waitUntil("a dialog with a message", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			if (d == before || !(d instanceof AlertDialog) || shadowOf((AlertDialog) d).getMessage() == null)
				return false;
			message[0] = shadowOf((AlertDialog) d).getMessage().toString();
			return true;
		});
		return message[0];
	}

	private static EditText field(View view, String hint) {
		if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint())))
			return (EditText) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = field(((ViewGroup) view).getChildAt(i), hint);
				if (found != null)
					return found;
			}
		return null;
	}

	private View openProfilePage() {
		startLaterRun();
		UserSession.getInstance().signIn(ApiServer.STUDENT_PHONE, ApiServer.SEEDED_PASSWORD);
		waitUntil("sign-in", () -> UserSession.getInstance().isLoggedIn());
		((ViewGroup) find(root(), NemoActionBar.class)).getChildAt(1).performClick(); // the settings icon
		idle();
		FullscreenActivity page = Robolectric.buildActivity(FullscreenActivity.class,
				shadowOf(controller.get()).getNextStartedActivity()).setup().get();
		idle();
		return page.getWindow().getDecorView();
	}

	/** Taps the list row (not the action bar title) that shows the text. */
	private static void tapIn(View screen, String text) {
		waitUntil("\"" + text + "\" in the list", () -> findText(find(screen, ListView.class), text) != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lists take one tap a second
		View view = findText(find(screen, ListView.class), text);
		while (!(view.getParent() instanceof ListView))
			view = (View) view.getParent();
		ListView list = (ListView) view.getParent();
		int position = list.getPositionForView(view);
		list.performItemClick(view, position, list.getItemIdAtPosition(position));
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
