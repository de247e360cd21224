package com.lanreza.kaman_android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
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

import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.activity.MainActivity;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.education.UserSession;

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
	/** The full-screen page in front: when set, the steps (root(), tap, type, waitForText...) act on its window. */
	protected FullscreenActivity page;

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	protected MainActivity startApp() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		page = null;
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

	protected static View screen(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** The window the steps act on: the page's, else the main activity's. */
	protected View root() {
		return screen(page != null ? page : controller.get());
	}

	/** The texts of the shown TextViews (buttons and inputs included), in layout order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<>();
		for (TextView shown : shownTextViews(view))
			if (shown.getText() != null && shown.getText().length() > 0)
				texts.add(shown.getText().toString());
		return texts;
	}

	/** The first shown view with this text. */
	protected static View findText(View view, String text) {
		List<View> found = findTexts(view, text);
		return found.isEmpty() ? null : found.get(0);
	}

	private static List<View> findTexts(View view, String text) {
		List<View> found = new ArrayList<>();
		for (TextView shown : shownTextViews(view))
			if (text.equals(String.valueOf(shown.getText())))
				found.add(shown);
		return found;
	}

	/** The TextViews in the tree that are visible, as their parents are, in layout order. */
	private static List<TextView> shownTextViews(View view) {
		List<TextView> found = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE)
			return found;
		if (view instanceof TextView)
			found.add((TextView) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found.addAll(shownTextViews(((ViewGroup) view).getChildAt(i)));
		return found;
	}

	protected static <V> V find(View view, Class<V> type) {
		List<V> found = findAll(view, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The views of this type in the tree, in layout order. */
	protected static <V> List<V> findAll(View view, Class<V> type) {
		List<V> found = new ArrayList<>();
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
		return found;
	}

	/** The shown input with this hint. */
	protected static EditText findInput(View view, String hint) {
		for (TextView input : shownTextViews(view))
			if (input instanceof EditText && hint.equals(String.valueOf(input.getHint())))
				return (EditText) input;
		return null;
	}

	protected void waitForText(String text) {
		waitUntil("\"" + text + "\" on screen", () -> findText(root(), text) != null);
	}

	/**
	 * Taps what shows each text, in turn, as a finger does: a clickable view (a button, a radio
	 * button, a view with its own click listener: the text's view or a parent below the list row,
	 * also in a list's header) is clicked itself; else the list row around it is item-clicked, a
	 * second after the last tap, as lists take one tap a second (ThrottledItemClickListener).
	 * Section headers with the same text are skipped.
	 */
	protected void tap(String... texts) {
		for (String text : texts) {
			waitForText(text);
			View target = tapTarget(text);
			if (target.getParent() instanceof ListView) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				ListView list = (ListView) target.getParent();
				int position = list.getPositionForView(target);
				list.performItemClick(target, position, list.getItemIdAtPosition(position));
			} else
				target.performClick();
			idle();
		}
	}

	/** The view to click or the enabled list row to item-click for the text; else the view showing it. */
	private View tapTarget(String text) {
		List<View> showing = findTexts(root(), text);
		for (View view : showing) {
			View target = view;
			while (!clickable(target) && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView))
				target = (View) target.getParent();
			if (target.getParent() instanceof ListView) {
				ListView list = (ListView) target.getParent();
				if (list.getAdapter().isEnabled(list.getPositionForView(target)))
					return target;
			} else if (clickable(target))
				return target;
		}
		return showing.get(0);
	}

	private static boolean clickable(View view) {
		return view.isClickable() || view.hasOnClickListeners();
	}

	/** The list row that shows the text. */
	protected View listRow(String text) {
		waitForText(text);
		View row = findText(root(), text);
		while (!(row.getParent() instanceof ListView))
			row = (View) row.getParent();
		return row;
	}

	/** Types into the input that shows this hint. */
	protected void type(String hint, String text) {
		waitUntil("the field \"" + hint + "\"", () -> findInput(root(), hint) != null);
		findInput(root(), hint).setText(text);
		idle();
	}

	/** Chooses the values (one per wheel) in the picker dialog on screen and confirms it. */
	protected static void pick(String... values) {
		waitUntil("a picker", () -> shownDialog() != null && find(screen(shownDialog()), NumberPicker.class) != null);
		List<NumberPicker> wheels = findAll(screen(shownDialog()), NumberPicker.class);
		for (int i = 0; i < values.length; i++) {
			int index = Arrays.asList(wheels.get(i).getDisplayedValues()).indexOf(values[i]);
			if (index < 0)
				fail(values[i] + " not offered in " + Arrays.toString(wheels.get(i).getDisplayedValues()));
			wheels.get(i).setValue(index);
		}
		pressDialogButton(AlertDialog.BUTTON_POSITIVE);
	}

	/** Swipes the main list down to refresh it, and waits until the refresh ends. */
	protected void pullToRefresh() {
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) root().findViewById(R.id.activity_root_refresh_layout);
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) controller.get()).onRefresh();
		waitUntil("the refresh to end", () -> !swipe.isRefreshing());
	}

	/** The action bar's left slot (an icon such as settings, or a text such as back). */
	protected void tapActionBarLeft() {
		actionBarSlot(root(), 1, 4).performClick();
		idle();
	}

	/** The action bar's right slot (e.g. a form's submit text). */
	protected void tapActionBarRight() {
		actionBarSlot(root(), 2, 5).performClick();
		idle();
	}

	/** The bar's children: title, left and right image, then title, left and right text. */
	private static View actionBarSlot(View screen, int image, int text) {
		NemoActionBar bar = find(screen, NemoActionBar.class);
		return bar.getChildAt(image).getVisibility() == View.VISIBLE ? bar.getChildAt(image) : bar.getChildAt(text);
	}

	/** The main menu's settings icon: the settings page (the profile page when signed in), full screen. */
	protected FullscreenActivity openSettingsPage() {
		actionBarSlot(screen(controller.get()), 1, 4).performClick();
		idle();
		return nextFullscreen(controller.get());
	}

	/** Starts the FullscreenActivity that `from` asked for (a phone shows its full-screen screens there). */
	protected static FullscreenActivity nextFullscreen(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !FullscreenActivity.class.getName().equals(intent.getComponent().getClassName()))
			fail("no FullscreenActivity started, but " + intent);
		FullscreenActivity next = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
		idle();
		return next;
	}

	/** The dialog on screen, if it is an AlertDialog. */
	protected static AlertDialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
	}

	protected static View screen(Dialog dialog) {
		return dialog.getWindow().getDecorView();
	}

	/** Waits for a dialog that shows this text (as title, message, line or button). */
	protected static AlertDialog waitForDialog(String text) {
		waitUntil("a dialog showing \"" + text + "\"", () -> shownDialog() != null && visibleTexts(screen(shownDialog())).contains(text));
		return shownDialog();
	}

	protected static void pressDialogButton(int which) {
		shownDialog().getButton(which).performClick();
		idle();
	}

	protected static void signInAsStudent() {
		UserSession.getInstance().signIn(ApiServer.STUDENT_PHONE, ApiServer.SEEDED_PASSWORD);
		waitUntil("signed in", () -> UserSession.getInstance().isLoggedIn());
	}

	/** On the first start's login screen: logs in as the seeded student and closes the welcome. */
	protected void signInOnLoginScreen() {
		type("شماره همراه یا پست الکترونیک", ApiServer.STUDENT_PHONE);
		type("رمز عبور", ApiServer.SEEDED_PASSWORD);
		tap("ورود");
		waitForDialog("خوش آمدی سارا محمدی");
		pressDialogButton(AlertDialog.BUTTON_POSITIVE);
	}

	/** Posts a form to the API server as the app does, answering the body. */
	protected static String post(String path, String form) throws IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = http.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
