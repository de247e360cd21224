package com.lanreza.kaman_android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.activity.MainActivity;

public class NewsTest extends AppTestBase {
	static final String FRESH = "آغاز ثبت نام آزمون‌های آزمایشی", OLDER = "درس‌های تازه فیزیک", ARCHIVED = "برنامه مطالعاتی تابستان";

	@Test
	public void newsFiltersRefreshesAndMarksReadWhenOpened() {
		MainActivity activity = startLaterRun();
		// The main menu's news row shows the two unread items of the last ten days.
		waitUntil("the unread count on the news row", () -> visibleTexts(listRow("اخبار")).contains("2"));

		tap("اخبار");
		waitForText(FRESH);
		waitForText(OLDER);
		assertNull(findText(root(), ARCHIVED));
		tap("بایگانی");
		waitForText(ARCHIVED);
		assertNull(findText(root(), FRESH));
		tap("تازه");
		waitForText(FRESH);

		// Pull to refresh brings news published since the last sync.
		server.addNews("اردوی مطالعاتی نوروز", "ثبت نام اردوی نوروزی آغاز شد.");
		activity.onRefresh();
		waitForText("اردوی مطالعاتی نوروز");

		// Opening an item shows its page from the server and files it under "read".
		tap(FRESH);
		FullscreenActivity feed = nextFullscreen(activity);
		WebView web = find(screen(feed), WebView.class);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.baseUrl() + "/news/") && url.endsWith("/view"));
		assertNotNull(findText(screen(feed), FRESH));
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the page finished loading
		feed.finish();
		idle();

		tap("خوانده شده");
		waitForText(FRESH);
		assertNull(findText(root(), OLDER));
	}
}
