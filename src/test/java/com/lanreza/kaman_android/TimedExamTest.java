/*
 * Downloads a chemistry lesson's exam, opens it and answers one of its two questions. It then
 * advances Robolectric's main-looper clock in steps to run the three-minute timer down. After that
 * it checks the time-up alert and the activity's result, and reads the answer sheet shown on
 * return.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A timed exam counts its minutes down; when they run out the exam ends with the answers given so far. */
public class TimedExamTest extends ExamTestBase {
	@Test
	public void whenTheTimeRunsOutTheExamEndsAndShowsItsResult() {
		startLaterRun();
		tap("کتاب‌ها", "شیمی", "شیمی پیش‌دانشگاهی", "فصل اول: ساختار اتم", "درس اول: ذرات بنیادی");
		downloadExam("آزمون ذرات بنیادی", 1010);
		tap("آزمون ذرات بنیادی");
		assertTrue(visibleTexts(startExam("شروع آزمون")).contains("زمان باقیمانده 3 دقیقه"));
		assertTrue(visibleTexts(tapInExam("گزینه ۲")).contains("سوال 2 از 2"));

		// idleFor advances Robolectric's clock and runs the main-looper tasks that fall due, which
		// is how the exam timer ticks here; one minute leaves 2 of the 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(visibleTexts(examScreen()).contains("زمان باقیمانده 2 دقیقه"));
		// Before the time is up no dialog may be showing: either none was created yet or the
		// latest one is dismissed.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		// Two more minutes reach the 3-minute limit, which must raise the time-up alert.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		AlertDialog timeUp = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(timeUp.isShowing());
		assertEquals("وقت آزمون به پایان رسید!", shadowOf(timeUp).getMessage().toString());
		timeUp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(exam.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(exam.get()).getResultCode());

		// one category: its answer sheet opens directly, with the unanswered question counted
		backFromExam();
		// With 1 of 2 questions right the sheet reports 50 percent; the unanswered second question
		// counts as neither right nor wrong.
		assertEquals(List.of("پاسخنامه", " ٪50.00", "از مجموع 2 سوال", "1 پاسخ درست", "0 پاسخ اشتباه", "1 بدون پاسخ", "سوال 1", "سوال 2"), visibleTexts(root()));
	}
}
