package com.lanreza.kaman_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.lanreza.kaman_android.activity.FullscreenActivity;

import apistub.ApiServer;

public class ForgottenPasswordTest extends AppTestBase {
	@Test
	public void codeFromTheServerLetsTheUserSetANewPassword() {
		startApp(); // first run: the login screen
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lists take one tap a second
		tap("رمز عبور را فراموش کردم");
		FullscreenActivity page = Robolectric.buildActivity(FullscreenActivity.class,
				shadowOf(controller.get()).getNextStartedActivity()).setup().get();
		idle();
		View screen = page.getWindow().getDecorView();

		field(screen, "شماره همراه یا پست الکترونیک که با آن ثبت نام کرده اید").setText(ApiServer.STUDENT_PHONE);
		tapIn(screen, "ارسال کد بازبابی");
		waitUntil("the code field", () -> field(screen, "کد ارسال شده را وارد کنید") != null);
		field(screen, "کد ارسال شده را وارد کنید").setText(server.lastVerificationCode());
		tapIn(screen, "بررسی کد");
		waitUntil("the new password fields", () -> field(screen, "تکرار رمز عبور") != null);
		field(screen, "رمز عبور").setText("sara5678");
		field(screen, "تکرار رمز عبور").setText("sara5678");
		tapIn(screen, "تغییر رمز عبور");

		waitUntil("the done message", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& "رمزعبور تغییر کرد. لطفا دوباره با رمز جدید وارد شوید!".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
		assertTrue(server.hasPassword(ApiServer.STUDENT_ID, "sara5678"));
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

	/** Taps the list row that shows the text. */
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
