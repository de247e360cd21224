package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;

import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.readystatesoftware.viewbadger.BadgeView;

/** Job 14's badges: new content counts on the main menu and on the rows down to it, cleared once its chapter is opened. */
public class BadgesTest extends AppTestBase {
	@Test
	public void newStudyMapIsCountedUpToTheMainMenuAndClearedWhenItsChapterIsOpened() throws Exception {
		startLaterRun();
		tap("کتاب‌ها");
		waitForText("شیمی");
		assertEquals("", badgeOf("فیزیک"));

		// The server publishes a new PDF in "درس اول: حرکت یکنواخت" (a later second than the last sync).
		Thread.sleep(1100);
		server.addStudyMap(102, 0, "جزوه تمرین‌های حرکت یکنواخت", "ده مسئله تازه", true);
		pullToRefresh();
		waitUntil("the category badge", () -> badgeOf("فیزیک").equals("1"));
		assertEquals("", badgeOf("شیمی"));
		tapBack();
		waitUntil("the main menu badge", () -> badgeOf("کتاب‌ها").equals("1"));

		tap("کتاب‌ها");
		tap("فیزیک");
		waitUntil("the book badge", () -> badgeOf("فیزیک پیش‌دانشگاهی").equals("1"));
		tap("فیزیک پیش‌دانشگاهی");
		waitUntil("the chapter badge", () -> badgeOf("فصل اول: حرکت‌شناسی").equals("1"));
		assertEquals("", badgeOf("فصل دوم: دینامیک"));
		tap("فصل اول: حرکت‌شناسی");
		waitUntil("the lesson badge", () -> badgeOf("درس اول: حرکت یکنواخت").equals("1"));
		tap("درس اول: حرکت یکنواخت");
		waitForText("جزوه تمرین‌های حرکت یکنواخت");

		// Opened: the counts are gone on every level on the way back.
		tapBack();
		waitUntil("the lesson badge cleared", () -> badgeOf("درس اول: حرکت یکنواخت").equals(""));
		tapBack();
		waitUntil("the chapter badge cleared", () -> badgeOf("فصل اول: حرکت‌شناسی").equals(""));
		tapBack();
		waitUntil("the book badge cleared", () -> badgeOf("فیزیک پیش‌دانشگاهی").equals(""));
		tapBack();
		waitUntil("the category badge cleared", () -> badgeOf("فیزیک").equals(""));
		tapBack();
		waitUntil("the main menu badge cleared", () -> badgeOf("کتاب‌ها").equals(""));
	}

	/** Taps the action bar's back icon (actionbar_back_white), wherever it sits. */
	private void tapBack() {
		NemoActionBar bar = find(root(), NemoActionBar.class);
		for (int i = 0; i < bar.getChildCount(); i++)
			if (bar.getChildAt(i) instanceof ImageView && ((ImageView) bar.getChildAt(i)).getDrawable() instanceof BitmapDrawable) {
				BitmapDrawable icon = (BitmapDrawable) ((ImageView) bar.getChildAt(i)).getDrawable();
				if (icon.getBitmap() != null && shadowOf(icon.getBitmap()).getDescription().contains("actionbar_back")) {
					bar.getChildAt(i).performClick();
					idle();
					return;
				}
			}
		throw new AssertionError("no back icon in the action bar");
	}

	/** The count the row showing this title carries ("" when its badge is hidden). */
	private String badgeOf(String title) {
		View view = findText(root(), title);
		if (view == null)
			return "(no row)";
		BadgeView badge = null;
		while (badge == null && view.getParent() instanceof ViewGroup) {
			view = (View) view.getParent();
			badge = find(view, BadgeView.class);
		}
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}
}
