/*
 * Runs on a landscape tablet configuration, downloads a PDF study map, reads it inside the main
 * activity, then opens it full screen and comes back. Robolectric only records started activities,
 * so the test builds FullscreenActivity itself from the recorded intent and hands its result back
 * to the main activity. The current page must carry through both hand-offs.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.joanzapata.pdfview.PDFView;
import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.core.types.DownloadState;
import com.lanreza.kaman_android.core.types.VisitState;

/** On a tablet, where the PDF opens beside the list and its action bar offers the full-screen toggle. */
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class PdfReadingTest extends ContentTestBase {
	@Test
	public void aDownloadedPdfTurnsPagesAndGoesFullScreenAndBack() {
		startLaterRun();
		openLesson(UNIFORM_MOTION);
		longPress(PDF_1001);
		waitUntil("the PDF downloaded", () -> ringStatus(ring(PDF_1001)) == DownloadState.Finished.getValue());

		tap(PDF_1001);
		PDFView pdf = find(root(), PDFView.class);
		assertEquals(3, pdf.getPageCount());
		assertEquals(0, pdf.getCurrentPage());
		swipeToNextPage(pdf);
		assertEquals(1, pdf.getCurrentPage());
		// Turning a page is expected to mark the study map as visited in the local database.
		waitUntil("the study map marked read", () -> String.valueOf(VisitState.Old.getValue()).equals(dbValue("SELECT visit_status FROM studymap WHERE id = 1001")));

		tap("تمام صفحه");
		// The intent is kept so it can both start FullscreenActivity and be passed back in
		// receiveResult.
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(FullscreenActivity.class.getName(), intent.getComponent().getClassName());
		// Pausing and stopping the main activity stands for it going into the background while the
		// full-screen one is in front.
		controller.pause().stop();
		ActivityController<FullscreenActivity> full = Robolectric.buildActivity(FullscreenActivity.class, intent).setup();
		idle();
		PDFView fullPdf = find(screen(full.get()), PDFView.class);
		assertEquals(3, fullPdf.getPageCount());
		// Opening on page 1 shows that the page reached in the list view travels in the intent.
		assertEquals(1, fullPdf.getCurrentPage());
		swipeToNextPage(fullPdf);
		assertEquals(2, fullPdf.getCurrentPage());

		full.get().onBackPressed();
		assertTrue(full.get().isFinishing());
		// Delivers the full-screen activity's result code to the main activity, because
		// Robolectric does not route results between activities by itself.
		shadowOf(controller.get()).receiveResult(intent, shadowOf(full.get()).getResultCode(), null);
		controller.restart().resume();
		idle();
		PDFView again = find(root(), PDFView.class);
		assertEquals(3, again.getPageCount());
		// The main view is expected back on page 1, not on page 2 where the full-screen view
		// ended.
		assertEquals(1, again.getCurrentPage());
	}

	/**
	 * Sends one horizontal drag from 80% to 20% of the view's width at half its height, with the
	 * DOWN, MOVE and UP events 50 ms apart, so the PDF view takes it as a swipe to the next page.
	 */
	private static void swipeToNextPage(PDFView pdf) {
		long t = SystemClock.uptimeMillis();
		float y = pdf.getHeight() / 2f, from = pdf.getWidth() * 0.8f, to = pdf.getWidth() * 0.2f;
		pdf.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		pdf.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
		pdf.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
	}
}
