package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import com.lanreza.kaman_android.activity.FullscreenActivity;

/** A video lesson downloaded for offline use plays from its file on the device. */
public class VideoLocalTest extends AppTestBase {
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Test
	public void aDownloadedVideoPlaysFromItsLocalFile() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		startLaterRun();
		for (String row : new String[]{"کتاب‌ها", "فیزیک", "فیزیک پیش‌دانشگاهی", "فصل اول: حرکت‌شناسی", "درس اول: حرکت یکنواخت"})
			tap(row);
		longPress("فیلم حرکت یکنواخت");
		waitUntil("the quality dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems() != null);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		waitUntil("the video downloaded", () -> localPath() != null);
		File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDirs(null)[0], ".videos/" + localPath());
		assertTrue(file.isFile());

		tap("فیلم حرکت یکنواخت");
		FullscreenActivity screen = Robolectric.buildActivity(FullscreenActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
		ShadowMediaPlayer player = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())), player.getDataSource());

		// full screen on a phone, a local file is prepared once the video's surface exists
		ShadowSurfaceView.FakeSurfaceHolder surface = ((ShadowSurfaceView) Shadow.extract((SurfaceView) screen.findViewById(R.id.fragment_video_surface))).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(surface.getCallbacks()))
			callback.surfaceCreated(surface);
		waitUntil("playback", () -> player.getState() == ShadowMediaPlayer.State.STARTED);
	}

	private void longPress(String text) {
		waitForText(text);
		View row = findText(root(), text);
		while (!(row.getParent() instanceof ListView))
			row = (View) row.getParent();
		ListView list = (ListView) row.getParent();
		int position = list.getPositionForView(row);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
		idle();
	}

	private static String localPath() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("kamanacademy.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT localpath FROM studymap WHERE id = 1002", null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}
}
