/*
 * Checks that tapping a paid study map while signed out asks for a sign-in instead of opening the
 * map. The first dialog's neutral button leads on to the credentials dialog. Meanwhile no activity
 * is started and the server logs no download request.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PaidStudyMapTest extends ContentTestBase {
	@Test
	public void openingAPaidStudyMapNotOwnedStartsThePurchaseFlow() {
		startLaterRun();
		openLesson(ACCELERATION);
		waitForText("خرید مجموعه با قیمت ۵۰۰۰ تومان");

		tap("جزوه حرکت با شتاب ثابت");
		AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("برای ادامه وارد آکادمی شوید!", shadowOf(login).getMessage().toString());
		login.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		AlertDialog credentials = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(credentials.isShowing());
		assertEquals("لطفا تمام قسمت ها را پر کنید", shadowOf(credentials).getTitle().toString());

		// A null next started activity shows the study map was not opened.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		assertTrue(server.downloadRanges().isEmpty());
	}
}
