package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.lanreza.kaman_android.activity.FullscreenActivity;

import apistub.ApiServer;

public class AddCreditTest extends AppTestBase {
	private Activity shown;

	@Override
	protected View root() {
		return shown != null ? shown.getWindow().getDecorView() : super.root();
	}

	@Test
	public void topUpGoesToTheBanksPageWhichClosesUnpaid() {
		startApp();
		signInOnLoginScreen(ApiServer.STUDENT_PHONE, ApiServer.SEEDED_PASSWORD);
		tapSettingsIcon();
		ActivityController<FullscreenActivity> settings = startNextActivity(controller.get(), FullscreenActivity.class);
		shown = settings.get();
		tap("افزایش موجودی حساب");
		waitForText("انتقال به سایت بانک");
		EditText amount = (EditText) shown.findViewById(R.id.nc_add_credit_value);

		// too small: the screen's own check refuses it
		amount.setText("500");
		tap("انتقال به سایت بانک");
		AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(visibleTexts(refused.getWindow().getDecorView()).contains("حداقل مبلغ واریزی ۱۰۰۰ ریال است!"));
		refused.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertNull(shadowOf(shown).getNextStartedActivity());

		amount.setText("600000");
		waitForText("60000 تومان");
		waitForText("۵ هزار تومان هدیه برای شارژ ۵۰ هزار تومان و بیشتر");
		tap("بانک ملت");
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(1);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		waitForText("بانک سامان");
		tap("انتقال به سایت بانک");

		settings.pause().stop();
		ActivityController<FullscreenActivity> bank = startNextActivity(shown, FullscreenActivity.class);
		WebView web = find(bank.get().getWindow().getDecorView(), WebView.class);
		waitUntil("the bank page", () -> shadowOf(web).getLastLoadData() != null);
		String page = shadowOf(web).getLastLoadData().data;
		assertTrue(page.contains("درگاه بانک سامان"));
		assertTrue(page.contains("مبلغ: 600000 ریال"));

		// the page's only way out: its link to close://...
		Matcher link = Pattern.compile("href=\"(close://[^\"]*)\"").matcher(page);
		assertTrue(link.find());
		shadowOf(web).getWebViewClient().onPageStarted(web, link.group(1), null);
		idle();
		assertTrue(bank.get().isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(bank.get()).getResultCode());

		shadowOf(shown).receiveResult(bank.get().getIntent(), Activity.RESULT_CANCELED, shadowOf(bank.get()).getResultIntent());
		settings.restart().resume();
		waitForText("تاریخچه خریدها و پرداخت ها");
		assertFalse(visibleTexts(root()).contains("انتقال به سایت بانک"));
		assertEquals(0, server.balanceOf(ApiServer.STUDENT_ID));
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
