/*
 * Opens the counselling entry of the main menu and checks that the full-screen page loads the HTML
 * file bundled in the app's assets. It then reads that asset itself, so the test fails if the file
 * is missing or lacks its expected heading text.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import android.webkit.WebView;

import org.junit.Test;

import com.lanreza.kaman_android.activity.MainActivity;

public class CounsellingTest extends AppTestBase {
	@Test
	public void counsellingOpensTheBundledPage() throws Exception {
		MainActivity activity = startLaterRun();
		tap("مشاوره");

		page = nextFullscreen(activity);
		WebView web = find(root(), WebView.class);
		assertEquals("file:///android_asset/moshavere/main.html", shadowOf(web).getLastLoadedUrl());
		try (InputStream html = page.getAssets().open("moshavere/main.html")) {
			assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("مشاوره تحصیلی"));
		}
	}
}
