package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.lanreza.kaman_android.activity.FullscreenActivity;

import apistub.ApiServer;

/** Buying a chapter while signed out asks to log in first; then a short balance leads to add credit for the difference. */
public class BuyChapterSignedOutTest extends AppTestBase {
	private Activity shown;

	@Override
	protected View root() {
		return shown != null ? shown.getWindow().getDecorView() : super.root();
	}

	@Test
	public void signedOutBuyerLogsInThenTopsUpTheShortfall() {
		startLaterRun();
		for (String row : new String[] {"کتاب‌ها", "فیزیک", "فیزیک پیش‌دانشگاهی", "فصل اول: حرکت‌شناسی", "درس دوم: حرکت با شتاب ثابت",
				"خرید مجموعه با قیمت ۵۰۰۰ تومان"})
			tap(row);

		AlertDialog login = waitForDialog("برای ادامه وارد آکادمی شوید!");
		login.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // "ورود"; "ثبت نام" would register
		idle();
		AlertDialog credentials = waitForDialog("لطفا تمام قسمت ها را پر کنید");
		findInput(credentials.getWindow().getDecorView(), "شماره همراه یا پست الکترونیک").setText(ApiServer.STUDENT_PHONE);
		findInput(credentials.getWindow().getDecorView(), "رمز عبور").setText(ApiServer.SEEDED_PASSWORD);
		credentials.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		AlertDialog shortBalance = waitForDialog("موجودی شما کافی نیست!");
		assertTrue(visibleTexts(shortBalance.getWindow().getDecorView()).contains("موجودی شما 0 ریال و قیمت محصول 50000 ریال است"));
		shortBalance.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "افزایش موجودی حساب"
		idle();

		shown = startNextActivity(controller.get(), FullscreenActivity.class).get();
		waitForText("انتقال به سایت بانک");
		assertEquals("50000", ((EditText) shown.findViewById(R.id.nc_add_credit_value)).getText().toString());
		waitForText("5000 تومان");
		assertEquals(0, server.balanceOf(ApiServer.STUDENT_ID));
	}

	private AlertDialog waitForDialog(String text) {
		waitUntil("a dialog with \"" + text + "\"", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
