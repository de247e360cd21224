package com.lanreza.kaman_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.AlertDialog;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 15: the library shows the books of any year and field, and in a book's study maps only the free ones open. */
public class LibraryTest extends AppTestBase {
	@Test
	public void pickAYearSeeItsBooksAndOpenOnlyFreeStudyMaps() {
		startLaterRun();
		tap("کتابخانه");
		// Until a library year is picked it follows the profile (Pish).
		waitForText("فیزیک پیش‌دانشگاهی");

		tap("پیش‌دانشگاهی");
		pick("دوم دبیرستان");
		waitForText("ریاضی دوم دبیرستان");
		assertNull(findText(root(), "فیزیک پیش‌دانشگاهی"));
		assertTrue(visibleTexts(root()).contains("دوم دبیرستان"));

		// Book mode lists the study maps of every chapter of the book.
		tap("ریاضی دوم دبیرستان");
		waitForText("فیلم معادله درجه دوم");
		assertTrue(visibleTexts(root()).contains("جزوه معادله درجه اول"));

		// The paid video (its chapter not bought) does not open ...
		Dialog before = ShadowDialog.getLatestDialog();
		tap("فیلم معادله درجه دوم");
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		assertEquals(before, ShadowDialog.getLatestDialog());
		// ... the free PDF does: with no local copy yet, it offers the download.
		tap("جزوه معادله درجه اول");
		AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("نمایش آنلاین فایل در حال حاضر میسر نیست. فایل دانلود شود؟", shadowOf(offline).getMessage().toString());
	}
}
