package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.rows.custom_views.StudyMapDetails;

import apistub.ApiServer;

/** Steps shared by the download, PDF and purchase tests: reaching a chapter's study maps, long presses, the row's download ring. */
abstract class ContentTestBase extends AppTestBase {
	static final String UNIFORM_MOTION = "درس اول: حرکت یکنواخت", ACCELERATION = "درس دوم: حرکت با شتاب ثابت";
	static final String PDF_1001 = "جزوه حرکت یکنواخت", VIDEO_1002 = "فیلم حرکت یکنواخت", EXAM_1003 = "آزمون حرکت یکنواخت";

	/** Main menu → Books → Physics → the physics book → chapter one → the given lesson: its study maps. */
	protected void openLesson(String lesson) {
		tap("کتاب‌ها");
		tap("فیزیک");
		tap("فیزیک پیش‌دانشگاهی");
		tap("فصل اول: حرکت‌شناسی");
		tap(lesson);
	}

	protected void signInAsStudent() {
		UserSession.getInstance().signIn(ApiServer.STUDENT_PHONE, ApiServer.SEEDED_PASSWORD);
		waitUntil("signed in", () -> UserSession.getInstance().isLoggedIn());
	}

	protected void longPress(String text) {
		View row = listRow(text);
		ListView list = (ListView) row.getParent();
		int position = list.getPositionForView(row);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
		idle();
	}

	private View listRow(String text) {
		waitForText(text);
		View row = findText(root(), text);
		while (!(row.getParent() instanceof ListView))
			row = (View) row.getParent();
		return row;
	}

	/** The ring beside a study map row that shows its download and is tapped to pause, resume or open it. */
	protected StudyMapDetails ring(String text) {
		return (StudyMapDetails) listRow(text).findViewById(R.id.nc_studymap_details);
	}

	protected void tapRing(String text) {
		ring(text).performClick();
		idle();
	}

	protected static int ringStatus(StudyMapDetails ring) {
		return (Integer) read(ring, "downloadStatus");
	}

	protected static float ringProgress(StudyMapDetails ring) {
		return (Float) read(ring, "progressFlow");
	}

	private static Object read(Object o, String name) {
		try {
			Field f = StudyMapDetails.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The dialog on screen, if it is an AlertDialog. */
	protected static AlertDialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
	}

	/** Picks a line of the quality dialog a video download asks with (0 = low, 1 = mid). */
	protected static void chooseQuality(int which) {
		waitUntil("the quality dialog", () -> shownDialog() != null && shadowOf(shownDialog()).getTitle() != null
				&& shadowOf(shownDialog()).getTitle().toString().startsWith("کیفیت فایل دانلود"));
		assertEquals("[کیفیت پایین (۶۴×۶۴), کیفیت متوسط (۱۲۸×۱۲۸)]", Arrays.toString(shadowOf(shownDialog()).getItems()));
		shadowOf(shownDialog()).clickOnItem(which);
		idle();
	}

	/** A folder the app keeps downloads in (".videos", ".documents", ".exam", ".downloads"). */
	protected static File appDir(String name) {
		return new File(RuntimeEnvironment.getApplication().getExternalFilesDirs(null)[0], name);
	}

	protected static File[] filesIn(String name) {
		File[] files = appDir(name).listFiles();
		return files == null ? new File[0] : files;
	}

	/** One value from the app's database, as text (null when there is no row). */
	protected static String dbValue(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("kamanacademy.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}

	protected static long dbCount(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("kamanacademy.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.longForQuery(db, sql, null);
		} finally {
			db.close();
		}
	}

	/** Taps the list row or view showing the text in another activity's window (FullscreenActivity). */
	protected static void tapIn(Activity activity, String text) {
		waitUntil("\"" + text + "\" on screen", () -> findText(decor(activity), text) != null);
		View view = findText(decor(activity), text), row = view;
		while (row.getParent() instanceof View && !(row.getParent() instanceof ListView))
			row = (View) row.getParent();
		if (row.getParent() instanceof ListView) {
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // lists take one tap a second
			ListView list = (ListView) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		} else
			view.performClick();
		idle();
	}

	/** The main menu's settings icon (the action bar's left image): the profile page, opened full screen. */
	protected void tapSettingsIcon() {
		ViewGroup bar = (ViewGroup) findView(root(), NemoActionBar.class);
		bar.getChildAt(1).performClick();
		idle();
	}

	protected static View findView(View view, Class<?> type) {
		if (type.isInstance(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findView(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The window of another activity, after running what is due on the main looper. */
	protected static View decor(Activity activity) {
		shadowOf(activity.getMainLooper()).idle();
		return activity.getWindow().getDecorView();
	}
}
