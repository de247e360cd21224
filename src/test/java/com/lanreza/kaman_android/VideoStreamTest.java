package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.models.ModelAccessToken;

import apistub.ApiServer;

/** A signed-in student plays a free video lesson streamed from the server with the token in its URL. */
public class VideoStreamTest extends AppTestBase {
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Test
	public void signedInStudentStreamsTheVideoWithItsToken() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		signInAndOpenLesson();

		tap("فیلم حرکت یکنواخت");
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(FullscreenActivity.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(FullscreenActivity.class, intent).setup();
		idle();

		ModelAccessToken token = AppPreferences.getInstance().getAccessToken();
		String url = server.baseUrl() + "/video/1002/download/low/" + token.TokenID + "/" + token.Token;
		ShadowMediaPlayer player = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)), player.getDataSource());
		waitUntil("playback", () -> player.getState() == ShadowMediaPlayer.State.STARTED);

		HttpURLConnection stream = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, stream.getResponseCode());
		assertEquals("video/mp4", stream.getContentType());
		try (InputStream in = stream.getInputStream()) {
			byte[] head = in.readNBytes(8);
			assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
		}
	}

	private void signInAndOpenLesson() {
		startApp();
		List<EditText> inputs = new ArrayList<>();
		collectInputs(root(), inputs);
		inputs.get(0).setText(ApiServer.STUDENT_PHONE);
		inputs.get(1).setText(ApiServer.SEEDED_PASSWORD);
		tap("ورود");
		waitUntil("the welcome dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog welcome = ShadowDialog.getLatestDialog();
		((AlertDialog) welcome).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		tap("کتاب‌ها");
		tap("فیزیک");
		tap("فیزیک پیش‌دانشگاهی");
		tap("فصل اول: حرکت‌شناسی");
		tap("درس اول: حرکت یکنواخت");
	}

	private static void collectInputs(View view, List<EditText> out) {
		if (view instanceof EditText)
			out.add((EditText) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectInputs(((ViewGroup) view).getChildAt(i), out);
	}
}
