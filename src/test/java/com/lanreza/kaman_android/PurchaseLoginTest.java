package com.lanreza.kaman_android;

import static com.lanreza.kaman_android.AccountScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.lanreza.kaman_android.activity.MainActivity;
import com.lanreza.kaman_android.education.UserSession;

import apistub.ApiServer;

/**
 * Job 1 from the purchase flow: a signed-out user opens a paid study map, chooses to log in and
 * logs in in the AuthStep dialog; the purchase then goes on as that user (their price and balance).
 */
public class PurchaseLoginTest extends AppTestBase {
	@Test
	public void loginInThePurchaseFlowGoesOnWithThePurchase() {
		MainActivity app = startLaterRun();
		for (String row : new String[] { "کتاب‌ها", "فیزیک", "فیزیک پیش‌دانشگاهی", "فصل اول: حرکت‌شناسی", "درس دوم: حرکت با شتاب ثابت", "جزوه حرکت با شتاب ثابت" })
			tapRow(app, row);
		waitForDialog("برای ادامه وارد آکادمی شوید!");
		pressDialogButton(AlertDialog.BUTTON_NEUTRAL);

		View credentials = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		findHint(credentials, "شماره همراه یا پست الکترونیک").setText(ApiServer.STUDENT_PHONE);
		findHint(credentials, "رمز عبور").setText(ApiServer.SEEDED_PASSWORD);
		pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		waitForDialog("موجودی شما کافی نیست!");
		assertEquals(ApiServer.STUDENT_ID, UserSession.getInstance().getUser().ID);
	}
}
