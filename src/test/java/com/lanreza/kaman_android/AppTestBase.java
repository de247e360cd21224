package com.lanreza.kaman_android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.lanreza.kaman_android.activity.MainActivity;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;

import apistub.ApiServer;

/**
 * Starts the API replacement on 127.0.0.1, points the app at it and drives the app's screens the
 * way a user does: by the texts they show. The screen is tall, so that lists show all their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public abstract class AppTestBase {
	protected static ApiServer server;

	@BeforeClass
	public static void startServer() {
		server = ApiServer.start(0);
		System.setProperty("kaman.api.url", server.baseUrl());
		System.setProperty("kaman.amqp.host", "127.0.0.1");
		System.setProperty("kaman.acra.uri", server.baseUrl() + "/acra-reports/_design/acra-storage/_update/report");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	protected ActivityController<MainActivity> controller;

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	protected MainActivity startApp() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller.get();
	}

	/** A later start: the app has run before, so it opens on the main menu. */
	protected MainActivity startLaterRun() {
		RuntimeEnvironment.getApplication().getSharedPreferences("kaman", Context.MODE_PRIVATE).edit()
				.putInt("FirstRun", 0).commit();
		return startApp();
	}

	/** Runs the main looper's due tasks, letting the app's worker threads answer in between. */
	protected static void idle() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			sleep(25);
		}
		fail("timed out waiting for " + what);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	protected View root() {
		return controller.get().getWindow().getDecorView();
	}

	/** The texts of the shown TextViews (buttons and inputs included), in layout order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0)
				texts.add(text.toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), texts);
		}
	}

	protected void waitForText(String text) {
		waitUntil("\"" + text + "\" on screen", () -> findText(root(), text) != null);
	}

	protected static View findText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText())))
			return view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Taps the list row or the view that shows the text. */
	protected void tap(String text) {
		waitForText(text);
		View view = findText(root(), text);
		View child = view;
		while (child.getParent() instanceof View && !(child.getParent() instanceof AdapterView))
			child = (View) child.getParent();
		if (child.getParent() instanceof ListView) {
			// Lists take one tap a second (ThrottledItemClickListener).
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			ListView list = (ListView) child.getParent();
			int position = list.getPositionForView(child);
			list.performItemClick(child, position, list.getItemIdAtPosition(position));
		} else
			view.performClick();
		idle();
	}

	/** The input that shows the hint (rows keep what is typed there). */
	protected static EditText findInput(View view, String hint) {
		if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint())))
			return (EditText) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = findInput(((ViewGroup) view).getChildAt(i), hint);
				if (found != null)
					return found;
			}
		return null;
	}

	/** On the first start's login screen: types the user name and password, taps "ورود", closes the welcome dialog. */
	protected void signInOnLoginScreen(String username, String password) {
		waitForText("ورود");
		findInput(root(), "شماره همراه یا پست الکترونیک").setText(username);
		findInput(root(), "رمز عبور").setText(password);
		tap("ورود");
		waitUntil("the welcome dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& String.valueOf(ShadowDialog.getLatestDialog().isShowing()).equals("true"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Taps the settings icon at the left of the main screen's action bar. */
	protected void tapSettingsIcon() {
		View refresh = controller.get().findViewById(R.id.activity_root_refresh_layout);
		NemoActionBar bar = (NemoActionBar) ((ViewGroup) refresh.getParent()).getChildAt(0); // the stub's bar, above the content
		bar.getChildAt(1).performClick(); // children: title image, left image, right image, then the texts
		idle();
	}

	/** Starts the activity that `from` asked for (FullscreenActivity for a phone's fullscreen screens). */
	protected static <T extends Activity> ActivityController<T> startNextActivity(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
			fail("no " + type.getSimpleName() + " started, but " + intent);
		ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
		idle();
		return next;
	}
}
