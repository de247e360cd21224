/*
 * Buys chapter bundle 1 for a signed-in student, taps the download-all header of the
 * constant-acceleration lesson and picks the low quality. Waits until each of the lesson's three
 * study maps shows as finished. Then checks for one file each in the document, exam and video
 * folders, a video byte-equal to the 64 stub sample, and matching database rows.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import com.lanreza.kaman_android.core.types.DownloadState;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.models.ModelBundle;

import apistub.ApiServer;

public class DownloadChapterTest extends ContentTestBase {
	@Test
	public void theHeaderOfAnOwnedChapterDownloadsAllItsStudyMapsInOneQuality() throws Exception {
		startLaterRun();
		signInAsStudent();
		server.creditWallet(ApiServer.STUDENT_ID, 50000);
		ModelBundle bundle = new ModelBundle();
		bundle.ID = 1;
		UserSession.getInstance().purchaseBundle(bundle);
		// The purchase completes asynchronously, so the test waits for the 50000 credit to drop to
		// zero, which shows the server charged for the bundle.
		waitUntil("the chapter bought", () -> server.balanceOf(ApiServer.STUDENT_ID) == 0);

		openLesson(ACCELERATION);
		tap("دانلود کل مجموعه");
		chooseQuality(0);

		for (String map : new String[]{"جزوه حرکت با شتاب ثابت", "فیلم حرکت با شتاب ثابت", "تمرین حرکت با شتاب ثابت"})
			waitUntil(map + " downloaded", () -> ringStatus(ring(map)) == DownloadState.Finished.getValue());
		assertEquals(1, filesIn(".documents").length);
		assertEquals(1, filesIn(".exam").length);
		assertEquals(1, filesIn(".videos").length);
		// Quality 0 is the low line of the dialog, so the saved video must match the 64 sample and
		// not the 128 one.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/sample-64.mp4")), Files.readAllBytes(filesIn(".videos")[0].toPath()));
		assertEquals(3, dbCount("SELECT count(*) FROM studymap WHERE hierarchy_id = 103 AND localpath IS NOT NULL"));
		assertEquals("تمرین حرکت با شتاب ثابت", dbValue("SELECT title FROM exams WHERE studymap_id = 1006"));
	}
}
