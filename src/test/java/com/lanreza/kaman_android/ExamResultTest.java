package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;

import java.util.List;

import android.view.View;

import org.junit.Test;

/** The answer sheet of a taken exam: each question marked right or wrong, starred for later, and reviewed with its answer and tip. */
public class ExamResultTest extends ExamTestBase {
	@Test
	public void theAnswerSheetStarsAQuestionAndReviewsItsAnswerAndTip() throws Exception {
		startLaterRun();
		tap("کتاب‌ها", "شیمی", "شیمی پیش‌دانشگاهی", "فصل اول: ساختار اتم", "درس اول: ذرات بنیادی");
		downloadExam("آزمون ذرات بنیادی", 1010);
		tap("آزمون ذرات بنیادی");
		startExam("شروع آزمون");
		tapInExam("گزینه ۲");
		tapInExam("گزینه ۱");
		tapInExam("اتمام آزمون");
		backFromExam();
		assertEquals(List.of("پاسخنامه", " ٪33.33", " ٪50.00", "بدون احتساب نمره منفی", "از مجموع 2 سوال", "1 پاسخ درست", "1 پاسخ اشتباه", "سوال 1", "سوال 2"), visibleTexts(root()));

		// the star beside question 2 marks it in the database
		View row = findText(root(), "سوال 2");
		while (row.findViewById(R.id.nc_exam_result_row_badge) == null)
			row = (View) row.getParent();
		row.findViewById(R.id.nc_exam_result_row_badge).performClick();
		waitUntil("the question starred", () -> "1".equals(dbValue("SELECT badge FROM exam_questions WHERE id = 302")));

		// question 2 opens for review: the wrong pick, then the right answer and the tip
		tap("سوال 2");
		assertEquals(List.of("بازگرد", "سوال 2 از 2", "گزینه ۴", "کزینه ۳", "گزینه ۲", "گزینه ۱", "مشاهده پاسخ", "مشاهده راهنمایی"), visibleTexts(openExamScreen()));
		assertEquals("Elementary particles test - question 2 What is the pH of pure water at 25 C? 1) 0 2) 1 3) 7 4) 14 Page 1 of 1", shownPdf());
		assertEquals("گزینه ۱", checkedOption());
		tapInExam("مشاهده پاسخ");
		assertEquals("Elementary particles test - answer 2 Correct option: 3 Pure water is neutral: pH 7. Page 1 of 1", shownPdf());
		assertEquals("کزینه ۳", checkedOption());
		tapInExam("مشاهده سوال");
		tapInExam("مشاهده راهنمایی");
		assertEquals("Elementary particles test - tip 2 Review the lesson notes before retrying. Pure water is neutral: pH 7. Page 1 of 1", shownPdf());
	}
}
