package com.lanreza.kaman_android;

import static com.lanreza.kaman_android.AccountScreens.*;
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
		tapRow(app, "ثبت نام رایگان در آموزشگاه نمونه");
		type(app, "شماره همراه", "09123334444");
		type(app, "رمز عبور", "sib1234");
		type(app, "تکرار رمز عبور", "sib1234");
		type(app, "نام", "علی");
		type(app, "نام خانوادگی", "کریمی");
		tapRow(app, "تاریخ تولد");
		pick(app, "1380", "مهر", "15");
		tapRow(app, "استان");
		pick(app, "تهران");
		tapRow(app, "شهر");
		pick(app, "شهریار");
		tapRow(app, "سال تحصیلی");
		pick(app, "سوم دبیرستان");
		tapRow(app, "رشته تحصیلی");
		pick(app, "علوم تجربی");
		tapRow(app, "سنجش");
		tapActionBarRight(app);
		waitForDialog("ثبت نام شما انجام شد");
		pressDialogButton(AlertDialog.BUTTON_NEUTRAL);
		waitUntil("back on the login form", () -> app.getSupportFragmentManager().findFragmentById(R.id.activity_root_layout) instanceof LoginFragment);

		type(app, "شماره همراه یا پست الکترونیک", "09123334444");
		type(app, "رمز عبور", "sib1234");
		tapRow(app, "ورود");
		waitForDialog("خوش آمدی علی کریمی");
		ModelUserStudent student = UserSession.getInstance().getUser().Student;
		assertEquals("تهران", student.State);
		assertEquals("شهریار", student.City);
		assertEquals("2001-10-07", student.Birthday);
		assertEquals(4, student.Year);
		assertEquals(2, student.Field);
		assertEquals(1 << 3, student.Exams);
	}

	@Test
	public void formRefusesAnEmptyFieldAndMismatchedPasswords() {
		MainActivity app = startApp();
		tapRow(app, "ثبت نام رایگان در آموزشگاه نمونه");
		type(app, "شماره همراه", "09125556666");
		type(app, "رمز عبور", "sib1234");
		type(app, "تکرار رمز عبور", "sib1234");
		type(app, "نام", "علی");
		tapActionBarRight(app);
		waitForDialog("لطفا تمام قسمت ها را پر کنید");
		pressDialogButton(AlertDialog.BUTTON_NEUTRAL);

		type(app, "نام خانوادگی", "کریمی");
		type(app, "تکرار رمز عبور", "sib4321");
		tapRow(app, "تاریخ تولد");
		pick(app, "1380", "مهر", "15");
		tapRow(app, "استان");
		pick(app, "تهران");
		tapActionBarRight(app);
		waitForDialog("تکرار رمز عبور با خودش یکسان نیست!");
		idle();
		assertEquals(-1, server.userId("09125556666"));
	}
}
