/*
 * Downloads a lesson video in the first quality offered through a long press, and waits until the
 * app's database records its file. It then plays the video, checks that the player was given that
 * file's path, and checks that playback starts once the surface is created.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import com.lanreza.kaman_android.activity.FullscreenActivity;

/** A video lesson downloaded for offline use plays from its file on the device. */
public class VideoLocalTest extends ContentTestBase {
	@Test
	public void aDownloadedVideoPlaysFromItsLocalFile() {
		notePlayers();
		startLaterRun();
		openLesson(UNIFORM_MOTION);
		longPress(VIDEO_1002);
		chooseQuality(0);
		// A non-null localpath is taken as the finished download; the value is a file name
		// resolved under the app's .videos folder below.
		waitUntil("the video downloaded", () -> dbValue("SELECT localpath FROM studymap WHERE id = 1002") != null);
		File file = new File(appDir(".videos"), dbValue("SELECT localpath FROM studymap WHERE id = 1002"));
		assertTrue(file.isFile());

		tap(VIDEO_1002);
		FullscreenActivity video = nextFullscreen(controller.get());
		ShadowMediaPlayer player = lastPlayer();
		assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())), player.getDataSource());

		// full screen on a phone, a local file is prepared once the video's surface exists
		ShadowSurfaceView.FakeSurfaceHolder surface = ((ShadowSurfaceView) Shadow.extract((SurfaceView) video.findViewById(R.id.fragment_video_surface))).getFakeSurfaceHolder();
		// The callback list is copied first, so a callback that adds or removes callbacks inside
		// surfaceCreated cannot disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<>(surface.getCallbacks()))
			callback.surfaceCreated(surface);
		waitUntil("playback", () -> player.getState() == ShadowMediaPlayer.State.STARTED);
	}
}
