/*
 * Slows the stub's downloads so a video download can be caught mid-file, paused and resumed with
 * the ring on its row, and then deleted with a long press. The checks look at the partial file on
 * disk, the Range request the stub logged and the app's database rows, and these must agree at
 * each step.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.lanreza.kaman_android.core.types.DownloadState;

/** Pause and resume by the download ring of a study map row; delete by a long press on a downloaded one. */
public class RowDownloadControlTest extends ContentTestBase {
	@Test
	public void theRowRingPausesAndResumesFromWhereItStoppedAndALongPressDeletes() throws Exception {
		byte[] video = Files.readAllBytes(Paths.get("stubs/server/data/sample-128.mp4"));
		// The stub is slowed by 400 so the test has time to pause before the download ends.
		server.slowDownloads(400);
		startLaterRun();
		openLesson(UNIFORM_MOTION);
		longPress(VIDEO_1002);
		chooseQuality(1);

		// Written bytes reach the file in 8 KB blocks: pause once the first block is on disk.
		waitUntil("progress on the ring", () -> ringProgress(ring(VIDEO_1002)) >= 0.9f);
		tapRing(VIDEO_1002);
		waitUntil("paused", () -> ringStatus(ring(VIDEO_1002)) == DownloadState.Paused.getValue());
		// The partial file's size is the resume offset. It must lie strictly between zero and the
		// full size, which proves the pause really came mid-file.
		long stoppedAt = filesIn(".downloads")[0].length();
		assertTrue(stoppedAt > 0 && stoppedAt < video.length);

		tapRing(VIDEO_1002);
		waitUntil("finished", () -> ringStatus(ring(VIDEO_1002)) == DownloadState.Finished.getValue());
		List<String> ranges = server.downloadRanges();
		// The last request must resume at that offset and send the stored ETag in If-Range, so the
		// server only sends the remainder if the file is unchanged.
		assertEquals("Range: bytes=" + stoppedAt + "-, If-Range: " + dbValue("SELECT etag FROM downloads WHERE studymap_id = 1002"), ranges.get(ranges.size() - 1));
		assertArrayEquals(video, Files.readAllBytes(filesIn(".videos")[0].toPath()));

		longPress(VIDEO_1002);
		AlertDialog delete = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("فایل دانلود شده پاک شود؟", shadowOf(delete).getMessage().toString());
		delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("deleted", () -> ringStatus(ring(VIDEO_1002)) == DownloadState.None.getValue()
				&& dbValue("SELECT localpath FROM studymap WHERE id = 1002") == null);
		assertEquals(0, filesIn(".videos").length);
		// Deleting resets the download row to status 0 and clears its file path, but the row
		// itself stays.
		assertEquals("0", dbValue("SELECT status FROM downloads WHERE studymap_id = 1002"));
		assertNull(dbValue("SELECT file_path FROM downloads WHERE studymap_id = 1002"));
	}
}
