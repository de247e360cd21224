/*
 * Sets the build the server reports before the app starts. It then waits for the update dialog,
 * presses one of its buttons, and checks the intent started and whether the activity finishes.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;

import com.lanreza.kaman_android.activity.MainActivity;

/** Job 28: the update check at start; an optional update offers download or later, a forced one download or exit. */
public class UpdateCheckTest extends AppTestBase {
	@Test
	public void optionalUpdateOffersDownloadOrLater() {
		// With installed versionCode 1, build 2 offers an update while a minimum of 1 still lets
		// this build run, so the update is optional; the message names version 1.(build-1), here
		// 1.1.
		server.setLatestBuild(2, 1);
		MainActivity app = startLaterRun();
		AlertDialog dialog = waitForDialog("نسخه 1.1 کمان آماده است.");
		assertEquals("بعدا به روز میشوم!", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.baseUrl() + "/app/2/download", download.getDataString());
		assertFalse(app.isFinishing());
	}

	@Test
	public void forcedUpdateOffersDownloadOrExit() {
		// A minimum runnable build of 2 is above the installed 1, so the update is forced and its
		// negative button exits.
		server.setLatestBuild(3, 2);
		MainActivity app = startLaterRun();
		AlertDialog dialog = waitForDialog("نسخه 1.2 کمان آماده است.");
		assertEquals("دانلود نسخه جدید", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(app.isFinishing());
		// Exiting must not also open the download page.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
