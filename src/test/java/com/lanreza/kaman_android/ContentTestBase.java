package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.rows.custom_views.StudyMapDetails;

/** Steps shared by the download, video, PDF, exam and purchase tests: reaching a chapter's study maps, long presses, the row's download ring. */
abstract class ContentTestBase extends AppTestBase {
	static final String UNIFORM_MOTION = "درس اول: حرکت یکنواخت", ACCELERATION = "درس دوم: حرکت با شتاب ثابت";
	static final String PDF_1001 = "جزوه حرکت یکنواخت", VIDEO_1002 = "فیلم حرکت یکنواخت", EXAM_1003 = "آزمون حرکت یکنواخت";

	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	/** Notes the media players the app creates from now on, each given a minute-long video. */
	protected void notePlayers() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	protected ShadowMediaPlayer lastPlayer() {
		return players.get(players.size() - 1);
	}

	/** Main menu → Books → Physics → the physics book → chapter one → the given lesson: its study maps. */
	protected void openLesson(String lesson) {
		tap("کتاب‌ها", "فیزیک", "فیزیک پیش‌دانشگاهی", "فصل اول: حرکت‌شناسی", lesson);
	}

	protected void longPress(String text) {
		View row = listRow(text);
		ListView list = (ListView) row.getParent();
		int position = list.getPositionForView(row);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
		idle();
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

	/** Waits until the app's database thread has run what was queued so far (it runs in order). */
	protected static void waitForDatabaseWrites() {
		DatabaseManager.getInstance().queryIntBlocking("SELECT 0 AS done", "done");
	}

	/** One value from the app's database, once its queued writes are done, as text (null when there is no row). */
	protected static String dbValue(String sql) {
		waitForDatabaseWrites();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("kamanacademy.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}

	protected static long dbCount(String sql) {
		waitForDatabaseWrites();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("kamanacademy.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.longForQuery(db, sql, null);
		} finally {
			db.close();
		}
	}
}
