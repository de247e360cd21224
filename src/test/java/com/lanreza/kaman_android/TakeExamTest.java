package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;

import org.junit.Test;

/** A downloaded four-option exam is taken question by question, and its result comes up per category. */
public class TakeExamTest extends ExamTestBase {
	@Test
	public void answeringEveryQuestionAndFinishingShowsTheResultPerCategory() throws Exception {
		startLaterRun();
		openLesson(UNIFORM_MOTION);
		downloadExam(EXAM_1003, 1003);
		tap(EXAM_1003);
		waitForText("شروع آزمون");
		assertEquals(List.of("آزمون حرکت یکنواخت", "5", "دقیقه زمان", "3", "سوال", "شروع آزمون"), visibleTexts(root()));

		List<String> screen = visibleTexts(startExam("شروع آزمون"));
		assertEquals(List.of("اتمام آزمون", "سوال 1 از 3", "زمان باقیمانده 5 دقیقه", "گزینه ۴", "کزینه ۳", "گزینه ۲", "گزینه ۱"), screen);
		assertTrue(shownPdf(), shownPdf().startsWith("Uniform motion test - question 1 A car moves at a constant 20 m/s"));

		// a pick moves on to the next question and its PDF
		assertTrue(visibleTexts(tapInExam("کزینه ۳")).contains("سوال 2 از 3"));
		assertTrue(shownPdf(), shownPdf().startsWith("Uniform motion test - question 2 A runner covers 300 m"));
		assertTrue(visibleTexts(tapInExam("گزینه ۴")).contains("سوال 3 از 3"));
		assertTrue(shownPdf(), shownPdf().startsWith("Uniform motion test - question 3 The slope"));
		tapInExam("گزینه ۲");
		tapInExam("اتمام آزمون");
		assertTrue(exam.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(exam.get()).getResultCode());
		assertEquals("3,4,2", dbValue("SELECT group_concat(last_answer) FROM (SELECT last_answer FROM exam_questions WHERE exam_id = 1 ORDER BY zorder)"));

		// physics: one right, one wrong (a wrong answer takes back a third of a right one); mathematics: right
		backFromExam();
		assertEquals(List.of("پاسخنامه", "فیزیک", "٪ 33.33", "ریاضی", "٪ 100.00"), visibleTexts(root()));
	}
}
