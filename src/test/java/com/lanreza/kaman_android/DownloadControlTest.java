/*
 * Starts a mid-quality video download from a lesson and opens the downloads screen from the
 * profile page. There it pauses the download once bytes are on disk, resumes it, restarts it after
 * it finishes, and finally pauses and resumes the screen itself. Checks that the resume asks for
 * the bytes from where the partial file stopped, with the stored etag. Also checks that both
 * completed downloads match the 128 sample and that reloading lists the row once.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.lanreza.kaman_android.core.DownloadService;


/** Pause, resume and restart from the downloads screen (profile page → download management). */
public class DownloadControlTest extends ContentTestBase {
	@Test
	public void theDownloadsScreenPausesResumesFromWhereItStoppedAndRestarts() throws Exception {
		byte[] video = Files.readAllBytes(Paths.get("stubs/server/data/sample-128.mp4"));
		// A heavy slowdown keeps the video downloading while the test navigates to the downloads
		// screen.
		server.slowDownloads(2000); // until the downloads screen is open
		startLaterRun();
		// The main activity starts the download service as soon as it comes up.
		assertEquals(DownloadService.class.getName(), shadowOf(controller.get()).getNextStartedService().getComponent().getClassName());
		signInAsStudent();
		openLesson(UNIFORM_MOTION);
		longPress(VIDEO_1002);
		chooseQuality(1);
		waitUntil("the download running", () -> ringProgress(ring(VIDEO_1002)) > 0);

		// Presses back up to five times, stopping as soon as the main menu's support entry is
		// visible, whatever screens the lesson navigation left open.
		for (int i = 0; i < 5 && findText(root(), "گفتگو با پشتیبانی") == null; i++) {
			controller.get().onBackPressed(); // back to the main menu
			idle();
		}
		page = openSettingsPage();
		tap("مدیریت دانلود ها");
		View row = listRow("ویدیو فیلم حرکت یکنواخت");
		assertEquals("در حال دانلود", status(row));
		// A smaller slowdown lets progress reach the row, while still leaving time to pause before
		// the file completes.
		server.slowDownloads(300);
		// Written bytes reach the file in 8 KB blocks: pause once the first block is on disk.
		waitUntil("progress on the row", () -> ((ProgressBar) row.findViewById(R.id.nc_download_progress)).getProgress() >= 90);

		row.findViewById(R.id.nc_download_row_pause_resume).performClick();
		waitUntil("paused", () -> "متوقف شده".equals(status(row)));
		File partial = filesIn(".downloads")[0];
		// The partial file's size is the offset the resumed request must start from.
		long stoppedAt = partial.length();
		assertTrue(stoppedAt > 0 && stoppedAt < video.length);

		row.findViewById(R.id.nc_download_row_pause_resume).performClick();
		waitUntil("finished", () -> "اتمام دانلود".equals(status(row)));
		List<String> ranges = server.downloadRanges();
		// The last logged request must resume at stoppedAt, e.g. a stop after one 8 KB block gives
		// "Range: bytes=8192-", together with the etag the app saved for study map 1002.
		assertEquals("Range: bytes=" + stoppedAt + "-, If-Range: " + dbValue("SELECT etag FROM downloads WHERE studymap_id = 1002"), ranges.get(ranges.size() - 1));
		assertArrayEquals(video, Files.readAllBytes(new File(appDir(".videos"), dbValue("SELECT localpath FROM studymap WHERE id = 1002")).toPath()));

		row.findViewById(R.id.nc_download_row_restart).performClick();
		idle();
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("این فایل قبلا دانلود شده", shadowOf(again).getTitle().toString());
		// The neutral button of the already-downloaded dialog downloads the file again, so exactly
		// one more request is expected in the server's log.
		again.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitUntil("downloaded again from the start", () -> server.downloadRanges().size() == ranges.size() + 1
				&& "اتمام دانلود".equals(status(row)));
		assertEquals("", server.downloadRanges().get(ranges.size()));
		assertArrayEquals(video, Files.readAllBytes(new File(appDir(".videos"), dbValue("SELECT localpath FROM studymap WHERE id = 1002")).toPath()));

		// back from the background, the screen loads the downloads again and lists each once
		getInstrumentation().callActivityOnPause(page);
		getInstrumentation().callActivityOnResume(page);
		// Waits until the app's database writes are done, so the reloaded list reflects them
		// before its texts are counted.
		waitForDatabaseWrites();
		idle();
		assertEquals(1, Collections.frequency(visibleTexts(root()), "ویدیو فیلم حرکت یکنواخت"));
	}

	/**
	 * Idles first so the row shows its latest state before the status text is read.
	 */
	private static String status(View row) {
		idle();
		return String.valueOf(((android.widget.TextView) row.findViewById(R.id.nc_download_row_status)).getText());
	}
}
