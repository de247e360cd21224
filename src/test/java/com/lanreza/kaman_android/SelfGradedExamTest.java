package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;

import apistub.ApiServer;

/** A self-graded practice (in a bought chapter): the student reads the answer and marks each question right or wrong. */
public class SelfGradedExamTest extends ExamTestBase {
	@Test
	public void eachQuestionIsMarkedRightOrWrongAfterReadingItsAnswer() throws Exception {
		server.creditWallet(ApiServer.STUDENT_ID, 50000);
		startApp();
		signInOnLoginScreen();
		openLesson(ACCELERATION);
		tap("تمرین حرکت با شتاب ثابت");
		waitForDialog("موجودی شما 50000 ریال و قیمت محصول 50000 ریال است، خرید انجام شود؟");
		pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		waitForDialog("خرید انجام شد!");
		pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		downloadExam("تمرین حرکت با شتاب ثابت", 1006);
		tap("تمرین حرکت با شتاب ثابت");

		// the question first, without options; its answer, with the two self-grading buttons
		assertEquals(List.of("اتمام تمرین", "سوال 1 از 2", "مشاهده پاسخ", "مشاهده راهنمایی"), visibleTexts(startExam("شروع تمرین")));
		assertTrue(shownPdf(), shownPdf().startsWith("Constant acceleration practice - question 1"));
		assertEquals(List.of("درست جواب دادم", "غلط جواب دادم", "مشاهده سوال"), visibleTexts(tapInExam("مشاهده پاسخ")));
		assertTrue(shownPdf(), shownPdf().startsWith("Constant acceleration practice - answer 1 Correct option: 1"));
		tapInExam("درست جواب دادم");
		tapInExam("مشاهده سوال");
		tapInExam("مشاهده پاسخ");
		assertEquals("درست جواب دادم", checkedOption());
		tapInExam("مشاهده سوال");
		examScreen().findViewById(R.id.fragment_exam_next).performClick();
		assertTrue(visibleTexts(frame()).contains("سوال 2 از 2"));
		tapInExam("مشاهده پاسخ");
		assertTrue(shownPdf(), shownPdf().startsWith("Constant acceleration practice - answer 2"));
		tapInExam("غلط جواب دادم");
		tapInExam("مشاهده سوال");
		tapInExam("اتمام تمرین");

		// a practice reports no result screen; the marks are kept: question 1 right (its answer), question 2 wrong
		assertTrue(exam.get().isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(exam.get()).getResultCode());
		assertEquals("1:1,2:1", dbValue("SELECT group_concat(last_answer || ':' || answer) FROM (SELECT * FROM exam_questions WHERE exam_id = 2 ORDER BY zorder)"));
		backFromExam();
		assertEquals(List.of("تمرین حرکت با شتاب ثابت", "2", "سوال", "شروع تمرین", "1", "2"), visibleTexts(root()));

		// a review opened at question 1 shows its mark, on the answer page and on the tip page
		touch(findText(root(), "1"));
		openExamScreen();
		tapInExam("مشاهده پاسخ");
		assertEquals("درست جواب دادم", checkedOption());
		tapInExam("مشاهده سوال");
		tapInExam("مشاهده راهنمایی");
		assertEquals("درست جواب دادم", checkedOption());
	}
}
