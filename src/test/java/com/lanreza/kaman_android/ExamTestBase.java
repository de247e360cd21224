package com.lanreza.kaman_android;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.joanzapata.pdfview.PDFView;
import com.lanreza.kaman_android.activity.FullscreenActivity;
import com.lanreza.kaman_android.core.types.DownloadState;

/** Steps of the exam tests: downloading an exam, starting it full screen, reading its PDFs, answering. */
abstract class ExamTestBase extends ContentTestBase {
	protected ActivityController<FullscreenActivity> exam;
	private Intent examIntent;

	/** Long press on the exam's row downloads it; done once its row shows it downloaded and its questions are imported. */
	protected void downloadExam(String title, int studyMapId) {
		longPress(title);
		waitUntil("the exam downloaded", () -> ringStatus(ring(title)) == DownloadState.Finished.getValue()
				&& dbValue("SELECT localpath FROM studymap WHERE id = " + studyMapId) != null
				&& !dbValue("SELECT count(*) FROM exam_questions JOIN exams ON exams.id = exam_id WHERE studymap_id = " + studyMapId).equals("0"));
	}

	/** The exam list's start button (it acts on the touch's release) opens the exam full screen. */
	protected View startExam(String button) {
		waitForText(button);
		touch(findText(root(), button));
		return openExamScreen();
	}

	/** The exam screen the app asked for opens full screen (a phone shows it in FullscreenActivity). */
	protected View openExamScreen() {
		examIntent = shadowOf(controller.get()).getNextStartedActivity();
		controller.pause().stop();
		exam = Robolectric.buildActivity(FullscreenActivity.class, examIntent).setup();
		return frame();
	}

	/** Taps a view of the exam screen, lets 0.5 s pass (the exam moves on after a pick) and draws the screen. */
	protected View tapInExam(String text) {
		findText(examScreen(), text).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return frame();
	}

	/** The exam screen closes: its result goes back to the exam list, which comes to the front again. */
	protected void backFromExam() {
		shadowOf(controller.get()).receiveResult(examIntent, shadowOf(exam.get()).getResultCode(), null);
		controller.restart().resume();
		idle();
	}

	protected View examScreen() {
		return screen(exam.get());
	}

	/** Draws the exam screen as the display would (Robolectric draws nothing by itself): a PDF view learns its page is shown. */
	protected View frame() {
		idle();
		View screen = examScreen();
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		idle();
		return screen;
	}

	/** The text of the PDF the exam screen shows. */
	protected String shownPdf() throws IOException {
		try {
			Field document = PDFView.class.getDeclaredField("document");
			document.setAccessible(true);
			return new PDFTextStripper().getText((PDDocument) document.get(find(examScreen(), PDFView.class))).replaceAll("\\s+", " ").trim();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The option the exam screen shows checked. */
	protected String checkedOption() {
		RadioGroup options = (RadioGroup) examScreen().findViewById(R.id.fragment_exam_options);
		return ((RadioButton) options.findViewById(options.getCheckedRadioButtonId())).getText().toString();
	}

	protected static void touch(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}
}
