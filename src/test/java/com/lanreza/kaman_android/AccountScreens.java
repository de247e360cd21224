package com.lanreza.kaman_android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.rows.custom_views.PickerDialogFragment;

/** What a user does on the account screens, for the account job tests (not a test itself). */
final class AccountScreens {
	private AccountScreens() {
	}

	static View screen(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** Types into the input that shows this hint. */
	static void type(Activity activity, String hint, String text) {
		AppTestBase.waitUntil("field " + hint, () -> findHint(screen(activity), hint) != null);
		findHint(screen(activity), hint).setText(text);
		AppTestBase.idle();
	}

	static EditText findHint(View view, String hint) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint())))
			return (EditText) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = findHint(((ViewGroup) view).getChildAt(i), hint);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Taps the list row that shows the text (a section header with the same text is skipped). The
	 * list drops a click within a second of the last one (ThrottledItemClickListener), so a second
	 * passes first, as it does between a person's taps.
	 */
	static void tapRow(Activity activity, String text) {
		AppTestBase.waitUntil("row " + text, () -> row(screen(activity), text) != null);
		View child = row(screen(activity), text);
		ListView list = (ListView) child.getParent();
		int position = list.getPositionForView(child);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		list.performItemClick(child, position, list.getItemIdAtPosition(position));
		AppTestBase.idle();
	}

	private static View row(View root, String text) {
		List<View> found = new ArrayList<>();
		collect(root, text, found);
		for (View view : found) {
			View child = view;
			while (child.getParent() instanceof View && !(child.getParent() instanceof AdapterView))
				child = (View) child.getParent();
			if (child.getParent() instanceof ListView) {
				ListView list = (ListView) child.getParent();
				if (list.getAdapter().isEnabled(list.getPositionForView(child)))
					return child;
			}
		}
		return null;
	}

	private static void collect(View view, String text, List<View> found) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText())))
			found.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), text, found);
	}

	/** The action bar's left slot (an icon such as settings, or a text such as back). */
	static void tapActionBarLeft(Activity activity) {
		NemoActionBar bar = actionBar(screen(activity));
		View left = bar.getChildAt(1).getVisibility() == View.VISIBLE ? bar.getChildAt(1) : bar.getChildAt(4);
		left.performClick();
		AppTestBase.idle();
	}

	/** The action bar's right slot (e.g. the form's submit text). */
	static void tapActionBarRight(Activity activity) {
		NemoActionBar bar = actionBar(screen(activity));
		View right = bar.getChildAt(2).getVisibility() == View.VISIBLE ? bar.getChildAt(2) : bar.getChildAt(5);
		right.performClick();
		AppTestBase.idle();
	}

	private static NemoActionBar actionBar(View view) {
		if (view instanceof NemoActionBar)
			return (NemoActionBar) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				NemoActionBar found = actionBar(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** On a phone a settings page opens in FullscreenActivity: start the activity the app asked for. */
	static FullscreenActivity nextFullscreen(Activity from) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", started);
		FullscreenActivity page = Robolectric.buildActivity(FullscreenActivity.class, started).setup().get();
		AppTestBase.idle();
		return page;
	}

	/** Chooses the value in the shown picker dialog and confirms it. */
	static void pick(FragmentActivity activity, String... values) {
		AppTestBase.waitUntil("picker", () -> activity.getSupportFragmentManager().findFragmentByTag("NemoPicker") != null);
		PickerDialogFragment picker = (PickerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NemoPicker");
		List<NumberPicker> pickers = new ArrayList<>();
		numberPickers(picker.getDialog().getWindow().getDecorView(), pickers);
		for (int i = 0; i < values.length; i++) {
			int index = Arrays.asList(pickers.get(i).getDisplayedValues()).indexOf(values[i]);
			if (index < 0)
				throw new AssertionError(values[i] + " not offered in " + Arrays.toString(pickers.get(i).getDisplayedValues()));
			pickers.get(i).setValue(index);
		}
		((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestBase.idle();
	}

	private static void numberPickers(View view, List<NumberPicker> found) {
		if (view instanceof NumberPicker)
			found.add((NumberPicker) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				numberPickers(((ViewGroup) view).getChildAt(i), found);
	}

	/** Whether the latest dialog is showing and shows this text (title, message or view). */
	static boolean dialogShows(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && AppTestBase.visibleTexts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
	}

	static void waitForDialog(String text) {
		AppTestBase.waitUntil("dialog showing \"" + text + "\"", () -> dialogShows(text));
	}

	/** Posts a form to the API server as the app does (a "get" call), answering the body. */
	static String post(String path, String form) throws java.io.IOException {
		java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(AppTestBase.server.baseUrl() + path).openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		try (java.io.OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		try (java.io.InputStream in = http.getInputStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	static void pressDialogButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		AppTestBase.idle();
	}
}
