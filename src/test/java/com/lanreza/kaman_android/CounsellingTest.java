package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.activity.MainActivity;

public class CounsellingTest extends AppTestBase {
	@Test
	public void counsellingOpensTheBundledPage() throws Exception {
		MainActivity activity = startLaterRun();
		tap("مشاوره");

		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertNotNull(opened);
		FullscreenActivity screen = Robolectric.buildActivity(FullscreenActivity.class, opened).setup().get();
		idle();
		WebView web = findWebView(screen.getWindow().getDecorView());
		assertEquals("file:///android_asset/moshavere/main.html", shadowOf(web).getLastLoadedUrl());
		try (InputStream page = screen.getAssets().open("moshavere/main.html")) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("مشاوره تحصیلی"));
		}
	}

	private static WebView findWebView(View view) {
		if (view instanceof WebView)
			return (WebView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}
