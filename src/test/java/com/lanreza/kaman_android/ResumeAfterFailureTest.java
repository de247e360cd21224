/*
 * Cuts the first video download off after 4096 bytes. It checks that the app shows the stream
 * error, resets the row's ring and keeps no video file. A second download then finishes and must
 * match the sample file byte for byte.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Paths;

import android.app.AlertDialog;

import org.junit.Test;

import com.lanreza.kaman_android.core.types.DownloadState;

public class ResumeAfterFailureTest extends ContentTestBase {
	@Test
	public void aDownloadCutOffMidFileFailsVisiblyAndCanBeTakenUpAgain() throws Exception {
		// Only the next download is cut, so the retry below runs to the end.
		server.cutNextDownloadAfter(4096);
		startLaterRun();
		openLesson(UNIFORM_MOTION);
		downloadVideoInLowQuality();
		waitUntil("the error shown", () -> shownDialog() != null && shownDialog().getButton(AlertDialog.BUTTON_NEUTRAL) != null
				&& "خب".equals(String.valueOf(shownDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText())));
		assertEquals("unexpected end of stream", shadowOf(shownDialog()).getMessage().toString());
		assertEquals(DownloadState.None.getValue(), ringStatus(ring(VIDEO_1002)));
		// The failed attempt must leave nothing in the videos folder.
		assertEquals(0, filesIn(".videos").length);
		shownDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

		downloadVideoInLowQuality();
		waitUntil("downloaded", () -> ringStatus(ring(VIDEO_1002)) == DownloadState.Finished.getValue());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/sample-64.mp4")), Files.readAllBytes(filesIn(".videos")[0].toPath()));
		// The partial file of a failed download is discarded (DownloadTask): the second attempt starts over.
		assertEquals("[, ]", server.downloadRanges().toString());
	}

	/**
	 * The long press on the video row opens the quality choice, and chooseQuality(0) takes the
	 * first option offered.
	 */
	private void downloadVideoInLowQuality() {
		longPress(VIDEO_1002);
		chooseQuality(0);
	}
}
