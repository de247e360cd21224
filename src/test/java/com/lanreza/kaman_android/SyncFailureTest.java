package com.lanreza.kaman_android;

import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.List;

import org.junit.Test;

import apistub.ApiServer;

/** Job 14's error path: a pull-to-refresh while the server is unreachable. */
public class SyncFailureTest extends AppTestBase {
	@Test
	public void failedSyncKeepsTheListAndEndsTheRefreshAndALaterSyncRuns() {
		startLaterRun();
		tap("کتاب‌ها");
		waitForText("شیمی");

		int port = URI.create(server.baseUrl()).getPort();
		server.stop();
		try {
			pullToRefresh();
			assertTrue(visibleTexts(root()).containsAll(List.of("فیزیک", "شیمی")));
			// the list still works: its rows open
			tap("فیزیک");
			waitForText("فیزیک پیش‌دانشگاهی");
		} finally {
			server = ApiServer.start(port);
		}

		// The server is back: a later sync is sent again and ends the refresh too.
		pullToRefresh();
		assertTrue(visibleTexts(root()).contains("فیزیک پیش‌دانشگاهی"));
	}

}
