/*
 * Fills the registration form through the shared helpers and submits it with the action bar's
 * right button. The first test then logs in with the new account and checks the student fields the
 * session holds. The second test checks that validation dialogs stop a form with an empty field or
 * mismatched passwords, so no account is created.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import org.junit.Test;

import com.lanreza.kaman_android.activity.MainActivity;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.form.LoginFragment;
import com.lanreza.kaman_android.models.ModelUserStudent;

/** Job 4: register a student, then log in; a form with an empty field or mismatched passwords is refused. */
public class RegisterTest extends AppTestBase {
	@Test
	public void registerThenLogIn() {
		MainActivity app = startApp();
		tap("ثبت نام رایگان در آموزشگاه نمونه");
		type("شماره همراه", "09123334444");
		type("رمز عبور", "sib1234");
		type("تکرار رمز عبور", "sib1234");
		type("نام", "علی");
		type("نام خانوادگی", "کریمی");
		tap("تاریخ تولد");
		pick("1380", "مهر", "15");
		tap("استان");
		pick("تهران");
		tap("شهر");
		pick("شهریار");
		tap("سال تحصیلی");
		pick("سوم دبیرستان");
		tap("رشته تحصیلی");
		pick("علوم تجربی");
		tap("سنجش");
		tapActionBarRight();
		waitForDialog("ثبت نام شما انجام شد. با نام کاربری و رمز عبور وارد آکادمی شوید");
		pressDialogButton(AlertDialog.BUTTON_NEUTRAL);
		// The success dialog's neutral button must lead back to LoginFragment before the
		// credentials are typed.
		waitUntil("back on the login form", () -> app.getSupportFragmentManager().findFragmentById(R.id.activity_root_layout) instanceof LoginFragment);

		type("شماره همراه یا پست الکترونیک", "09123334444");
		type("رمز عبور", "sib1234");
		tap("ورود");
		waitForDialog("خوش آمدی علی کریمی");
		ModelUserStudent student = UserSession.getInstance().getUser().Student;
		assertEquals("تهران", student.State);
		assertEquals("شهریار", student.City);
		// The birth date picked as year, month and day in the Persian calendar comes back in
		// Gregorian ISO form.
		assertEquals("2001-10-07", student.Birthday);
		// The picked year and field labels come back as the codes 4 and 2.
		assertEquals(4, student.Year);
		assertEquals(2, student.Field);
		// Exams is a bit mask, and the single exam option tapped sets bit 3, value 8.
		assertEquals(1 << 3, student.Exams);
	}

	@Test
	public void formRefusesAnEmptyFieldAndMismatchedPasswords() {
		startApp();
		tap("ثبت نام رایگان در آموزشگاه نمونه");
		type("شماره همراه", "09125556666");
		type("رمز عبور", "sib1234");
		type("تکرار رمز عبور", "sib1234");
		type("نام", "علی");
		// The surname and every picker are still empty at this point, so the empty-field dialog is
		// expected.
		tapActionBarRight();
		waitForDialog("لطفا تمام قسمت ها را پر کنید");
		pressDialogButton(AlertDialog.BUTTON_NEUTRAL);

		type("نام خانوادگی", "کریمی");
		type("تکرار رمز عبور", "sib4321");
		tap("تاریخ تولد");
		pick("1380", "مهر", "15");
		tap("استان");
		pick("تهران");
		tapActionBarRight();
		waitForDialog("تکرار رمز عبور با خودش یکسان نیست!");
		idle();
		// The stub returning -1 for this phone shows that no account was created.
		assertEquals(-1, server.userId("09125556666"));
	}
}
