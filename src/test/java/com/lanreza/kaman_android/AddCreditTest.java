/*
 * Drives the app through sign-in into settings and then the add-credit screen. It checks that an
 * amount of 500 is refused, then sends 600000 rial through a chosen bank to the bank page, which
 * the stub server answers after one token mismatch. It then closes that page through its close
 * link and checks that the settings screen comes back with the balance still 0.
 */
package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.lanreza.kaman_android.activity.FullscreenActivity;

import apistub.ApiServer;

public class AddCreditTest extends AppTestBase {
	@Test
	public void topUpGoesToTheBanksPageWhichClosesUnpaid() {
		startApp();
		signInOnLoginScreen();
		tapActionBarLeft(); // the settings icon; the page is driven to the background and back below
		// The settings activity is built from the intent the app started, so the test can pause,
		// stop and restart it around the bank page.
		ActivityController<FullscreenActivity> settings = Robolectric.buildActivity(FullscreenActivity.class,
				shadowOf(controller.get()).getNextStartedActivity()).setup();
		page = settings.get();
		tap("افزایش موجودی حساب");
		waitForText("انتقال به سایت بانک");
		EditText amount = (EditText) page.findViewById(R.id.nc_add_credit_value);

		// too small: the screen's own check refuses it
		amount.setText("500");
		tap("انتقال به سایت بانک");
		// The minimum check shows a dialog, and dismissing it must not start any activity.
		AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(visibleTexts(screen(refused)).contains("حداقل مبلغ واریزی ۱۰۰۰ ریال است!"));
		refused.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());

		amount.setText("600000");
		// 600000 rial is shown as 60000 toman, a tenth of the rial amount.
		waitForText("60000 تومان");
		waitForText("۵ هزار تومان هدیه برای شارژ ۵۰ هزار تومان و بیشتر");
		tap("بانک ملت");
		pick("بانک سامان");
		waitForText("بانک سامان");
		server.tokenMismatchOnce("/increase/"); // the page's first request is refused; its retry loads it
		// The latest dialog is kept before the transfer so the test can later prove that the
		// refused first request showed no new error.
		Dialog lastDialog = ShadowDialog.getLatestDialog();
		tap("انتقال به سایت بانک");

		// Settings is paused and stopped, as it would be when the bank activity covers it.
		settings.pause().stop();
		FullscreenActivity bank = nextFullscreen(page);
		WebView web = find(screen(bank), WebView.class);
		waitUntil("the bank page", () -> shadowOf(web).getLastLoadData() != null);
		String bankPage = shadowOf(web).getLastLoadData().data;
		assertTrue(bankPage.contains("درگاه بانک سامان"));
		assertTrue(bankPage.contains("مبلغ: 600000 ریال"));
		assertSame(lastDialog, ShadowDialog.getLatestDialog()); // and the refusal showed no error

		// the page's only way out: its link to close://...
		Matcher link = Pattern.compile("href=\"(close://[^\"]*)\"").matcher(bankPage);
		assertTrue(link.find());
		// The close link is passed to onPageStarted as if the page had navigated to it, and idle
		// lets the app finish the bank activity.
		shadowOf(web).getWebViewClient().onPageStarted(web, link.group(1), null);
		idle();
		assertTrue(bank.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(bank).getResultCode());

		// The cancelled result is delivered to settings before it returns to the foreground, where
		// the history screen shows, the transfer button is gone and nothing was credited.
		shadowOf(page).receiveResult(bank.getIntent(), Activity.RESULT_CANCELED, shadowOf(bank).getResultIntent());
		settings.restart().resume();
		waitForText("تاریخچه خریدها و پرداخت ها");
		assertFalse(visibleTexts(root()).contains("انتقال به سایت بانک"));
		assertEquals(0, server.balanceOf(ApiServer.STUDENT_ID));
	}
}
