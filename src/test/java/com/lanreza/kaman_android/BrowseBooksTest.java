package com.lanreza.kaman_android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;

import com.lanreza.kaman_android.rows.custom_views.StudyMapDetails;

/** Job 14: the books of my year and field (Pish: the categories first), a book's nested chapters, a chapter's study maps. */
public class BrowseBooksTest extends AppTestBase {
	@Test
	public void browseFromCategoryToStudyMapsWithLocksAndRefresh() {
		startLaterRun();
		tap("کتاب‌ها");
		// Pish year, field 1: the categories of books 1 and 2; book 3 (second year) is not listed.
		waitForText("شیمی");
		tap("فیزیک");
		waitForText("فیزیک پیش‌دانشگاهی");
		assertNull(findText(root(), "شیمی پیش‌دانشگاهی"));

		tap("فیزیک پیش‌دانشگاهی");
		waitForText("فصل دوم: دینامیک");
		assertTrue(visibleTexts(root()).contains("فصل اول: حرکت‌شناسی"));
		assertNull(findText(root(), "بخش اول: نیرو"));
		tap("فصل دوم: دینامیک");
		tap("بخش اول: نیرو");
		tap("قوانین نیوتن");

		// Study maps of the chapter: the paid PDF carries the lock mark, the free video preview does not.
		waitForText("نمونه فیلم قوانین نیوتن");
		assertTrue(visibleTexts(root()).contains("خرید مجموعه با قیمت ۱۲۰۰۰ تومان"));
		assertTrue(drawsLock("جزوه قوانین نیوتن"));
		assertFalse(drawsLock("نمونه فیلم قوانین نیوتن"));

		// Pull to refresh: the chapter is synced (A24) and the spinner ends, the list stays.
		pullToRefresh();
		assertTrue(visibleTexts(root()).contains("جزوه قوانین نیوتن"));
	}

	/** Whether the row showing this title draws the lock bitmap (smt_lock) on its node. */
	private boolean drawsLock(String title) {
		StudyMapDetails details = find(listRow(title), StudyMapDetails.class);
		Canvas canvas = new Canvas(Bitmap.createBitmap(details.getWidth(), details.getHeight(), Bitmap.Config.ARGB_8888));
		details.draw(canvas);
		return shadowOf(canvas).getDescription().contains("smt_lock");
	}
}
