/*
 * Long-presses a video and an exam in the uniform-motion lesson and follows both downloads. For
 * the video, checks that the ring shows partial progress and then finished, that the mp4 matches
 * the 128 sample, and that its name is stored as the local path. For the exam, checks that it
 * unpacks into a folder, that its title and three questions are imported, and that no files stay
 * in the downloads folder.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

import com.lanreza.kaman_android.core.types.DownloadState;
import com.lanreza.kaman_android.rows.custom_views.StudyMapDetails;

public class DownloadStudyMapTest extends ContentTestBase {
	@Test
	public void longPressDownloadsAVideoInTheChosenQualityAndAnExamWithItsQuestions() throws Exception {
		// A small slowdown lets the ring be seen mid-download before it finishes.
		server.slowDownloads(30);
		startLaterRun();
		openLesson(UNIFORM_MOTION);

		longPress(VIDEO_1002);
		chooseQuality(1);

		StudyMapDetails ring = ring(VIDEO_1002);
		// Progress strictly between 0 and 1 marks a partial download, as opposed to not started or
		// done.
		waitUntil("progress on the row", () -> ringStatus(ring) == DownloadState.Downloading.getValue() && ringProgress(ring) > 0 && ringProgress(ring) < 1);
		waitUntil("the video downloaded", () -> ringStatus(ring) == DownloadState.Finished.getValue());
		File[] videos = filesIn(".videos");
		assertEquals(1, videos.length);
		assertTrue(videos[0].getName().endsWith(".mp4"));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/sample-128.mp4")), Files.readAllBytes(videos[0].toPath()));
		assertEquals(videos[0].getName(), dbValue("SELECT localpath FROM studymap WHERE id = 1002"));

		// No quality is chosen for the exam, unlike the video above.
		longPress(EXAM_1003);
		waitUntil("the exam downloaded", () -> ringStatus(ring(EXAM_1003)) == DownloadState.Finished.getValue());
		File exam = new File(appDir(".exam"), dbValue("SELECT localpath FROM studymap WHERE id = 1003"));
		// The names are sorted so the check does not depend on the order the file system lists
		// them in. The exam folder must hold metadata.json plus three PDFs for each of the letters
		// a, q and t.
		assertEquals("[a1.pdf, a2.pdf, a3.pdf, metadata.json, q1.pdf, q2.pdf, q3.pdf, t1.pdf, t2.pdf, t3.pdf]", Arrays.toString(Arrays.stream(exam.list()).sorted().toArray()));
		assertEquals("آزمون حرکت یکنواخت", dbValue("SELECT title FROM exams WHERE studymap_id = 1003"));
		assertEquals(3, dbCount("SELECT count(*) FROM exam_questions JOIN exams ON exams.id = exam_id WHERE studymap_id = 1003"));
		assertEquals(0, filesIn(".downloads").length);
	}
}
