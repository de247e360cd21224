package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.activity.MainActivity;

public class NewsTest extends AppTestBase {
	static final String FRESH = "آغاز ثبت نام آزمون‌های آزمایشی", OLDER = "درس‌های تازه فیزیک", ARCHIVED = "برنامه مطالعاتی تابستان";

	@Test
	public void newsFiltersRefreshesAndMarksReadWhenOpened() {
		MainActivity activity = startLaterRun();
		// The main menu's news row shows the two unread items of the last ten days.
		waitUntil("the unread count on the news row", () -> visibleTexts(rowOf("اخبار")).contains("2"));

		tap("اخبار");
		waitForText(FRESH);
		waitForText(OLDER);
		assertNull(findText(root(), ARCHIVED));
		segment("بایگانی");
		waitForText(ARCHIVED);
		assertNull(findText(root(), FRESH));
		segment("تازه");
		waitForText(FRESH);

		// Pull to refresh brings news published since the last sync.
		server.addNews("اردوی مطالعاتی نوروز", "ثبت نام اردوی نوروزی آغاز شد.");
		activity.onRefresh();
		waitForText("اردوی مطالعاتی نوروز");

		// Opening an item shows its page from the server and files it under "read".
		tap(FRESH);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertNotNull(opened);
		FullscreenActivity feed = Robolectric.buildActivity(FullscreenActivity.class, opened).setup().get();
		idle();
		WebView web = findWebView(feed.getWindow().getDecorView());
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.baseUrl() + "/news/") && url.endsWith("/view"));
		assertNotNull(findText(feed.getWindow().getDecorView(), FRESH));
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the page finished loading
		feed.finish();
		idle();

		segment("خوانده شده");
		waitForText(FRESH);
		assertNull(findText(root(), OLDER));
	}

	/** The filter buttons sit in the list's header row: they are pressed themselves. */
	private void segment(String text) {
		waitForText(text);
		findText(root(), text).performClick();
		idle();
	}

	private android.view.View rowOf(String text) {
		android.view.View row = findText(root(), text);
		while (!(row.getParent() instanceof android.widget.ListView))
			row = (android.view.View) row.getParent();
		return row;
	}

	private static WebView findWebView(android.view.View view) {
		if (view instanceof WebView)
			return (WebView) view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}
