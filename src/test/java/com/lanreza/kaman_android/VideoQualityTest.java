/*
 * Streams a free lesson video and checks that the low quality is used first. A touch opens the
 * controls, and the quality button is found among all views Robolectric's window manager holds.
 * The test picks the second entry of the server's quality list, then checks that the stream
 * reloads in that quality and that the choice is saved in preferences.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.rows.custom_views.ExtendedMediaController;

/** A guest streams a video lesson and switches it to another quality from the player's controls. */
public class VideoQualityTest extends ContentTestBase {
	@Test
	public void pickingAQualityFromTheServerListReloadsTheStream() {
		notePlayers();
		startLaterRun();
		openLesson(UNIFORM_MOTION);
		tap(VIDEO_1002);
		FullscreenActivity player = nextFullscreen(controller.get());
		ShadowMediaPlayer media = lastPlayer();
		// Low is the quality the player starts with here, before anything is stored under
		// video_quality.
		assertEquals(stream("/video/1002/download/low"), media.getDataSource());
		waitUntil("playback", () -> media.getState() == ShadowMediaPlayer.State.STARTED);

		// a touch on the video shows the controls; their quality button asks the server for the qualities
		player.findViewById(R.id.activity_fullscreen)
				.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100, 100, 0));
		idle();
		// The button is searched in every view the window manager has added, not only in the
		// activity's own view tree.
		ShadowWindowManagerImpl windows = Shadow.extract(player.getSystemService(Context.WINDOW_SERVICE));
		View quality = null;
		// The first match wins: once quality is set, later windows are not searched.
		for (View window : windows.getViews())
			quality = quality != null ? quality : qualityButton(window);
		assertNotNull("the quality button of the controls", quality);
		quality.performClick();
		AlertDialog dialog = waitForDialog("کیفیت فایل ویدیو");
		// The list holds a title and the two qualities the server offers, so clickOnItem(1) below
		// picks the medium one.
		assertEquals(List.of("کیفیت فایل ویدیو", "کیفیت پایین (۶۴×۶۴)", "کیفیت متوسط (۱۲۸×۱۲۸)"), visibleTexts(screen(dialog)));

		shadowOf(dialog).clickOnItem(1);
		idle();
		assertEquals(stream("/video/1002/download/mid"), media.getDataSource());
		waitUntil("playback in the new quality", () -> media.getState() == ShadowMediaPlayer.State.STARTED);
		// The saved value is the server's quality key, the same segment used in the stream path.
		assertEquals("mid", RuntimeEnvironment.getApplication().getSharedPreferences("kaman", Context.MODE_PRIVATE).getString("video_quality", null));
	}

	/**
	 * Builds the DataSource a player holds for a streamed path, so the equality checks compare
	 * full URLs on the test server.
	 */
	private static DataSource stream(String path) {
		return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(server.baseUrl() + path));
	}

	/**
	 * Depth-first search, in child order, for a visible ImageButton whose direct parent is an
	 * ExtendedMediaController; returns null when none is found.
	 */
	private static View qualityButton(View view) {
		if (view instanceof ImageButton && view.getParent() instanceof ExtendedMediaController && view.getVisibility() == View.VISIBLE)
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = qualityButton(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}
