/*
 * Signs in and plays a lesson video, then checks that the player's URL ends with the stored access
 * token's id and value. It then opens the same URL itself to confirm the server answers with an
 * MP4 stream.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.models.ModelAccessToken;

/** A signed-in student plays a free video lesson streamed from the server with the token in its URL. */
public class VideoStreamTest extends ContentTestBase {
	@Test
	public void signedInStudentStreamsTheVideoWithItsToken() throws Exception {
		notePlayers();
		startApp();
		signInOnLoginScreen();
		openLesson(UNIFORM_MOTION);

		tap(VIDEO_1002);
		nextFullscreen(controller.get());

		ModelAccessToken token = AppPreferences.getInstance().getAccessToken();
		// This route shape is the one where ApiServer.video() takes the user from the token in the
		// path instead of from the session cookie.
		String url = server.baseUrl() + "/video/1002/download/low/" + token.TokenID + "/" + token.Token;
		ShadowMediaPlayer player = lastPlayer();
		assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)), player.getDataSource());
		waitUntil("playback", () -> player.getState() == ShadowMediaPlayer.State.STARTED);

		HttpURLConnection stream = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, stream.getResponseCode());
		assertEquals("video/mp4", stream.getContentType());
		try (InputStream in = stream.getInputStream()) {
			// An MP4 file starts with a 4-byte box size followed by the box type ftyp, so bytes 4
			// to 7 identify the format.
			byte[] head = in.readNBytes(8);
			assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
		}
	}
}
