package com.lanreza.kaman_android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import org.robolectric.shadows.ShadowEnvironment;

import com.lanreza.kaman_android.activity.MainActivity;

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
}
